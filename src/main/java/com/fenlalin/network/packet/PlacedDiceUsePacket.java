/*
 * Sends a single mode number to the client, where ClientPacketHandler.handlePlacedDiceUse acts on
 * it on the main thread. The three constants are the mode values named in this class.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlacedDiceUsePacket {

    public static final int GAMBLERS_DRAW = 0;
    public static final int DEVILS_DRAW = 1;
    public static final int DEVILS_ALTAR = 2;

    /**
     * Nothing here checks this against the constants, so any int survives encode and decode
     * unchanged, and other values reach the client handler as they are.
     */
    private final int mode;

    public PlacedDiceUsePacket(final int mode) {
        this.mode = mode;
    }

    public int mode() {
        return mode;
    }

    public static void encode(final PlacedDiceUsePacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.mode);
    }

    public static PlacedDiceUsePacket decode(final FriendlyByteBuf buffer) {
        return new PlacedDiceUsePacket(buffer.m_130242_());
    }

    public static void handle(final PlacedDiceUsePacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier keeps ClientPacketHandler from being loaded unless this runs on the
        // client distribution; elsewhere the packet is still marked handled but nothing runs.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handlePlacedDiceUse(message)));
        context.setPacketHandled(true);
    }
}
