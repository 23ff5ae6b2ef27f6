// Stand-in for the host's MobCategory (Minecraft/Forge are not served here).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
