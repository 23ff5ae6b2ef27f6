/*
 * Carries one chunk of a config payload from the client back to the server. It has the same
 * domain, part index, part count and chunk fields as the server-to-client chunk packet, with a
 * 32-character domain cap and ConfigChunks.MAX_PACKET_CHARS as the chunk cap. handleFromClient
 * queues ServerRequestHandler.handleConfigPayload with the sending player on the server thread.
 * isPlausible exposes ConfigChunks' shape check of index and count, so callers can test a part's
 * numbers before acting on it.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ConfigChunks;
import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: one chunk of a config payload being written back
 * (see {@code ConfigChunks}). Handling lives in {@code ServerRequestHandler}.
 */
public class ConfigPayloadWritePacket {

    private final String domain;
    private final int partIndex;
    private final int partCount;
    private final String chunk;

    public ConfigPayloadWritePacket(String domain, int partIndex, int partCount, String chunk) {
        // Nulls become empty strings here, so both encode and the decoded message always hold
        // non-null text.
        this.domain = domain == null ? "" : domain;
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.chunk = chunk == null ? "" : chunk;
    }

    public String domain() {
        return domain;
    }

    public int partIndex() {
        return partIndex;
    }

    public int partCount() {
        return partCount;
    }

    public String chunk() {
        return chunk;
    }

    /** Shape check of a chunk's index and count, delegated to {@code ConfigChunks}. */
    public static boolean isPlausible(int partIndex, int partCount) {
        return ConfigChunks.isPlausible(partIndex, partCount);
    }

    public static void encode(ConfigPayloadWritePacket message, FriendlyByteBuf buffer) {
        // The field order and the two caps used here must stay identical to decode below, or the
        // reads would drift out of step with the bytes written.
        buffer.m_130072_(message.domain, 32);
        buffer.m_130130_(message.partIndex);
        buffer.m_130130_(message.partCount);
        buffer.m_130072_(message.chunk, ConfigChunks.MAX_PACKET_CHARS);
    }

    public static ConfigPayloadWritePacket decode(FriendlyByteBuf buffer) {
        String domain = buffer.m_130136_(32);
        int partIndex = buffer.m_130242_();
        int partCount = buffer.m_130242_();
        String chunk = buffer.m_130136_(ConfigChunks.MAX_PACKET_CHARS);
        return new ConfigPayloadWritePacket(domain, partIndex, partCount, chunk);
    }

    public static void handleFromClient(ConfigPayloadWritePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read from the same context inside the queued task, so the handler gets the
        // player who sent this chunk.
        context.enqueueWork(() -> ServerRequestHandler.handleConfigPayload(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
