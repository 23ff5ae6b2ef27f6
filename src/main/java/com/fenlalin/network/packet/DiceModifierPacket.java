/*
 * Sends from client to server whether a dice modifier is held, as a single boolean; handle passes
 * it with the sending player to ServerRequestHandler.handleDiceModifier on the server's main
 * thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/* client batata hai ki dice modifier dabaa hua hai ya nahi */
public class DiceModifierPacket {

    private final boolean held;

    public DiceModifierPacket(final boolean held) {
        this.held = held;
    }

    public boolean held() { return this.held; }

    public static void encode(final DiceModifierPacket message, final FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.held);
    }

    public static DiceModifierPacket decode(final FriendlyByteBuf buffer) {
        return new DiceModifierPacket(buffer.readBoolean());
    }

    /**
     * The packet is marked handled as soon as the work is queued, before the handler itself has
     * run.
     */
    public static void handle(final DiceModifierPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleDiceModifier(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
