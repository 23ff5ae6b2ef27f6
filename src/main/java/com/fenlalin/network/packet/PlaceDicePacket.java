/*
 * Sends from client to server a clicked block position, the clicked face and whether the offhand
 * was used. decode reads them in encode's order, and handle passes the packet with the sending
 * player to ServerRequestHandler.handlePlaceDice on the server's main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/* clicked block, face aur hand server ko bhejo */
public class PlaceDicePacket {

    private final BlockPos pos;
    private final Direction face;
    private final boolean offhand;

    public PlaceDicePacket(final BlockPos pos, final Direction face, final boolean offhand) {
        this.pos = pos;
        this.face = face;
        this.offhand = offhand;
    }

    public BlockPos pos() { return this.pos; }

    public Direction face() { return this.face; }

    public boolean offhand() { return this.offhand; }

    public static void encode(final PlaceDicePacket message, final FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos);
        buffer.m_130068_(message.face);
        buffer.writeBoolean(message.offhand);
    }

    public static PlaceDicePacket decode(final FriendlyByteBuf buffer) {
        // The three reads run left to right, mirroring encode's position, face, hand order; the
        // face read is given Direction.class as its type.
        return new PlaceDicePacket(buffer.m_130135_(), buffer.m_130066_(Direction.class), buffer.readBoolean());
    }

    public static void handle(final PlaceDicePacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handlePlaceDice(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
