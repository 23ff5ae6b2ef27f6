// Stand-in for the host's LookControl (Minecraft/Forge are not served here): turns a mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    protected int f_186068_;
    protected double f_24940_;
    protected double f_24941_;
    protected double f_24942_;

    public LookControl(final Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24960_(final Entity entity, final float yMaxRotSpeed, final float xMaxRotAngle) {
        this.m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24946_(final double x, final double y, final double z) {
        // The speeds are fixed here, while the game takes them from the mob's head rotation speed
        // and maximum head pitch.
        this.m_24950_(x, y, z, 10.0F, 40.0F);
    }

    public void m_24950_(final double x, final double y, final double z, final float yMaxRotSpeed,
            final float xMaxRotAngle) {
        this.f_24940_ = x;
        this.f_24941_ = y;
        this.f_24942_ = z;
        this.f_24938_ = yMaxRotSpeed;
        this.f_24939_ = xMaxRotAngle;
        this.f_186068_ = 2;
    }

    /** Turns the head (yaw) and pitch toward the wanted point, limited by the rotation speeds. */
    public void m_8128_() {
        // The game's tick also zeroes the pitch first and afterwards clamps head yaw near the body
        // yaw while the mob navigates, and this one does neither.
        if (this.f_186068_ <= 0) {
            this.f_24937_.f_20885_ = this.rotateTowards(this.f_24937_.f_20885_, this.f_24937_.f_20883_, 10.0F);
            return;
        }
        this.f_186068_--;
        final double dx = this.f_24940_ - this.f_24937_.m_20185_();
        final double dy = this.f_24941_ - this.f_24937_.m_20188_();
        final double dz = this.f_24942_ - this.f_24937_.m_20189_();
        final double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5 || Math.abs(horizontal) > 1.0E-5) {
            final float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            final float pitch = (float) (-(Math.atan2(dy, horizontal) * (180.0 / Math.PI)));
            this.f_24937_.f_20885_ = this.rotateTowards(this.f_24937_.f_20885_, yaw, this.f_24938_);
            this.f_24937_.m_146926_(this.rotateTowards(this.f_24937_.m_146909_(), pitch, this.f_24939_));
        }
    }

    private float rotateTowards(final float from, final float to, final float maxStep) {
        float delta = to - from;
        while (delta < -180.0F) {
            delta += 360.0F;
        }
        while (delta >= 180.0F) {
            delta -= 360.0F;
        }
        return from + Math.max(-maxStep, Math.min(maxStep, delta));
    }
}
