/*
 * Defines a message that carries no fields, so its arrival alone tells the client to open the
 * value table screen.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: open the value table screen; the table itself arrives by ValueTableSyncPacket. */
public class OpenValueTablePacket {

    /**
     * Nothing is written, because the message type alone is the whole signal.
     */
    public static void encode(final OpenValueTablePacket message, final FriendlyByteBuf buffer) {
    }

    public static OpenValueTablePacket decode(final FriendlyByteBuf buffer) {
        return new OpenValueTablePacket();
    }

    public static void handle(final OpenValueTablePacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // Work is queued through the context rather than run directly, so the screen opens on the
        // main thread, not the network thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleOpenValueTable(message)));
        // The packet is marked handled right away, even though the queued work runs later.
        context.setPacketHandled(true);
    }
}
