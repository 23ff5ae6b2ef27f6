/*
 * Tells the server that a player opened the dealer bet panel. It carries a sequence number, the
 * dealer's entity id and a target UUID. The three fields are written and read back in that order.
 * handle queues ServerRequestHandler.handleDealerBetOpenRequest with the sending player, so it
 * runs on the server thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the player opened the dealer bet panel for the dealer
 * entity {@link #dealerEntityId} and the target identified by {@link #targetId}.
 */
public class DealerBetOpenRequestPacket {

    private final int sequence;
    private final int dealerEntityId;
    private final UUID targetId;

    public DealerBetOpenRequestPacket(int sequence, int dealerEntityId, UUID targetId) {
        this.sequence = sequence;
        this.dealerEntityId = dealerEntityId;
        // targetId is stored as given, with no null fallback like the one the string fields in the
        // other packets get.
        this.targetId = targetId;
    }

    public int sequence() {
        return sequence;
    }

    public int dealerEntityId() {
        return dealerEntityId;
    }

    public UUID targetId() {
        return targetId;
    }

    public static void encode(DealerBetOpenRequestPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130130_(message.dealerEntityId);
        buffer.m_130077_(message.targetId);
    }

    public static DealerBetOpenRequestPacket decode(FriendlyByteBuf buffer) {
        // The three reads run left to right, matching the order encode wrote sequence, dealer id
        // and UUID.
        return new DealerBetOpenRequestPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130259_());
    }

    public static void handle(DealerBetOpenRequestPacket message,
            Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleDealerBetOpenRequest(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
