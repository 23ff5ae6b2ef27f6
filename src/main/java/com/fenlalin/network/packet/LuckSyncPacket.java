/*
 * Sends a single int value from server to client; handle queues ClientPacketHandler.handleLuckSync
 * on the main thread and runs it only on the client.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Syncs the luck value to the client. */
public class LuckSyncPacket {

    private final int value;

    public LuckSyncPacket(final int value) {
        this.value = value;
    }

    public int value() { return this.value; }

    public static void encode(final LuckSyncPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.value);
    }

    public static LuckSyncPacket decode(final FriendlyByteBuf buffer) {
        return new LuckSyncPacket(buffer.m_130242_());
    }

    /**
     * The nested supplier passed to DistExecutor keeps ClientPacketHandler from being loaded when
     * this runs on a dedicated server.
     */
    public static void handle(final LuckSyncPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleLuckSync(message)));
        context.setPacketHandled(true);
    }
}
