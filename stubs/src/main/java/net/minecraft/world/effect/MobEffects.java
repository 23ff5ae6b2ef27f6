// Stand-in for the host's MobEffects (Minecraft/Forge are not served here): the vanilla effects.
package net.minecraft.world.effect;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only nine of the game's many effects exist here; bootstrap registers them once under their
 * minecraft ids, and later calls return at once.
 */
public class MobEffects {
    /** minecraft:speed */
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3402751);
    /** minecraft:strength */
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16762624);
    /** minecraft:instant_health */
    public static final MobEffect f_19601_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);
    /** minecraft:instant_damage */
    public static final MobEffect f_19602_ = new MobEffect(MobEffectCategory.HARMFUL, 11101546);
    /** minecraft:regeneration */
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 13458603);
    /** minecraft:hunger */
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 5797459);
    /** minecraft:poison */
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 8889187);
    /** minecraft:wither */
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 7561558);
    /** minecraft:saturation */
    public static final MobEffect f_19618_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);

    private static boolean bootstrapped;

    /** Registers the vanilla effects under their ids (the host calls it before the mod's registration). */
    public static void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        ForgeRegistries.MOB_EFFECTS.register("minecraft:speed", f_19596_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:strength", f_19600_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:instant_health", f_19601_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:instant_damage", f_19602_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:regeneration", f_19605_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:hunger", f_19612_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:poison", f_19614_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:wither", f_19615_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:saturation", f_19618_);
    }
}
