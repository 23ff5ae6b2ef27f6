/*
 * Carries a whole value-table snapshot as one CompoundTag to the client, where
 * ClientPacketHandler.handleValueTableSync applies it on the main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ValueTableSyncPacket {

    /**
     * The field holds the same instance that was passed to the constructor, and snapshot() returns
     * it as is. A caller that edits the tag before encode therefore changes what is sent.
     */
    private final CompoundTag snapshot;

    public ValueTableSyncPacket(final CompoundTag snapshot) {
        this.snapshot = snapshot;
    }

    public CompoundTag snapshot() {
        return snapshot;
    }

    public static void encode(final ValueTableSyncPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130079_(message.snapshot);
    }

    public static ValueTableSyncPacket decode(final FriendlyByteBuf buffer) {
        return new ValueTableSyncPacket(buffer.m_130260_());
    }

    public static void handle(final ValueTableSyncPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // Dispatch is client-only; on a server distribution nothing runs.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleValueTableSync(message)));
        context.setPacketHandled(true);
    }
}
