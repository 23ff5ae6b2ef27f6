// Stand-in for the host's AABB (Minecraft/Forge are not served here): an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Only part of Minecraft's AABB is given in this stub; Minecraft's class also has contains, clip,
 * getCenter and other methods.
 */
public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of one block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_);
    }

    /** inflate by the same amount on every side. */
    public AABB m_82400_(double amount) {
        return this.m_82377_(amount, amount, amount);
    }

    /** inflate. */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(this.f_82288_ - x, this.f_82289_ - y, this.f_82290_ - z,
                this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
    }

    /** move. */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(this.f_82288_ + x, this.f_82289_ + y, this.f_82290_ + z,
                this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
    }

    /** intersects: the boxes overlap with a positive volume. */
    public boolean m_82381_(AABB other) {
        return this.m_82314_(other.f_82288_, other.f_82289_, other.f_82290_, other.f_82291_, other.f_82292_, other.f_82293_);
    }

    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return this.f_82288_ < x2 && this.f_82291_ > x1 && this.f_82289_ < y2 && this.f_82292_ > y1
                && this.f_82290_ < z2 && this.f_82293_ > z1;
    }

    public double m_82362_() {
        return this.f_82291_ - this.f_82288_;
    }

    public double m_82376_() {
        return this.f_82292_ - this.f_82289_;
    }

    public double m_82385_() {
        return this.f_82293_ - this.f_82290_;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AABB box)) return false;
        return Double.compare(box.f_82288_, this.f_82288_) == 0 && Double.compare(box.f_82289_, this.f_82289_) == 0
                && Double.compare(box.f_82290_, this.f_82290_) == 0 && Double.compare(box.f_82291_, this.f_82291_) == 0
                && Double.compare(box.f_82292_, this.f_82292_) == 0 && Double.compare(box.f_82293_, this.f_82293_) == 0;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode seeds the hash differently from Minecraft's AABB, so hash values can
        // differ from the game's, though equal boxes still hash alike.
        return java.util.Arrays.hashCode(new double[] {this.f_82288_, this.f_82289_, this.f_82290_,
                this.f_82291_, this.f_82292_, this.f_82293_});
    }

    @Override
    public String toString() {
        return "AABB[" + this.f_82288_ + ", " + this.f_82289_ + ", " + this.f_82290_ + "] -> ["
                + this.f_82291_ + ", " + this.f_82292_ + ", " + this.f_82293_ + "]";
    }
}
