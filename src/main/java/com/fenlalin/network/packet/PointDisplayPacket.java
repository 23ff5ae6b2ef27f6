/*
 * Carries five values for a point display to the client: a sequence number, the point, two flags
 * and an overflow count. decode rebuilds them in wire order, and handle passes the packet to
 * ClientPacketHandler.handlePointDisplay on the client's main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PointDisplayPacket {

    private final int sequence;
    private final int point;
    private final boolean red;
    private final boolean devils;
    private final int overflow;

    public PointDisplayPacket(final int sequence, final int point, final boolean red, final boolean devils,
                              final int overflow) {
        this.sequence = sequence;
        this.point = point;
        this.red = red;
        this.devils = devils;
        this.overflow = overflow;
    }

    public int sequence() {
        return sequence;
    }

    public int point() {
        return point;
    }

    public boolean red() {
        return red;
    }

    public boolean devils() {
        return devils;
    }

    public int overflow() {
        return overflow;
    }

    /**
     * Wire order is sequence, point, red, devils, overflow, with the two flags between the second
     * and third numbers. A new field must be inserted at the same position in decode, or every
     * value after it is read from the wrong bytes.
     */
    public static void encode(final PointDisplayPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130130_(message.point);
        buffer.writeBoolean(message.red);
        buffer.writeBoolean(message.devils);
        buffer.m_130130_(message.overflow);
    }

    public static PointDisplayPacket decode(final FriendlyByteBuf buffer) {
        // Each value is read into a local, one per line, so the read order can be checked line by
        // line against encode.
        final int sequence = buffer.m_130242_();
        final int point = buffer.m_130242_();
        final boolean red = buffer.readBoolean();
        final boolean devils = buffer.readBoolean();
        final int overflow = buffer.m_130242_();
        return new PointDisplayPacket(sequence, point, red, devils, overflow);
    }

    public static void handle(final PointDisplayPacket message,
                              final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        // This runs only on the client distribution; anywhere else the packet is just marked
        // handled.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handlePointDisplay(message)));
        context.setPacketHandled(true);
    }
}
