/*
 * Reconciles which guide books each player holds against their role. Login and respawn go through
 * welcome, which hands out the gameplay book if none is carried and then calibrates. A server-tick
 * timer runs altar conversions and, on a slower timer, deletes bound books lying on the ground and
 * calibrates every online player without announcing. Calibration gathers every copy of a book as a
 * list of clearing actions from copies, then hold clears all of them, grants one, or clears all
 * but the first. Two static countdowns shared across ticks drive the timers.
 */
package com.fenlalin.manual;

import com.fenlalin.FenlaLin;
import com.fenlalin.altar.AltarManualConversion;
import com.fenlalin.config.AccessConfig;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.draw.NotifySender;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.InventoryHandover;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps each player carrying exactly the guides they are entitled to.
 *
 * <p>The gameplay book is handed out on login and respawn. The other two are
 * bound to the creator and the managers: anyone else loses them, bound books
 * are taken back out of containers when a menu closes, and dropped bound books
 * are discarded. Entitlement is also reconciled on a timer.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ManualService {

    private static final String KEY_RECEIVED = "gui.devil_bone_gambler.manual.received";

    /**
     * Ticks since the last entitlement pass; reset to 0 each time the pass runs.
     */
    private static int countdown;
    /**
     * Ticks since the last altar conversion step, counted independently of countdown.
     */
    private static int conversionCountdown;

    private ManualService() {
    }

    /**
     * Lowest priority runs this after login handlers at higher priorities.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            welcome(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            welcome(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering to the END phase makes each counter advance once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        // Altar conversions advance every 20 ticks.
        if (++conversionCountdown >= ModConstants.MANUAL_CONVERSION_INTERVAL_TICKS) {
            conversionCountdown = 0;
            AltarManualConversion.onServerTick(server);
        }
        // Entitlement is reconciled every 200 ticks.
        if (++countdown < ModConstants.MANUAL_CALIBRATION_INTERVAL_TICKS) {
            return;
        }
        countdown = 0;
        discardBoundManuals(server);
        // Timed passes call calibrate with announce false, so books regranted here arrive without
        // a chat message.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            calibrate(player, false);
        }
    }

    // Bound manuals are removed on death so they never drop; respawn hands them back
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The gameplay book is left alone; only the two bound kinds are cleared.
        clear(copies(player, ManualKind.CREATOR));
        clear(copies(player, ManualKind.ADMIN));
    }

    @SubscribeEvent
    public static void onContainerClosed(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        for (Slot slot : event.getContainer().f_38839_) {
            // Slots backed by the player's own containers are skipped; only foreign containers are
            // emptied of bound books.
            if (slot.f_40218_ == player.m_150109_() || slot.f_40218_ == player.m_36327_()) {
                continue;
            }
            ManualKind kind = kindOf(slot.m_7993_());
            if (kind == null || !kind.bound()) {
                continue;
            }
            ItemStack taken = slot.m_7993_().m_41777_();
            // The slot is emptied before the copy is inserted, so a successful insert never leaves
            // the book in both places; on failure the copy is put back and the book stays in the
            // container.
            slot.m_5852_(ItemStack.f_41583_);
            if (!player.m_150109_().m_36054_(taken)) {
                slot.m_5852_(taken);
                FenlaLin.LOGGER.warn("{} has no room for the {} taken back out of a container",
                        player.m_36316_().getName(), kind.itemId());
            }
        }
    }

    /**
     * A named player's role just changed. If they are online, reconcile them
     * immediately instead of waiting for the next timed pass.
     */
    public static void onRoleChanged(String playerName) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // The lookup returns null for offline players, who are reconciled on their next login
        // instead.
        ServerPlayer player = server.m_6846_().m_11255_(playerName);
        if (player != null) {
            calibrate(player, true);
        }
    }

    private static void welcome(ServerPlayer player) {
        // Only a player who carries no gameplay book is handed one.
        Component name = copies(player, ManualKind.GAMEPLAY).isEmpty() ? grant(player, ManualKind.GAMEPLAY) : null;
        if (name != null) {
            NotifySender.sendChat(player, KEY_RECEIVED, name);
        }
        // Always announces, so a bound book granted here produces a chat message.
        calibrate(player, true);
    }

    private static void calibrate(ServerPlayer player, boolean announce) {
        String playerName = player.m_36316_().getName();
        boolean creator = isCreator(playerName);
        hold(player, ManualKind.CREATOR, creator, announce);
        // The creator is never entitled to the admin book, so a creator who is also a manager
        // loses any admin copy on the next pass.
        hold(player, ManualKind.ADMIN, !creator && ServerConfigManager.isManager(playerName), announce);
    }

    private static void hold(ServerPlayer player, ManualKind kind, boolean entitled, boolean announce) {
        List<Runnable> copies = copies(player, kind);
        // Not entitled: every copy, including one on the cursor or in an open container, is
        // removed.
        if (!entitled) {
            clear(copies);
            return;
        }
        if (copies.isEmpty()) {
            // Nothing is granted while the cursor holds a stack; a later pass retries.
            if (!player.f_36096_.m_142621_().m_41619_()) {
                return;
            }
            Component name = grant(player, kind);
            if (name != null && announce) {
                NotifySender.sendChat(player, KEY_RECEIVED, name);
            }
            return;
        }
        // Keep only the first copy; every further copy is removed.
        clear(copies.subList(1, copies.size()));
    }

    /**
     * Each entry is an action that empties one location, so callers can count copies and clear any
     * subset later without rescanning.
     */
    private static List<Runnable> copies(ServerPlayer player, ManualKind kind) {
        List<Runnable> found = new ArrayList<>();
        AbstractContainerMenu menu = player.f_36096_;
        if (kindOf(menu.m_142621_()) == kind) {
            found.add(() -> menu.m_142503_(ItemStack.f_41583_));
        }
        // The main items, armour and offhand are listed once each.
        collect(found, player.m_150109_().f_35974_, kind);
        collect(found, player.m_150109_().f_35975_, kind);
        collect(found, player.m_150109_().f_35976_, kind);
        collect(found, player.m_36327_(), kind);
        // Menu slots backed by the player's own containers were already collected above and are
        // skipped so the same stack isn't listed twice.
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ == player.m_150109_() || slot.f_40218_ == player.m_36327_()) {
                continue;
            }
            if (kindOf(slot.m_7993_()) == kind) {
                found.add(() -> slot.m_5852_(ItemStack.f_41583_));
            }
        }
        return found;
    }

    private static void collect(List<Runnable> found, Container container, ManualKind kind) {
        for (int index = 0; index < container.m_6643_(); index++) {
            // The loop index is copied into a final local so each lambda clears its own slot.
            int slot = index;
            if (kindOf(container.m_8020_(slot)) == kind) {
                found.add(() -> container.m_6836_(slot, ItemStack.f_41583_));
            }
        }
    }

    private static void collect(List<Runnable> found, List<ItemStack> stacks, ManualKind kind) {
        for (int index = 0; index < stacks.size(); index++) {
            int slot = index;
            if (kindOf(stacks.get(slot)) == kind) {
                // Writes straight into the inventory's backing list rather than through a
                // container setter.
                found.add(() -> stacks.set(slot, ItemStack.f_41583_));
            }
        }
    }

    private static void clear(List<Runnable> copies) {
        for (Runnable copy : copies) {
            copy.run();
        }
    }

    // Bound manuals lying on the ground as item entities are discarded
    private static void discardBoundManuals(MinecraftServer server) {
        List<ItemEntity> found = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            // Removal is deferred until every level is scanned so entities are not removed while
            // the level's entity iteration is still running; already-removed items are skipped.
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ItemEntity item && !item.m_213877_() && isBoundManual(item.m_32055_())) {
                    found.add(item);
                }
            }
        }
        for (ItemEntity item : found) {
            item.m_146870_();
        }
    }

    private static Component grant(ServerPlayer player, ManualKind kind) {
        // A null name means there was no room; bound books are retried on the next timed pass,
        // while the gameplay book is only offered again on the next login or respawn.
        Component name = InventoryHandover.handOver(player, new ItemStack(ModItems.manualOf(kind)));
        if (name == null) {
            FenlaLin.LOGGER.warn("No room for the {} of {}, it is granted on a later pass",
                    kind.itemId(), player.m_36316_().getName());
        }
        return name;
    }

    private static boolean isCreator(String playerName) {
        AccessConfig access = ServerConfigManager.access();
        // A missing config or an empty creator name means nobody is creator; names match
        // case-insensitively.
        String creator = access == null ? "" : access.creatorOrEmpty();
        return !creator.isEmpty() && creator.equalsIgnoreCase(playerName);
    }

    private static boolean isBoundManual(ItemStack stack) {
        ManualKind kind = kindOf(stack);
        return kind != null && kind.bound();
    }

    private static ManualKind kindOf(ItemStack stack) {
        // Empty stacks are never a book, which keeps empty slots out of every scan.
        if (stack.m_41619_()) {
            return null;
        }
        for (ManualKind kind : ManualKind.values()) {
            if (stack.m_150930_(ModItems.manualOf(kind))) {
                return kind;
            }
        }
        return null;
    }
}
