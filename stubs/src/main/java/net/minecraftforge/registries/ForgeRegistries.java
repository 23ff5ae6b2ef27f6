// Stand-in for the host's ForgeRegistries (Minecraft/Forge are not served here).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Forge's registries: the same objects as the vanilla ones in BuiltInRegistries' store. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.registry(Registries.f_256747_);
    /**
     * Forge types this registry by Fluid; here its entries are plain Object.
     */
    public static final IForgeRegistry<Object> FLUIDS = BuiltInRegistries.registry(Registries.f_256808_);
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.registry(Registries.f_256913_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = BuiltInRegistries.registry(Registries.f_256929_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.registry(Registries.f_256840_);
    public static final IForgeRegistry<Potion> POTIONS = BuiltInRegistries.registry(Registries.f_256973_);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = BuiltInRegistries.registry(Registries.f_256762_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            BuiltInRegistries.registry(Registries.f_256939_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            BuiltInRegistries.registry(Registries.f_256922_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES =
            BuiltInRegistries.registry(Registries.f_256890_);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = BuiltInRegistries.registry(Registries.f_256798_);
    /**
     * Forge types this registry by PaintingVariant; here its entries are plain Object.
     */
    public static final IForgeRegistry<Object> PAINTING_VARIANTS = BuiltInRegistries.registry(Registries.f_256836_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = BuiltInRegistries.registry(Registries.f_256728_);
}
