// Stand-in for the host's MoveControl (Minecraft/Forge are not served here): steps a mob toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    public enum Operation {
        WAIT,
        MOVE_TO
    }

    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(final Mob mob) {
        this.f_24974_ = mob;
    }

    /** Sets the point to walk to this tick and the speed modifier (times the movement speed attribute). */
    public void m_6849_(final double x, final double y, final double z, final double speedModifier) {
        this.f_24975_ = x;
        this.f_24977_ = z;
        this.f_24978_ = speedModifier;
        this.f_24981_ = Operation.MOVE_TO;
    }

    /** Moves the mob one step toward the wanted point and turns it that way. */
    public void m_8126_() {
        if (this.f_24981_ != Operation.MOVE_TO) {
            return;
        }
        this.f_24981_ = Operation.WAIT;
        final double dx = this.f_24975_ - this.f_24974_.m_20185_();
        final double dz = this.f_24977_ - this.f_24974_.m_20189_();
        final double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-7) {
            return;
        }
        final double step = Math.min(distance,
                this.f_24978_ * this.f_24974_.m_21133_(Attributes.f_22279_));
        if (step <= 0.0) {
            return;
        }
        final float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.f_24974_.m_146922_(this.m_24991_(this.f_24974_.m_146908_(), yaw, 90.0F));
        this.f_24974_.f_20883_ = this.f_24974_.m_146908_();
        final double scale = step / distance;
        this.f_24974_.moveWithCollisions(dx * scale, 0.0, dz * scale);
    }

    /** Turns from one angle toward another by at most the given step (degrees). */
    protected float m_24991_(final float from, final float to, final float maxStep) {
        float delta = to - from;
        while (delta < -180.0F) {
            delta += 360.0F;
        }
        while (delta >= 180.0F) {
            delta -= 360.0F;
        }
        final float step = Math.max(-maxStep, Math.min(maxStep, delta));
        float result = from + step;
        while (result < -180.0F) {
            result += 360.0F;
        }
        while (result >= 180.0F) {
            result -= 360.0F;
        }
        return result;
    }
}
