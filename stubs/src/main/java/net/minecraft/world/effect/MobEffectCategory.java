// Stand-in for the host's MobEffectCategory (Minecraft/Forge are not served here).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL
}
