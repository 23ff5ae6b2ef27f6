// Stand-in for the host's LookAtPlayerGoal (Minecraft/Forge are not served here): now and then looks at someone.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    private int lookTime;
    protected final float f_25515_;
    private final boolean onlyHorizontal;
    protected final Class<? extends LivingEntity> f_25516_;

    public LookAtPlayerGoal(final Mob mob, final Class<? extends LivingEntity> lookAtType, final float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(final Mob mob, final Class<? extends LivingEntity> lookAtType, final float lookDistance,
            final float probability) {
        this(mob, lookAtType, lookDistance, probability, false);
    }

    public LookAtPlayerGoal(final Mob mob, final Class<? extends LivingEntity> lookAtType, final float lookDistance,
            final float probability, final boolean onlyHorizontal) {
        this.f_25512_ = mob;
        this.f_25516_ = lookAtType;
        this.f_25514_ = lookDistance;
        this.f_25515_ = probability;
        this.onlyHorizontal = onlyHorizontal;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.f_25512_.m_217043_().m_188501_() >= this.f_25515_) {
            return false;
        }
        if (this.f_25512_.m_5448_() != null) {
            this.f_25513_ = this.f_25512_.m_5448_();
        }
        if (this.f_25516_ == Player.class) {
            // Any player within the distance counts here, while the game's search uses targeting
            // conditions that also need line of sight and skip a player riding the mob.
            this.f_25513_ = this.f_25512_.m_9236_().m_45930_(this.f_25512_, this.f_25514_);
        } else {
            Entity nearest = null;
            double best = Double.MAX_VALUE;
            for (LivingEntity candidate : this.f_25512_.m_9236_().m_6443_(this.f_25516_,
                    this.f_25512_.m_20191_().m_82377_(this.f_25514_, 3.0, this.f_25514_),
                    entity -> entity != this.f_25512_ && entity.m_6084_())) {
                final double distance = candidate.m_20280_(this.f_25512_);
                if (distance < best) {
                    best = distance;
                    nearest = candidate;
                }
            }
            this.f_25513_ = nearest;
        }
        return this.f_25513_ != null;
    }

    @Override
    public boolean m_8045_() {
        if (this.f_25513_ == null || !this.f_25513_.m_6084_()) {
            return false;
        }
        if (this.f_25512_.m_20280_(this.f_25513_) > (double) (this.f_25514_ * this.f_25514_)) {
            return false;
        }
        return this.lookTime > 0;
    }

    @Override
    public void m_8056_() {
        // The stub's m_183277_ returns the ticks unchanged, so this gives 40 to 79 ticks, while
        // the game halves them, rounded up, for goals ticked only every other tick.
        this.lookTime = this.m_183277_(40 + this.f_25512_.m_217043_().m_188503_(40));
    }

    @Override
    public void m_8041_() {
        this.f_25513_ = null;
    }

    @Override
    public void m_8037_() {
        if (this.f_25513_ != null && this.f_25513_.m_6084_()) {
            final double y = this.onlyHorizontal ? this.f_25512_.m_20188_() : this.f_25513_.m_20188_();
            this.f_25512_.m_21563_().m_24946_(this.f_25513_.m_20185_(), y, this.f_25513_.m_20189_());
            this.lookTime--;
        }
    }
}
