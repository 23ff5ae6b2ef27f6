/*
 * Stamps gambler's dice stacks with the UUID of the player who tossed them, or who was carrying
 * them on death, and reads that UUID back. Both event handlers route every stack through mark,
 * which skips other items and a null owner, so callers need no filtering of their own. owner
 * returns null whenever a stamp cannot be read.
 */
package com.fenlalin.item;

import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ModConstants;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DiceProvenance {
    private DiceProvenance() {
    }

    public static void mark(final ItemStack stack, final UUID owner) {
        // All three checks must pass; a stack that fails the m_41619_ check or is any other item
        // is left untouched.
        if (!stack.m_41619_() && stack.m_150930_(ModItems.GAMBLERS_DICE.get()) && owner != null) {
            stack.m_41784_().m_128362_(ModConstants.DICE_OWNER_TAG, owner);
        }
    }

    public static UUID owner(final ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_150930_(ModItems.GAMBLERS_DICE.get())) {
            return null;
        }
        final CompoundTag tag = stack.m_41783_();
        // A stack with no tag, or a tag without DICE_OWNER_TAG, yields null rather than a default
        // UUID.
        return tag != null && tag.m_128403_(ModConstants.DICE_OWNER_TAG) ? tag.m_128342_(ModConstants.DICE_OWNER_TAG) : null;
    }

    @SubscribeEvent
    public static void onItemToss(final ItemTossEvent event) {
        final Player player = event.getPlayer();
        // Only a ServerPlayer tosser whose level has f_46443_ false marks the stack held by the
        // tossed item entity.
        if (player instanceof ServerPlayer serverPlayer && !player.m_9236_().f_46443_) {
            mark(event.getEntity().m_32055_(), serverPlayer.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(final LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Every drop of the dying player is passed to mark; non-dice drops are skipped there, not
        // here.
        for (final ItemEntity drop : event.getDrops()) {
            mark(drop.m_32055_(), player.m_20148_());
        }
    }
}
