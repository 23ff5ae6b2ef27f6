// Stand-in for the host's PathfinderMob (Minecraft/Forge are not served here): a mob that walks to places.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(final EntityType<? extends PathfinderMob> type, final Level level) {
        super(type, level);
    }

    public float m_21692_(final BlockPos pos) {
        return 0.0F;
    }

    public boolean m_21691_() {
        return !this.m_21573_().m_26571_();
    }
}
