// Stand-in for the host's Registries (Minecraft/Forge are not served here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The registry keys; registries of classes the stand-in lacks hold plain Objects. */
public final class Registries {
    /** BLOCK. */
    public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
    /** ITEM. */
    public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    /** ENTITY_TYPE. */
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    /** BLOCK_ENTITY_TYPE. */
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = key("block_entity_type");
    /** MENU. */
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = key("menu");
    /** MOB_EFFECT. */
    public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect");
    /** ENCHANTMENT. */
    public static final ResourceKey<Registry<Enchantment>> f_256762_ = key("enchantment");
    /** POTION. */
    public static final ResourceKey<Registry<Potion>> f_256973_ = key("potion");
    /** SOUND_EVENT. */
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    /** PARTICLE_TYPE. */
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");
    /** ATTRIBUTE. */
    public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute");
    /** FLUID. */
    public static final ResourceKey<Registry<Object>> f_256808_ = key("fluid");
    /** PAINTING_VARIANT. */
    public static final ResourceKey<Registry<Object>> f_256836_ = key("painting_variant");
    /** CREATIVE_MODE_TAB. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    /** BIOME. */
    public static final ResourceKey<Registry<Object>> f_256952_ = key("worldgen/biome");
    /** STRUCTURE. */
    public static final ResourceKey<Registry<Object>> f_256944_ = key("worldgen/structure");
    /** DAMAGE_TYPE. */
    public static final ResourceKey<Registry<Object>> f_268580_ = key("damage_type");
    /** DIMENSION: the keys of levels. */
    public static final ResourceKey<Registry<Level>> f_256858_ = key("dimension");

    private static <T> ResourceKey<Registry<T>> key(final String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }
}
