package com.fenlalin.block;

import com.fenlalin.altar.AltarService;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.RequestGuard;
import com.fenlalin.network.packet.PlacedDiceUsePacket;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModItems;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side handling of placed dice blocks: placing a held dice as a block,
 * and breaking one either to use it (the dice returns to the inventory and a
 * use packet is sent) or, with the modifier key held, to simply pick it up.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlacedDiceService {
    /** Players currently holding the modifier key; cleared on logout. */
    private static final Map<UUID, Boolean> MODIFIER = new ConcurrentHashMap<>();
    /** Maximum squared distance for placing or breaking a dice block. */
    private static final double PLACE_RANGE_SQR = 6.0 * 6.0;

    private PlacedDiceService() {}

    public static void setModifier(ServerPlayer player, boolean held) {
        if (player == null) return;
        // Only held keys are stored, so a missing entry means "not held".
        if (held) MODIFIER.put(player.m_20148_(), Boolean.TRUE);
        else MODIFIER.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this, a player who logged out with the key held would still count as holding it.
        MODIFIER.remove(event.getEntity().m_20148_());
    }

    /**
     * Breaks a dice block for a player: without the modifier the dice is used
     * (subject to the draw guard); with it the dice is dropped as an item
     * outside creative mode.
     */
    public static void breakAt(ServerPlayer player, BlockPos pos, boolean modifierHeld) {
        if (player == null || pos == null) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof PlacedDiceBlock diceBlock)) return;
        // The reach limit is 6 blocks, compared as 36 against the squared distance to the block
        // centre.
        if (!level.m_7966_(player, pos)
                || player.m_20238_(Vec3.m_82512_(pos)) > PLACE_RANGE_SQR) return;

        // Only a use goes through the draw guard; a pickup with the modifier is never refused by
        // it. The guard runs before removal, so a refusal leaves the block in place.
        if (!modifierHeld) {
            String refusal = RequestGuard.peekDraw(player);
            if (refusal != null) {
                NotifySender.sendFailure(player, refusal);
                return;
            }
        }
        // If the removal fails, nothing is dropped and nothing is used.
        if (!level.m_7471_(pos, false)) return;

        if (modifierHeld) {
            if (!player.m_150110_().f_35937_) {
                // Players with f_35937_ set get no item back.
                Block.m_49840_(level, pos, new ItemStack(diceBlock.devils()
                        ? ModItems.DEVILS_DICE.get() : ModItems.GAMBLERS_DICE.get()));
            }
            return;
        }
        useFromBreak(player, level, pos, state, diceBlock.devils());
    }

    /**
     * Places the dice held in the given hand as a block on the clicked face.
     * One dice is consumed outside creative mode.
     */
    public static void place(ServerPlayer player, BlockPos clickedPos, Direction face, boolean offhand) {
        if (player == null || clickedPos == null || face == null) return;
        InteractionHand hand = offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack stack = player.m_21120_(hand);
        boolean devils;
        if (stack.m_150930_(ModItems.DEVILS_DICE.get())) devils = true;
        else if (stack.m_150930_(ModItems.GAMBLERS_DICE.get())) devils = false;
        else return; // not holding a dice
        Level level = player.m_9236_();
        // The dice goes into the block next to the clicked face, not into the clicked block.
        BlockPos target = clickedPos.m_121945_(face);
        if (!level.m_46739_(target) || !level.m_7966_(player, target)
                || !player.m_36204_(target, face, stack)) return;
        if (player.m_20238_(Vec3.m_82512_(target)) > PLACE_RANGE_SQR) return;
        BlockState existing = level.m_8055_(target);
        if (!existing.m_247087_()) return; // target must be replaceable
        Block block = devils ? ModBlocks.PLACED_DEVILS_DICE.get() : ModBlocks.PLACED_GAMBLERS_DICE.get();
        BlockState placed = block.m_49966_();
        if (!level.m_45752_(placed, target, CollisionContext.m_82749_())) return; // an entity is in the way
        // The stack shrinks only after the block is actually set, so a failed placement costs
        // nothing.
        if (!level.m_46597_(target, placed)) return;
        player.m_21011_(hand, true);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        level.m_5594_(null, target, SoundEvents.f_12447_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getState().m_60734_() instanceof PlacedDiceBlock diceBlock)) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Replace the normal break, whose loot is empty for players, with a dice use, or with the
        // modifier held a pickup as in breakAt.
        event.setCanceled(true);
        if (isModifierHeld(player)) {
            breakAt(player, event.getPos(), true);
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        String refusal = RequestGuard.peekDraw(player);
        if (refusal != null) {
            NotifySender.sendFailure(player, refusal);
            return;
        }
        // Remove before handing out the dice, so a vetoed removal never
        // creates an item from nothing.
        if (!level.m_7471_(event.getPos(), false)) return;
        useFromBreak(player, level, event.getPos(), event.getState(), diceBlock.devils());
    }

    private static boolean isModifierHeld(ServerPlayer player) {
        return MODIFIER.containsKey(player.m_20148_());
    }

    /**
     * Returns the broken dice to the player's inventory and tells the client
     * which use to start. If the inventory is full the block is restored.
     */
    private static void useFromBreak(ServerPlayer player, ServerLevel level, BlockPos pos,
                                    BlockState broken, boolean devils) {
        ItemStack dice = new ItemStack(devils
                ? ModItems.DEVILS_DICE.get() : ModItems.GAMBLERS_DICE.get());
        // With a full inventory the block is put back, so the dice is neither lost nor used.
        if (!player.m_150109_().m_36054_(dice)) { level.m_46597_(pos, broken); return; } // full inventory: restore the block
        // A devil's dice sends use 2 when governingValue is zero or more, and use 1 otherwise. A
        // gambler's dice always sends use 0.
        if (devils && AltarService.governingValue(player) >= 0) {
            ModNetwork.sendToPlayer(player, new PlacedDiceUsePacket(2));
            return;
        }
        ModNetwork.sendToPlayer(player, new PlacedDiceUsePacket(devils ? 1 : 0));
    }

}
