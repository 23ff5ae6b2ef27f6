/*
 * Carries a block position and a modifier flag from the sender to
 * ServerRequestHandler.handlePlacedDiceBreak. encode and decode define the wire format, and handle
 * defers the work to the main thread together with the sending player.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PlacedDiceBreakPacket {

    private final BlockPos pos;
    private final boolean modifierHeld;

    public PlacedDiceBreakPacket(final BlockPos pos, final boolean modifierHeld) {
        this.pos = pos;
        this.modifierHeld = modifierHeld;
    }

    public BlockPos pos() {
        return pos;
    }

    public boolean modifierHeld() {
        return modifierHeld;
    }

    /**
     * The position is written first and the flag second; decode reads them back in the same order,
     * so both methods must change together.
     */
    public static void encode(final PlacedDiceBreakPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos);
        buffer.writeBoolean(message.modifierHeld);
    }

    public static PlacedDiceBreakPacket decode(final FriendlyByteBuf buffer) {
        return new PlacedDiceBreakPacket(buffer.m_130135_(), buffer.readBoolean());
    }

    public static void handle(final PlacedDiceBreakPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // getSender is called inside the queued task, and the server handler receives both that
        // player and the whole packet.
        context.enqueueWork(() -> ServerRequestHandler.handlePlacedDiceBreak(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
