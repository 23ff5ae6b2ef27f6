/*
 * Pins a player's stored luck to LUCK_LOCKED_VALUE while the Luck Child effect runs and restores
 * the earlier value when it ends. RESTORE maps a player's UUID to the pre-lock luck and is the
 * only record of who is locked: lock saves into it and overwrites stored luck, release removes the
 * entry and writes the saved value back, each followed by a sync packet. Effect expiry, effect
 * removal and logout call release, and login locks again if the effect is still present.
 * LuckService checks isLocked to hold luck still.
 */
package com.fenlalin.luck;

import com.fenlalin.data.LuckData;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.registry.ModEffects;
import com.fenlalin.util.ModConstants;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LuckLockService {
    /**
     * A key's presence alone means locked, whatever value it holds; entries live in memory only.
     */
    private static final Map<UUID, Integer> RESTORE = new ConcurrentHashMap<>();

    private LuckLockService() {
    }

    public static boolean isLocked(final ServerPlayer player) {
        return player != null && RESTORE.containsKey(player.m_20148_());
    }

    public static int lockedValue() {
        return ModConstants.LUCK_LOCKED_VALUE;
    }

    public static void lock(final ServerPlayer player) {
        final MinecraftServer server = player == null ? null : player.m_20194_();
        if (server == null) {
            return;
        }
        final LuckData data = LuckData.get(server);
        final int current = data.ensure(player.m_20148_(), LuckService.nowTick(server)).value();
        // putIfAbsent keeps the first saved value, so locking an already locked player never
        // stores the locked value as the one to restore.
        RESTORE.putIfAbsent(player.m_20148_(), current);
        data.setLuck(player.m_20148_(), lockedValue());
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(lockedValue()));
    }

    public static void release(final ServerPlayer player) {
        // remove both reads and clears the entry, so a second release, such as expiry followed by
        // removal, finds nothing and returns.
        final Integer previous = player == null ? null : RESTORE.remove(player.m_20148_());
        final MinecraftServer server = player == null ? null : player.m_20194_();
        if (previous == null || server == null) {
            return;
        }
        LuckData.get(server).setLuck(player.m_20148_(), previous);
        ModNetwork.sendToPlayer(player, new LuckSyncPacket(previous));
    }

    @SubscribeEvent
    public static void onEffectExpired(final MobEffectEvent.Expired event) {
        handleEffectEnd(event);
    }

    @SubscribeEvent
    public static void onEffectRemoved(final MobEffectEvent.Remove event) {
        handleEffectEnd(event);
    }

    private static void handleEffectEnd(final MobEffectEvent event) {
        final MobEffectInstance instance = event.getEffectInstance();
        // Only the end of Luck Child releases the lock; other effects ending are ignored.
        if (instance == null || instance.m_19544_() != ModEffects.LUCK_CHILD.get()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            release(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Gives the saved value back on logout, so it is what is stored while the player is away;
        // on login, the lock is taken again if the effect is still present.
        if (event.getEntity() instanceof ServerPlayer player) {
            release(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && player.m_21023_(ModEffects.LUCK_CHILD.get())) {
            lock(player);
        }
    }
}
