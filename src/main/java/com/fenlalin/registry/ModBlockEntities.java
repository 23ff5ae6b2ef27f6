/*
 * Declares the block entity type for the devils altar block under the mod namespace. The type is
 * built lazily by the register's supplier, so it exists only once BLOCK_ENTITIES is attached to
 * the mod event bus.
 */
package com.fenlalin.registry;

import com.fenlalin.block.DevilsAltarBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "devil_bone_gambler");

    public static final RegistryObject<BlockEntityType<DevilsAltarBlockEntity>> DEVILS_ALTAR =
            BLOCK_ENTITIES.register("devils_altar",
                    () -> BlockEntityType.Builder.m_155273_(DevilsAltarBlockEntity::new,
                                    new Block[]{ModBlocks.DEVILS_ALTAR.get()})
                            .m_58966_(null));

    private ModBlockEntities() {
    }
}
