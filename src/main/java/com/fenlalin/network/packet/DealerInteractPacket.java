/*
 * Sends a player's action on a dealer NPC to the server as the dealer's entity id plus an action
 * code. The ACTION_ constants define the codes 0 to 3. encode writes the id and then the action,
 * and decode reads them back in that order. handle queues
 * ServerRequestHandler.handleDealerInteract with the sending player, so it runs on the server
 * thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the player performed an action on a dealer NPC. */
public class DealerInteractPacket {

    /** Open the dealer screen. */
    public static final int ACTION_OPEN = 0;
    /** Create a game. */
    public static final int ACTION_CREATE = 1;
    /** Start the game. */
    public static final int ACTION_START = 2;
    /** Leave the table. */
    public static final int ACTION_LEAVE = 3;

    private final int dealerEntityId;
    private final int action;

    public DealerInteractPacket(int dealerEntityId, int action) {
        this.dealerEntityId = dealerEntityId;
        // Any int is accepted here, since nothing in this class checks it against the ACTION_
        // constants. decode passes through whatever code arrived, for example 7, unchanged to the
        // server handler.
        this.action = action;
    }

    public int dealerEntityId() {
        return dealerEntityId;
    }

    public int action() {
        return action;
    }

    public static void encode(DealerInteractPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.dealerEntityId);
        buffer.m_130130_(message.action);
    }

    public static DealerInteractPacket decode(FriendlyByteBuf buffer) {
        return new DealerInteractPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(DealerInteractPacket message,
            Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleDealerInteract(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
