/*
 * Notifies the client that a behavior state changed, carrying a triggered flag and an int value.
 * encode writes the flag and then the value, and decode reads them in that order. handle runs
 * ClientPacketHandler.handleBehaviorState on the main thread, and only when running on the client.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: behavior state changed. */
public class BehaviorStatePacket {

    private final boolean triggered;
    private final int value;

    public BehaviorStatePacket(boolean triggered, int value) {
        this.triggered = triggered;
        this.value = value;
    }

    public boolean triggered() {
        return triggered;
    }

    public int value() {
        return value;
    }

    public static void encode(BehaviorStatePacket message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.triggered);
        buffer.m_130130_(message.value);
    }

    public static BehaviorStatePacket decode(FriendlyByteBuf buffer) {
        // The arguments are evaluated left to right, so the boolean is read before the int,
        // matching the order encode used.
        return new BehaviorStatePacket(buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(BehaviorStatePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleBehaviorState(message)));
        context.setPacketHandled(true);
    }
}
