/*
 * Asks the server for the mob list; the only payload is a sequence number. handle passes the
 * packet with the sending player to ServerRequestHandler.handleMobListRequest on the server's main
 * thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client request for the mob list, tagged with a sequence number. */
public class MobListRequestPacket {

    private final int sequence;

    public MobListRequestPacket(final int sequence) {
        this.sequence = sequence;
    }

    public int sequence() { return this.sequence; }

    public static void encode(final MobListRequestPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
    }

    public static MobListRequestPacket decode(final FriendlyByteBuf buffer) {
        return new MobListRequestPacket(buffer.m_130242_());
    }

    /**
     * getSender() is called inside the queued task, on the context captured by the lambda.
     */
    public static void handle(final MobListRequestPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleMobListRequest(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
