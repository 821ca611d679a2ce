// Stand-in for Minecraft's VoxelShape (cells on a grid of box bounds), written for this project.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    final double[] xs;
    final double[] ys;
    final double[] zs;
    private final boolean[] full;

    VoxelShape(double[] xs, double[] ys, double[] zs, boolean[] full) {
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
        this.full = full;
    }

    private double[] coords(int axis) { return axis == 0 ? xs : axis == 1 ? ys : zs; }

    private boolean cell(int i, int j, int k) {
        if (i < 0 || j < 0 || k < 0 || i >= xs.length - 1 || j >= ys.length - 1 || k >= zs.length - 1) return false;
        return full[(i * (ys.length - 1) + j) * (zs.length - 1) + k];
    }

    private boolean cell(int axis, int a, int u, int v) {
        return axis == 0 ? cell(a, u, v) : axis == 1 ? cell(v, a, u) : cell(u, v, a);
    }

    boolean contains(double x, double y, double z) {
        return cell(index(xs, x), index(ys, y), index(zs, z));
    }

    private static int index(double[] c, double v) {
        if (v < c[0] || v >= c[c.length - 1]) return -1;
        int i = Arrays.binarySearch(c, v);
        return i >= 0 ? i : -i - 2;
    }

    public boolean isEmpty() {
        for (boolean b : full) if (b) return false;
        return true;
    }

    /** Drops grid planes that separate nothing, so equal shapes get the same grid. */
    public VoxelShape optimize() {
        VoxelShape s = this;
        for (int axis = 0; axis < 3; axis++) s = s.mergeAxis(axis);
        return s;
    }

    private VoxelShape mergeAxis(int axis) {
        double[] c = coords(axis);
        int nu = coords((axis + 1) % 3).length - 1, nv = coords((axis + 2) % 3).length - 1;
        List<Integer> keep = new ArrayList<>();
        keep.add(0);
        for (int p = 1; p < c.length - 1; p++) {
            boolean same = true;
            for (int u = 0; u < nu && same; u++)
                for (int v = 0; v < nv && same; v++) same = cell(axis, p - 1, u, v) == cell(axis, p, u, v);
            if (!same) keep.add(p);
        }
        keep.add(c.length - 1);
        if (keep.size() == c.length) return this;
        double[] nc = keep.stream().mapToDouble(p -> c[p]).toArray();
        double[] nx = axis == 0 ? nc : xs, ny = axis == 1 ? nc : ys, nz = axis == 2 ? nc : zs;
        boolean[] nf = new boolean[(nx.length - 1) * (ny.length - 1) * (nz.length - 1)];
        int n = 0;
        for (int i = 0; i < nx.length - 1; i++)
            for (int j = 0; j < ny.length - 1; j++)
                for (int k = 0; k < nz.length - 1; k++)
                    nf[n++] = contains((nx[i] + nx[i + 1]) / 2, (ny[j] + ny[j + 1]) / 2, (nz[k] + nz[k + 1]) / 2);
        return new VoxelShape(nx, ny, nz, nf);
    }

    /**
     * Reports each full grid cell as its own box, so toAabbs can give more boxes than Minecraft,
     * which joins adjacent full cells into larger boxes.
     */
    public void forAllBoxes(DoubleLineConsumer consumer) {
        for (int i = 0; i < xs.length - 1; i++)
            for (int j = 0; j < ys.length - 1; j++)
                for (int k = 0; k < zs.length - 1; k++)
                    if (cell(i, j, k)) consumer.consume(xs[i], ys[j], zs[k], xs[i + 1], ys[j + 1], zs[k + 1]);
    }

    public List<AABB> toAabbs() {
        List<AABB> out = new ArrayList<>();
        forAllBoxes((a, b, c, d, e, f) -> out.add(new AABB(a, b, c, d, e, f)));
        return out;
    }

    /** Outline edges: grid lines where the four cells around are not all alike and do not form a flat face. */
    public void forAllEdges(DoubleLineConsumer consumer) {
        for (int axis = 0; axis < 3; axis++) {
            double[] a = coords(axis), uc = coords((axis + 1) % 3), vc = coords((axis + 2) % 3);
            for (int u = 0; u < uc.length; u++)
                for (int v = 0; v < vc.length; v++) {
                    int start = -1;
                    for (int p = 0; p <= a.length - 1; p++) {
                        boolean edge = p < a.length - 1 && isEdge(axis, p, u, v);
                        if (edge && start < 0) start = p;
                        if (!edge && start >= 0) {
                            emit(consumer, axis, a[start], a[p], uc[u], vc[v]);
                            start = -1;
                        }
                    }
                }
        }
    }

    private boolean isEdge(int axis, int p, int u, int v) {
        boolean c00 = cell(axis, p, u - 1, v - 1), c10 = cell(axis, p, u, v - 1), c01 = cell(axis, p, u - 1, v), c11 = cell(axis, p, u, v);
        int count = (c00 ? 1 : 0) + (c10 ? 1 : 0) + (c01 ? 1 : 0) + (c11 ? 1 : 0);
        return count == 1 || count == 3 || (count == 2 && c00 == c11);
    }

    private static void emit(DoubleLineConsumer c, int axis, double from, double to, double u, double v) {
        switch (axis) {
            case 0 -> c.consume(from, u, v, to, u, v);
            case 1 -> c.consume(v, from, u, v, to, u);
            default -> c.consume(u, v, from, u, v, to);
        }
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
