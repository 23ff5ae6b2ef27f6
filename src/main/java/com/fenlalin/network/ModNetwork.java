/*
 * Registers every packet type of the mod on one Forge SimpleChannel and offers two send helpers
 * built on that channel. register() hands out message indices by post-incrementing a local
 * counter, so a packet's wire id is its position in the call sequence, and client and server must
 * run the same sequence to decode each other's messages. The channel accepts a peer only when its
 * protocol string equals PROTOCOL. Other code, such as AltarStatusBroadcaster, sends through
 * sendToPlayer, which addresses one player's connection.
 */
package com.fenlalin.network;

import com.fenlalin.FenlaLin;
import com.fenlalin.network.packet.AdminEditPacket;
import com.fenlalin.network.packet.AdminPanelDataPacket;
import com.fenlalin.network.packet.AdminPanelRequestPacket;
import com.fenlalin.network.packet.AltarOpenRequestPacket;
import com.fenlalin.network.packet.AltarStatusPacket;
import com.fenlalin.network.packet.BehaviorStatePacket;
import com.fenlalin.network.packet.ConfigPayloadPacket;
import com.fenlalin.network.packet.ConfigPayloadWritePacket;
import com.fenlalin.network.packet.ConfigWriteRequestPacket;
import com.fenlalin.network.packet.ConfigWriteResponsePacket;
import com.fenlalin.network.packet.DealerBetOpenRequestPacket;
import com.fenlalin.network.packet.DealerInteractPacket;
import com.fenlalin.network.packet.DealerPanelPacket;
import com.fenlalin.network.packet.DevilsDiceRequestPacket;
import com.fenlalin.network.packet.DiceModifierPacket;
import com.fenlalin.network.packet.DrawResultPacket;
import com.fenlalin.network.packet.GamblersDiceRequestPacket;
import com.fenlalin.network.packet.LuckSyncPacket;
import com.fenlalin.network.packet.MobListPacket;
import com.fenlalin.network.packet.MobListRequestPacket;
import com.fenlalin.network.packet.OpenValueTablePacket;
import com.fenlalin.network.packet.PlaceDicePacket;
import com.fenlalin.network.packet.PlacedDiceBreakPacket;
import com.fenlalin.network.packet.PlacedDiceUsePacket;
import com.fenlalin.network.packet.PointDisplayPacket;
import com.fenlalin.network.packet.ValueTableRefreshRequestPacket;
import com.fenlalin.network.packet.ValueTableSyncPacket;
import com.fenlalin.util.ModConstants;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single registration point for all packets. Message indices follow registration order,
 * so it must stay stable.
 */
public final class ModNetwork {

    /**
     * One version string serves as the advertised version and as both acceptance tests, so a
     * client or server reporting any other string fails the channel's version check. Bump it
     * whenever the packet list or a packet's encoding changes.
     */
    private static final String PROTOCOL = ModConstants.PROTOCOL_VERSION;

    /**
     * The channel name is parsed from "modid:channel". Both sides must build the identical name or
     * they end up on different channels.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.m_135820_(ModConstants.MOD_ID + ":" + ModConstants.NETWORK_CHANNEL),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Private constructor: only static members are used.
     */
    private ModNetwork() {}

