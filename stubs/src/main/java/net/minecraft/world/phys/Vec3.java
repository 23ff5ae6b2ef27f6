// Stand-in for the host's Vec3 (Minecraft/Forge are not served here): an immutable 3D vector.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/**
 * Only part of Minecraft's Vec3 is given in this stub; Minecraft's class also has cross, length,
 * lerp, rotation and other methods.
 */
public class Vec3 implements net.minecraft.core.Position {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** atCenterOf: the centre of the block at the position. */
    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** atBottomCenterOf: the centre of the block's bottom face. */
    public static Vec3 m_82539_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    public double m_7096_() {
        return this.f_82479_;
    }

    public double m_7098_() {
        return this.f_82480_;
    }

    public double m_7094_() {
        return this.f_82481_;
    }

    /** subtract. */
    public Vec3 m_82546_(Vec3 other) {
        return this.m_82492_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    public Vec3 m_82492_(double x, double y, double z) {
        return this.m_82520_(-x, -y, -z);
    }

    /** add. */
    public Vec3 m_82549_(Vec3 other) {
        return this.m_82520_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(this.f_82479_ + x, this.f_82480_ + y, this.f_82481_ + z);
    }

    /** scale. */
    public Vec3 m_82490_(double factor) {
        return this.m_82542_(factor, factor, factor);
    }

    /** multiply. */
    public Vec3 m_82542_(double x, double y, double z) {
        return new Vec3(this.f_82479_ * x, this.f_82480_ * y, this.f_82481_ * z);
    }

    /** normalize: a zero-length vector stays zero. */
    public Vec3 m_82541_() {
        double length = Math.sqrt(this.m_82556_());
        return length < 1.0E-4 ? f_82478_ : new Vec3(this.f_82479_ / length, this.f_82480_ / length, this.f_82481_ / length);
    }

    /** dot. */
    public double m_82526_(Vec3 other) {
        return this.f_82479_ * other.f_82479_ + this.f_82480_ * other.f_82480_ + this.f_82481_ * other.f_82481_;
    }

    /** lengthSqr. */
    public double m_82556_() {
        return this.f_82479_ * this.f_82479_ + this.f_82480_ * this.f_82480_ + this.f_82481_ * this.f_82481_;
    }

    /** distanceToSqr. */
    public double m_82557_(Vec3 other) {
        return this.m_82531_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    public double m_82531_(double x, double y, double z) {
        double dx = x - this.f_82479_;
        double dy = y - this.f_82480_;
        double dz = z - this.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Vec3 vec)) return false;
        return Double.compare(vec.f_82479_, this.f_82479_) == 0
                && Double.compare(vec.f_82480_, this.f_82480_) == 0
                && Double.compare(vec.f_82481_, this.f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.f_82479_);
        int hash = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.f_82480_);
        hash = 31 * hash + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.f_82481_);
        return 31 * hash + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "(" + this.f_82479_ + ", " + this.f_82480_ + ", " + this.f_82481_ + ")";
    }
}
