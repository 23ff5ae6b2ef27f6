/*
 * Carries a request from client to server: a sequence number, the player name the client reports
 * and an item id. decode reads the three values in the order encode writes them. handle passes the
 * packet with the sending player to ServerRequestHandler.handleGamblersDice on the server's main
 * thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client request to roll the gambler's dice with an item. */
public class GamblersDiceRequestPacket {

    private final int sequence;
    /** Player name as sent by the client. */
    private final String playerName;
    private final String itemId;

    public GamblersDiceRequestPacket(final int sequence, final String playerName, final String itemId) {
        this.sequence = sequence;
        this.playerName = playerName;
        this.itemId = itemId;
    }

    public int sequence() { return this.sequence; }

    public String playerName() { return this.playerName; }

    public String itemId() { return this.itemId; }

    public static void encode(final GamblersDiceRequestPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130070_(message.playerName);
        buffer.m_130070_(message.itemId);
    }

    public static GamblersDiceRequestPacket decode(final FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the three reads happen in the order encode
        // wrote them; swapping these arguments would misread the buffer.
        return new GamblersDiceRequestPacket(buffer.m_130242_(), buffer.m_130136_(64), buffer.m_130136_(128));
    }

    public static void handle(final GamblersDiceRequestPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleGamblersDice(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
