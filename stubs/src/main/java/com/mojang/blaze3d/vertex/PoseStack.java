// Stand-in for the host's PoseStack: a stack of 4x4 affine transforms (translate, scale, rotate).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.add(new Pose(identity()));
    }

    private static double[] identity() {
        double[] m = new double[16];
        m[0] = 1.0D;
        m[5] = 1.0D;
        m[10] = 1.0D;
        m[15] = 1.0D;
        return m;
    }

    /** pushPose */
    public void m_85836_() {
        this.poses.addLast(new Pose(this.poses.getLast().matrix.clone()));
    }

    /** popPose */
    public void m_85849_() {
        if (this.poses.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        this.poses.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return this.poses.getLast();
    }

    /** translate(double, double, double) */
    public void m_85837_(final double x, final double y, final double z) {
        this.multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    /** scale */
    public void m_85841_(final float x, final float y, final float z) {
        this.multiply(new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    /** Rotates about the X axis by the angle in radians. */
    public void rotateX(final double radians) {
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        this.multiply(new double[] {1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1});
    }

    /** Rotates about the Y axis by the angle in radians. */
    public void rotateY(final double radians) {
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        this.multiply(new double[] {c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1});
    }

    /** Rotates about the Z axis by the angle in radians. */
    public void rotateZ(final double radians) {
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        this.multiply(new double[] {c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** mulPose: rotates by the quaternion. */
    public void m_252781_(final org.joml.Quaternionf rotation) {
        org.joml.Matrix3f m = new org.joml.Matrix3f().set(rotation);
        this.multiply(new double[] {m.m00, m.m10, m.m20, 0, m.m01, m.m11, m.m21, 0, m.m02, m.m12, m.m22, 0, 0, 0, 0, 1});
    }

    private void multiply(final double[] right) {
        double[] left = this.poses.getLast().matrix;
        double[] out = new double[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                double sum = 0.0D;
                for (int k = 0; k < 4; k++) {
                    sum += left[row * 4 + k] * right[k * 4 + col];
                }
                out[row * 4 + col] = sum;
            }
        }
        System.arraycopy(out, 0, left, 0, 16);
    }

    /** One entry of the stack: a row-major 4x4 matrix. */
    public static final class Pose {
        final double[] matrix;

        Pose(final double[] matrix) {
            this.matrix = matrix;
        }

        /** Transforms a point by this pose. */
        public double[] transform(final double x, final double y, final double z) {
            double[] m = this.matrix;
            return new double[] {
                m[0] * x + m[1] * y + m[2] * z + m[3],
                m[4] * x + m[5] * y + m[6] * z + m[7],
                m[8] * x + m[9] * y + m[10] * z + m[11]
            };
        }
    }
}
