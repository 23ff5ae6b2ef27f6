// Stand-in for the host's PathfinderMob (Minecraft/Forge are not served here): a mob that walks to places.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(final EntityType<? extends PathfinderMob> type, final Level level) {
        super(type, level);
    }
}
