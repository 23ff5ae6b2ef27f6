/*
 * Declares the mod's blocks and the one block item built on them. Each is created lazily in a
 * DeferredRegister supplier under the mod namespace. BLOCKS and BLOCK_ITEMS must both be
 * registered on the mod event bus, and BLOCK_ITEMS keeps its own list of item entries, separate
 * from ModItems.ITEMS.
 */
package com.fenlalin.registry;

import com.fenlalin.block.DealerGlowBlock;
import com.fenlalin.block.DevilsAltarBlock;
import com.fenlalin.block.PlacedDiceBlock;
import com.fenlalin.item.DevilsAltarItem;
import com.fenlalin.util.ModConstants;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "devil_bone_gambler");

    public static final DeferredRegister<Item> BLOCK_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "devil_bone_gambler");

    /**
     * Explosion resistance and light level come from ModConstants. The light function ignores the
     * block state it receives, so every state of the altar returns the same level.
     */
    public static final RegistryObject<Block> DEVILS_ALTAR = BLOCKS.register("devils_altar",
            () -> new DevilsAltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(3.0F, ModConstants.ALTAR_EXPLOSION_RESISTANCE)
                    .m_60999_()
                    .m_60918_(SoundType.f_56742_)
                    .m_60955_()
                    .m_60953_(state -> ModConstants.ALTAR_LIGHT_LEVEL)));

    public static final RegistryObject<Block> DEALER_GLOW =
            BLOCKS.register("dealer_glow", DealerGlowBlock::new);

    /**
     * Both placed dice use PlacedDiceBlock with identical properties. Only the boolean constructor
     * argument differs: false here and true for PLACED_DEVILS_DICE.
     */
    public static final RegistryObject<Block> PLACED_GAMBLERS_DICE =
            BLOCKS.register("placed_gamblers_dice",
                    () -> new PlacedDiceBlock(false, BlockBehaviour.Properties.m_284310_()
                            .m_60913_(0.5F, ModConstants.PLACED_DICE_EXPLOSION_RESISTANCE)
                            .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Block> PLACED_DEVILS_DICE =
            BLOCKS.register("placed_devils_dice",
                    () -> new PlacedDiceBlock(true, BlockBehaviour.Properties.m_284310_()
                            .m_60913_(0.5F, ModConstants.PLACED_DICE_EXPLOSION_RESISTANCE)
                            .m_60918_(SoundType.f_56736_)));

    /**
     * DEVILS_ALTAR is read inside the supplier, which relies on blocks being registered before
     * items.
     */
    public static final RegistryObject<Item> DEVILS_ALTAR_ITEM = BLOCK_ITEMS.register("devils_altar",
            () -> new DevilsAltarItem(DEVILS_ALTAR.get(), new Item.Properties().m_41487_(1)));

    private ModBlocks() {
    }
}
