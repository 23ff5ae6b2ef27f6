/*
 * Carries a draw outcome from server to client: the request's sequence, a success flag, a reason
 * key, an item id and a count. The constructor turns null strings into empty ones so encode never
 * writes null. handle forwards the decoded packet to ClientPacketHandler.handleDrawResult on the
 * client's main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Result of a draw, tagged with the request's sequence. */
public class DrawResultPacket {

    private final int sequence;
    private final boolean success;
    /** Lang key for the result. */
    private final String reasonKey;
    private final String itemId;
    private final int count;

    public DrawResultPacket(final int sequence,
                            final boolean success,
                            final String reasonKey,
                            final String itemId,
                            final int count) {
        this.sequence = sequence;
        this.success = success;
        // Replacing null here covers both directions: senders may pass null, and decoded packets
        // always hold non-null strings.
        this.reasonKey = reasonKey == null ? "" : reasonKey;
        this.itemId = itemId == null ? "" : itemId;
        this.count = count;
    }

    public int sequence() { return this.sequence; }

    public boolean success() { return this.success; }

    public String reasonKey() { return this.reasonKey; }

    public String itemId() { return this.itemId; }

    public int count() { return this.count; }

    public static void encode(final DrawResultPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.writeBoolean(message.success);
        // reasonKey is written with a bound of 64 and decode reads it with m_130136_(64); the item
        // id uses 128 on both sides, so each pair of bounds should change together.
        buffer.m_130072_(message.reasonKey, 64);
        buffer.m_130072_(message.itemId, 128);
        buffer.m_130130_(message.count);
    }

    public static DrawResultPacket decode(final FriendlyByteBuf buffer) {
        final int sequence = buffer.m_130242_();
        final boolean success = buffer.readBoolean();
        final String reasonKey = buffer.m_130136_(64);
        final String itemId = buffer.m_130136_(128);
        final int count = buffer.m_130242_();
        return new DrawResultPacket(sequence, success, reasonKey, itemId, count);
    }

    /**
     * The client handler runs only when on Dist.CLIENT, and only after the queued task reaches the
     * main thread.
     */
    public static void handle(final DrawResultPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleDrawResult(message)));
        context.setPacketHandled(true);
    }
}
