/*
 * Implements a placed dice as a block whose devils flag selects which dice item it stands for. It
 * cannot be moved by pistons. When a player breaks it, the loot list is empty; any other break
 * drops one matching dice.
 */
package com.fenlalin.block;

import com.fenlalin.registry.ModItems;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class PlacedDiceBlock extends Block {
    /**
     * Fixed at construction, this flag selects between the devils dice item and the gamblers dice
     * item.
     */
    private final boolean devils;

    public PlacedDiceBlock(boolean devils, BlockBehaviour.Properties props) {
        super(props);
        this.devils = devils;
    }

    public boolean devils() { return devils; }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // Breaking by a player is handled by PlacedDiceService; only
        // non-player breaks drop the dice item.
        if (params.m_287159_(LootContextParams.f_81455_) instanceof Player) {
            return Collections.emptyList();
        }
        // For example, a break with no player in the loot context drops exactly one dice of the
        // block's kind.
        return Collections.singletonList(new ItemStack(
                devils ? ModItems.DEVILS_DICE.get() : ModItems.GAMBLERS_DICE.get()));
    }
}