    /**
     * Indices come purely from call order here. Inserting, removing or reordering a call shifts
     * the id of every later packet. Append new packets at the end to keep earlier ids unchanged.
     */
    public static void register() {
        // Starts at 0 and is post-incremented, so the first packet gets id 0. After the last
        // registration, id holds the total count.
        int id = 0;
        // Registrations without a direction Optional set no direction restriction on the channel.
        // Any side check is left to the packet's own handle method.
        CHANNEL.registerMessage(id++, GamblersDiceRequestPacket.class,
                GamblersDiceRequestPacket::encode, GamblersDiceRequestPacket::decode,
                GamblersDiceRequestPacket::handle);
        CHANNEL.registerMessage(id++, DevilsDiceRequestPacket.class,
                DevilsDiceRequestPacket::encode, DevilsDiceRequestPacket::decode,
                DevilsDiceRequestPacket::handle);
        CHANNEL.registerMessage(id++, ValueTableRefreshRequestPacket.class,
                ValueTableRefreshRequestPacket::encode, ValueTableRefreshRequestPacket::decode,
                ValueTableRefreshRequestPacket::handle);
        CHANNEL.registerMessage(id++, AdminPanelRequestPacket.class,
                AdminPanelRequestPacket::encode, AdminPanelRequestPacket::decode,
                AdminPanelRequestPacket::handle);
        CHANNEL.registerMessage(id++, AdminEditPacket.class,
                AdminEditPacket::encode, AdminEditPacket::decode,
                AdminEditPacket::handle);
        CHANNEL.registerMessage(id++, ConfigWriteRequestPacket.class,
                ConfigWriteRequestPacket::encode, ConfigWriteRequestPacket::decode,
                ConfigWriteRequestPacket::handle);
        CHANNEL.registerMessage(id++, DrawResultPacket.class,
                DrawResultPacket::encode, DrawResultPacket::decode,
                DrawResultPacket::handle);
        CHANNEL.registerMessage(id++, AdminPanelDataPacket.class,
                AdminPanelDataPacket::encode, AdminPanelDataPacket::decode,
                AdminPanelDataPacket::handle);
        CHANNEL.registerMessage(id++, ConfigWriteResponsePacket.class,
                ConfigWriteResponsePacket::encode, ConfigWriteResponsePacket::decode,
                ConfigWriteResponsePacket::handle);
        // ---- Server -> Client ----
        CHANNEL.registerMessage(id++, ConfigPayloadPacket.class,
                ConfigPayloadPacket::encode, ConfigPayloadPacket::decode,
                ConfigPayloadPacket::handleFromServer, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // ---- Client -> Server ----
        CHANNEL.registerMessage(id++, ConfigPayloadWritePacket.class,
                ConfigPayloadWritePacket::encode, ConfigPayloadWritePacket::decode,
                ConfigPayloadWritePacket::handleFromClient, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // This call and every one after it again omit a direction. Only the two config payload
        // packets above are limited to one direction each.
        CHANNEL.registerMessage(id++, OpenValueTablePacket.class,
                OpenValueTablePacket::encode, OpenValueTablePacket::decode,
                OpenValueTablePacket::handle);
        CHANNEL.registerMessage(id++, PointDisplayPacket.class,
                PointDisplayPacket::encode, PointDisplayPacket::decode,
                PointDisplayPacket::handle);
        CHANNEL.registerMessage(id++, AltarOpenRequestPacket.class,
                AltarOpenRequestPacket::encode, AltarOpenRequestPacket::decode,
                AltarOpenRequestPacket::handle);
        CHANNEL.registerMessage(id++, MobListRequestPacket.class,
                MobListRequestPacket::encode, MobListRequestPacket::decode,
                MobListRequestPacket::handle);
        CHANNEL.registerMessage(id++, MobListPacket.class,
                MobListPacket::encode, MobListPacket::decode,
                MobListPacket::handle);
        // AltarStatusBroadcaster sends this packet through sendToPlayer. It is sent only when a
        // player's computed status differs from the last one sent to them.
        CHANNEL.registerMessage(id++, AltarStatusPacket.class,
                AltarStatusPacket::encode, AltarStatusPacket::decode,
                AltarStatusPacket::handle);
        CHANNEL.registerMessage(id++, ValueTableSyncPacket.class,
                ValueTableSyncPacket::encode, ValueTableSyncPacket::decode,
                ValueTableSyncPacket::handle);
        CHANNEL.registerMessage(id++, DealerInteractPacket.class,
                DealerInteractPacket::encode, DealerInteractPacket::decode,
                DealerInteractPacket::handle);
        CHANNEL.registerMessage(id++, DealerBetOpenRequestPacket.class,
                DealerBetOpenRequestPacket::encode, DealerBetOpenRequestPacket::decode,
                DealerBetOpenRequestPacket::handle);
        CHANNEL.registerMessage(id++, DealerPanelPacket.class,
                DealerPanelPacket::encode, DealerPanelPacket::decode,
                DealerPanelPacket::handle);
        CHANNEL.registerMessage(id++, LuckSyncPacket.class,
                LuckSyncPacket::encode, LuckSyncPacket::decode,
                LuckSyncPacket::handle);
        CHANNEL.registerMessage(id++, PlaceDicePacket.class,
                PlaceDicePacket::encode, PlaceDicePacket::decode,
                PlaceDicePacket::handle);
        CHANNEL.registerMessage(id++, DiceModifierPacket.class,
                DiceModifierPacket::encode, DiceModifierPacket::decode,
                DiceModifierPacket::handle);
        CHANNEL.registerMessage(id++, PlacedDiceBreakPacket.class,
                PlacedDiceBreakPacket::encode, PlacedDiceBreakPacket::decode,
                PlacedDiceBreakPacket::handle);
        CHANNEL.registerMessage(id++, PlacedDiceUsePacket.class,
                PlacedDiceUsePacket::encode, PlacedDiceUsePacket::decode,
                PlacedDiceUsePacket::handle);
        // Last registration: its id is the highest index. The next new packet belongs after this
        // call.
        CHANNEL.registerMessage(id++, BehaviorStatePacket.class,
                BehaviorStatePacket::encode, BehaviorStatePacket::decode,
                BehaviorStatePacket::handle);

        // Because of the post-increments, id now equals the number of registerMessage calls, 27 in
        // this sequence, not the last index used (26).
        FenlaLin.LOGGER.info("Registered {} network messages on channel {}", id, ModConstants.NETWORK_CHANNEL);
    }

    /** Convenience wrapper — sends a packet upstream. */
    public static <MSG> void sendToServer(MSG packet) {
        // Client-side helper that sends the packet over CHANNEL to the server. The packet's class
        // must be registered above so the channel can look up its id and encoder.
        CHANNEL.sendToServer(packet);
    }

    /** Convenience wrapper — sends a packet to a specific player. */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG packet) {
        // PacketDistributor.PLAYER targets only the supplied player's connection. The lambda
        // captures the player given here, so the packet goes only to that player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
