/*
 * Asks the receiving side to refresh the offering value table and carries one sequence number.
 * handle passes the sending player and the packet to ServerRequestHandler.handleValueTableRefresh
 * on the main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ValueTableRefreshRequestPacket {

    /**
     * The value is passed through unchanged: this class enforces no range, and any int round-trips
     * through encode and decode.
     */
    private final int sequence;

    public ValueTableRefreshRequestPacket(final int sequence) {
        this.sequence = sequence;
    }

    public int sequence() {
        return sequence;
    }

    public static void encode(final ValueTableRefreshRequestPacket message,
                              final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
    }

    public static ValueTableRefreshRequestPacket decode(final FriendlyByteBuf buffer) {
        return new ValueTableRefreshRequestPacket(buffer.m_130242_());
    }

    public static void handle(final ValueTableRefreshRequestPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // The work is queued rather than run directly because the network thread must not touch
        // game state. setPacketHandled is called straight after queuing, before the queued work
        // runs.
        context.enqueueWork(() -> ServerRequestHandler.handleValueTableRefresh(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
