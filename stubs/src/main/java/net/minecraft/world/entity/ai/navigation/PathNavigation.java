// Stand-in for the host's PathNavigation (Minecraft/Forge are not served here): straight-line walks to a point.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 target;
    private Entity targetEntity;
    protected double f_26497_;

    public PathNavigation(final Mob mob, final Level level) {
        this.f_26494_ = mob;
    }

    /** Starts walking to the point at the given speed modifier; false when there is nothing to walk. */
    public boolean m_26519_(final double x, final double y, final double z, final double speed) {
        this.targetEntity = null;
        this.target = new Vec3(x, y, z);
        this.f_26497_ = speed;
        if (this.reached()) {
            this.target = null;
            return false;
        }
        return true;
    }

    /** Starts walking to the entity (following it while it moves). */
    public boolean m_5624_(final Entity entity, final double speed) {
        final boolean started = this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        if (started) {
            this.targetEntity = entity;
        }
        return started;
    }

    /** Hands the step of this tick to the move control, and ends the walk once the point is reached. */
    public void m_7638_() {
        if (this.target == null) {
            return;
        }
        if (this.targetEntity != null) {
            if (!this.targetEntity.m_6084_()) {
                this.m_26573_();
                return;
            }
            this.target = this.targetEntity.m_20182_();
        }
        if (this.reached()) {
            this.m_26573_();
            return;
        }
        this.f_26494_.m_21566_().m_6849_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_,
                this.f_26497_);
    }

    /** Close enough: within the game's waypoint reach for the mob's width. */
    private boolean reached() {
        final float width = this.f_26494_.m_20205_();
        final double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
        final double dx = this.target.f_82479_ - this.f_26494_.m_20185_();
        final double dz = this.target.f_82481_ - this.f_26494_.m_20189_();
        final double dy = Math.abs(this.target.f_82480_ - this.f_26494_.m_20186_());
        return dx * dx + dz * dz < reach * reach && dy < 1.0;
    }

    public boolean m_26571_() {
        return this.target == null;
    }

    public boolean m_26572_() {
        return !this.m_26571_();
    }

    public void m_26573_() {
        this.target = null;
        this.targetEntity = null;
    }
}
