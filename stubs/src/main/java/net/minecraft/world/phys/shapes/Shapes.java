// Stand-in for Minecraft's Shapes, written for this project.
package net.minecraft.world.phys.shapes;

import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(new double[] {0, 1}, new double[] {0, 1}, new double[] {0, 1}, new boolean[1]);

    private Shapes() {
    }

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Reversed bounds give the empty shape here, where Minecraft's box throws
        // IllegalArgumentException; Minecraft also makes any side thinner than 1.0E-7 empty.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new VoxelShape(new double[] {x1, x2}, new double[] {y1, y2}, new double[] {z1, z2}, new boolean[] {true});
    }

    public static VoxelShape create(AABB b) { return box(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }

    public static VoxelShape or(VoxelShape a, VoxelShape... others) {
        VoxelShape s = a;
        for (VoxelShape o : others) s = joinUnoptimized(s, o, BooleanOp.OR);
        return s.optimize();
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op).optimize(); }

    /**
     * Any op is accepted here; Minecraft throws IllegalArgumentException for an op that is true on
     * two false inputs.
     */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        double[] xs = merge(a.xs, b.xs), ys = merge(a.ys, b.ys), zs = merge(a.zs, b.zs);
        boolean[] full = new boolean[(xs.length - 1) * (ys.length - 1) * (zs.length - 1)];
        int n = 0;
        for (int i = 0; i < xs.length - 1; i++)
            for (int j = 0; j < ys.length - 1; j++)
                for (int k = 0; k < zs.length - 1; k++) {
                    double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
                    full[n++] = op.apply(a.contains(x, y, z), b.contains(x, y, z));
                }
        return new VoxelShape(xs, ys, zs, full);
    }

    private static double[] merge(double[] a, double[] b) {
        TreeSet<Double> set = new TreeSet<>();
        for (double d : a) set.add(d);
        for (double d : b) set.add(d);
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
