// Stand-in for Minecraft's PoseStack (translate and scale only), written for this project.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new double[] {0, 0, 0, 1, 1, 1}));
    }

    public void pushPose() { stack.push(new Pose(last().m.clone())); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public Pose last() { return stack.peek(); }

    public void translate(double x, double y, double z) {
        double[] m = last().m;
        m[0] += x * m[3];
        m[1] += y * m[4];
        m[2] += z * m[5];
    }

    public void translate(float x, float y, float z) { translate((double) x, y, z); }

    /**
     * Only the three scale factors change here; Minecraft's PoseStack also updates the pose's
     * normal matrix, which has no counterpart in this stub.
     */
    public void scale(float x, float y, float z) {
        double[] m = last().m;
        m[3] *= x;
        m[4] *= y;
        m[5] *= z;
    }

    /** An affine pose: offset m[0..2], then scale m[3..5]. */
    public static final class Pose {
        final double[] m;

        Pose(double[] m) {
            this.m = m;
        }

        public double[] transform(double x, double y, double z) {
            return new double[] {m[0] + x * m[3], m[1] + y * m[4], m[2] + z * m[5]};
        }

        public double scaleX() { return m[3]; }

        public double scaleY() { return m[4]; }
    }
}
