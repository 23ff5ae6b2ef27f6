/*
 * Reassembles configuration JSON that arrives in numbered chunks. begin records what a write
 * expects, keyed by player and domain, and accept fills chunk slots until none is empty, then
 * joins them in index order and hands the result to ServerRequestHandler.applyConfigWrite. The
 * revision and sequence passed on come from begin, not from the chunks. Logging out drops
 * everything held for that player.
 */
package com.fenlalin.network;

import com.fenlalin.network.packet.ConfigPayloadWritePacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Collects chunked configuration writes per player and domain; a player's incomplete
 * transfers are dropped on disconnect so that stale fragments cannot occupy memory indefinitely.
 */
@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerConfigPayloads {

    /**
     * The outer key is the player and the inner key the domain; an inner map can stay behind empty
     * after its transfers complete, until the player logs out.
     */
    private static final Map<UUID, Map<String, Pending>> PENDING = new ConcurrentHashMap<>();

    private ServerConfigPayloads() {}

    public static void begin(ServerPlayer player, String domain, int revision, int sequence,
            int partCount) {
        if (player == null || domain == null || !ConfigPayloadWritePacket.isPlausible(0, partCount)) {
            return;
        }
        // A second begin for the same domain replaces the earlier Pending, discarding any chunks
        // already received.
        PENDING.computeIfAbsent(player.m_20148_(), ignored -> new ConcurrentHashMap<>())
                .put(domain, new Pending(revision, sequence, partCount));
    }

    public static void accept(ServerPlayer player, ConfigPayloadWritePacket packet) {
        if (player == null) {
            return;
        }
        Map<String, Pending> domains = PENDING.get(player.m_20148_());
        Pending pending = domains == null ? null : domains.get(packet.domain());
        // Chunks with no matching begin, or with a part count that differs from the one given to
        // begin, are ignored without a reply.
        if (pending == null || pending.partCount != packet.partCount()
                || !ConfigPayloadWritePacket.isPlausible(packet.partIndex(), packet.partCount())) {
            return;
        }
        // A repeated index overwrites the earlier chunk.
        pending.parts[packet.partIndex()] = packet.chunk();
        // With a part count of 3 and chunks arriving as 2, 0, 1, the first two arrivals return
        // here because slot 1 is still null; the third fills it and falls through.
        for (String part : pending.parts) {
            if (part == null) {
                return;
            }
        }
        // The entry is removed before the write is applied, so later chunks for this domain are
        // ignored until a new begin.
        domains.remove(packet.domain());
        StringBuilder payload = new StringBuilder();
        for (String part : pending.parts) {
            payload.append(part);
        }
        ServerRequestHandler.applyConfigWrite(player, pending.sequence, packet.domain(),
                pending.revision, payload.toString());
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING.remove(event.getEntity().m_20148_());
    }

    private static final class Pending {
        private final int revision;
        private final int sequence;
        private final int partCount;
        private final String[] parts;

        private Pending(int revision, int sequence, int partCount) {
            this.revision = revision;
            this.sequence = sequence;
            this.partCount = partCount;
            this.parts = new String[partCount];
        }
    }
}
