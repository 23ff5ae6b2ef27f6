// Stand-in for the host's MobEffects (Minecraft/Forge are not served here): the vanilla effects.
package net.minecraft.world.effect;

import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /** minecraft:speed */
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3402751);
    /** minecraft:slowness */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 9154528);
    /** minecraft:haste */
    public static final MobEffect f_19598_ = new MobEffect(MobEffectCategory.BENEFICIAL, 14270531);
    /** minecraft:mining_fatigue */
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 4866583);
    /** minecraft:strength */
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16762624);
    /** minecraft:instant_health */
    public static final MobEffect f_19601_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);
    /** minecraft:instant_damage */
    public static final MobEffect f_19602_ = new MobEffect(MobEffectCategory.HARMFUL, 11101546);
    /** minecraft:jump_boost */
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16646020);
    /** minecraft:nausea */
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 5578058);
    /** minecraft:regeneration */
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 13458603);
    /** minecraft:resistance */
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 9520880);
    /** minecraft:fire_resistance */
    public static final MobEffect f_19607_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16750848);
    /** minecraft:water_breathing */
    public static final MobEffect f_19608_ = new MobEffect(MobEffectCategory.BENEFICIAL, 10017472);
    /** minecraft:invisibility */
    public static final MobEffect f_19609_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16185078);
    /** minecraft:blindness */
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 2039587);
    /** minecraft:night_vision */
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 12779366);
    /** minecraft:hunger */
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 5797459);
    /** minecraft:weakness */
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 4738376);
    /** minecraft:poison */
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 8889187);
    /** minecraft:wither */
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 7561558);
    /** minecraft:health_boost */
    public static final MobEffect f_19616_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16284963);
    /** minecraft:absorption */
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 2445989);
    /** minecraft:saturation */
    public static final MobEffect f_19618_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);
    /** minecraft:glowing */
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 9740385);
    /** minecraft:levitation */
    public static final MobEffect f_19620_ = new MobEffect(MobEffectCategory.HARMFUL, 13565951);
    /** minecraft:luck */
    public static final MobEffect f_19621_ = new MobEffect(MobEffectCategory.BENEFICIAL, 3381504);
    /** minecraft:unluck */
    public static final MobEffect f_19622_ = new MobEffect(MobEffectCategory.HARMFUL, 12624973);
    /** minecraft:slow_falling */
    public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, 15978425);
    /** minecraft:conduit_power */
    public static final MobEffect f_19592_ = new MobEffect(MobEffectCategory.BENEFICIAL, 1950417);
    /** minecraft:dolphins_grace */
    public static final MobEffect f_19593_ = new MobEffect(MobEffectCategory.BENEFICIAL, 8954814);
    /** minecraft:bad_omen */
    public static final MobEffect f_19594_ = new MobEffect(MobEffectCategory.NEUTRAL, 745784);
    /** minecraft:hero_of_the_village */
    public static final MobEffect f_19595_ = new MobEffect(MobEffectCategory.BENEFICIAL, 4521796);
    /** minecraft:darkness */
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, 2696993);

    private static boolean bootstrapped;

    protected MobEffects() {
    }

    /** Registers the vanilla effects under their ids (the host calls it before the mod's registration). */
    public static void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        ForgeRegistries.MOB_EFFECTS.register("minecraft:speed", f_19596_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:slowness", f_19597_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:haste", f_19598_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:mining_fatigue", f_19599_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:strength", f_19600_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:instant_health", f_19601_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:instant_damage", f_19602_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:jump_boost", f_19603_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:nausea", f_19604_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:regeneration", f_19605_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:resistance", f_19606_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:fire_resistance", f_19607_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:water_breathing", f_19608_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:invisibility", f_19609_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:blindness", f_19610_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:night_vision", f_19611_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:hunger", f_19612_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:weakness", f_19613_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:poison", f_19614_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:wither", f_19615_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:health_boost", f_19616_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:absorption", f_19617_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:saturation", f_19618_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:glowing", f_19619_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:levitation", f_19620_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:luck", f_19621_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:unluck", f_19622_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:slow_falling", f_19591_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:conduit_power", f_19592_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:dolphins_grace", f_19593_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:bad_omen", f_19594_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:hero_of_the_village", f_19595_);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:darkness", f_216964_);
    }
}
