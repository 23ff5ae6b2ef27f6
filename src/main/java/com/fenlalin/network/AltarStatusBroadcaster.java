package com.fenlalin.network;

import com.fenlalin.altar.AltarService;
import com.fenlalin.block.DevilsAltarBlockEntity;
import com.fenlalin.network.packet.AltarStatusPacket;
import com.fenlalin.util.ModConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Periodically pushes the effective altar offering value to each player when it changes. */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AltarStatusBroadcaster {

    private static final int INTERVAL_TICKS = 20;
    private static final Map<UUID, Status> LAST_SENT = new HashMap<>();
    private static int counter = 0;

    private AltarStatusBroadcaster() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        counter++;
        // Status is rebuilt on every 20th END tick; the counter resets at 20.
        if (counter < INTERVAL_TICKS) return;
        counter = 0;

        MinecraftServer server = event.getServer();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Status status = statusOf(server, player);
            Status prev = LAST_SENT.get(player.m_20148_());
            // Only re-send when this player's status changed.
            if (prev != null && prev.same(status)) continue;
            LAST_SENT.put(player.m_20148_(), status);
            ModNetwork.sendToPlayer(player,
                    new AltarStatusPacket(status.hasAltar, status.pos, status.value, status.radius, status.inRange));
        }
    }

    private static Status statusOf(MinecraftServer server, ServerPlayer player) {
        // Effective value: the highest of the player's worn altar, any other player's worn altar
        // whose radius covers this player, and the nearest altar block if in range. Otherwise fall
        // back to the nearest altar block, out of range, just for status/positioning.
        long best = AltarService.wornAltarValue(player);
        // A negative worn value means no worn altar; otherwise the position is the player's own.
        BlockPos bestPos = best < 0 ? null : player.m_20183_();
        for (ServerPlayer member : server.m_6846_().m_11314_()) {
            // Only wearers in the player's own level can cover them.
            if (member == player || member.m_9236_() != player.m_9236_()) continue;
            long v = AltarService.wornAltarValue(member);
            if (v < 0) continue;
            int r = ModConstants.altarRadiusFor(v);
            // The radius is squared in double before comparing, so a large radius cannot overflow
            // int. With r = 6, a squared distance up to 36 is covered. On a tie the player's own
            // worn altar is kept.
            if (player.m_20280_(member) <= (double) r * r && v > best) { best = v; bestPos = member.m_20183_(); }
        }
        DevilsAltarBlockEntity nearest = AltarService.nearestAltar(player);
        if (nearest != null) {
            long v = nearest.offeringValue();
            int r = ModConstants.altarRadiusFor(v);
            // Prefer this altar if it's in range and beats any worn one.
            if (v > best && player.m_20183_().m_123331_(nearest.m_58899_()) <= (double) r * r) { best = v; bestPos = nearest.m_58899_(); }
        }
        // A non-null bestPos means some source covers the player. The radius is recomputed from
        // the winning value.
        if (bestPos != null) {
            return new Status(true, bestPos, best, ModConstants.altarRadiusFor(best), true);
        }
        if (nearest != null) {
            long v = nearest.offeringValue();
            return new Status(true, nearest.m_58899_(), v, ModConstants.altarRadiusFor(v), false);
        }
        // With no altar anywhere the status is fixed, so same() keeps matching and nothing is
        // resent.
        return new Status(false, BlockPos.f_121853_, 0, ModConstants.ALTAR_BASE_RADIUS, false);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Forgotten on logout, so the next login is sent its status again.
        LAST_SENT.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        LAST_SENT.clear();
        counter = 0;
    }

    private record Status(boolean hasAltar, BlockPos pos, long value, int radius, boolean inRange) {
        private boolean same(Status o) {
            // pos is an object, so it is compared with equals; a change in any of the five fields
            // causes a resend.
            return hasAltar == o.hasAltar && value == o.value && radius == o.radius
                    && inRange == o.inRange && pos.equals(o.pos);
        }
    }
}
