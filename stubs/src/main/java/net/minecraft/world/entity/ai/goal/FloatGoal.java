// Stand-in for the host's FloatGoal (Minecraft/Forge are not served here): keeps a mob swimming up in liquid.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(final Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return this.mob.m_20072_() || this.mob.m_20077_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (this.mob.m_217043_().m_188501_() < 0.8F) {
            this.mob.m_20256_(this.mob.m_20184_().m_82520_(0.0, 0.04, 0.0));
        }
    }
}
