/*
 * Tells the server that a player opened the altar screen, carrying only a sequence number. encode
 * and decode write and read that one int with matching buffer calls. handle queues
 * ServerRequestHandler.handleAltarOpenRequest with the sending player, so it runs on the server's
 * main thread rather than the network thread, then marks the packet handled.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the player opened the altar screen. */
public class AltarOpenRequestPacket {

    private final int sequence;

    public AltarOpenRequestPacket(int sequence) {
        this.sequence = sequence;
    }

    public int sequence() {
        return sequence;
    }

    public static void encode(AltarOpenRequestPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
    }

    public static AltarOpenRequestPacket decode(FriendlyByteBuf buffer) {
        return new AltarOpenRequestPacket(buffer.m_130242_());
    }

    public static void handle(AltarOpenRequestPacket message,
            Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleAltarOpenRequest(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
