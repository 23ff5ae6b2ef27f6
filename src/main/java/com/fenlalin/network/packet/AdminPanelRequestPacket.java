/*
 * Carries a client's request for fresh admin panel data to the server, tagged with a sequence
 * number that is its only payload. encode writes that number and decode reads it back with the
 * matching buffer call. handle queues ServerRequestHandler.handleAdminPanelRequest with the
 * sending player, so it runs on the server's main thread, then marks the packet handled.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: request fresh admin panel data. */
public class AdminPanelRequestPacket {

    private final int sequence;

    public AdminPanelRequestPacket(int sequence) {
        this.sequence = sequence;
    }

    public int sequence() {
        return sequence;
    }

    public static void encode(AdminPanelRequestPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
    }

    public static AdminPanelRequestPacket decode(FriendlyByteBuf buffer) {
        return new AdminPanelRequestPacket(buffer.m_130242_());
    }

    public static void handle(AdminPanelRequestPacket message,
            Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleAdminPanelRequest(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
