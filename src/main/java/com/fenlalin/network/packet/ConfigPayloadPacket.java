/*
 * Delivers one chunk of a config payload from server to client, identified by a domain name plus
 * this chunk's part index and the total part count. encode and decode handle the four fields in
 * the same order with the same length caps: 32 for the domain and ConfigChunks.MAX_PACKET_CHARS
 * for the chunk text. handleFromServer hands each part to ClientPacketHandler.handleConfigPayload
 * separately, and this class does no reassembly and no check of the index against the count.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;
import com.fenlalin.network.ConfigChunks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: one chunk of a config payload (see {@code ConfigChunks}). */
public class ConfigPayloadPacket {

    private final String domain;
    private final int partIndex;
    private final int partCount;
    private final String chunk;

    public ConfigPayloadPacket(String domain, int partIndex, int partCount, String chunk) {
        // Null domain and chunk become empty strings, so encode is never given a null to write.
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

    public static void encode(ConfigPayloadPacket message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.domain, 32);
        buffer.m_130130_(message.partIndex);
        buffer.m_130130_(message.partCount);
        // MAX_PACKET_CHARS is the chunk cap; decode uses the same cap, as does the domain cap of
        // 32, so both sides change together.
        buffer.m_130072_(message.chunk, ConfigChunks.MAX_PACKET_CHARS);
    }

    public static ConfigPayloadPacket decode(FriendlyByteBuf buffer) {
        String domain = buffer.m_130136_(32);
        int partIndex = buffer.m_130242_();
        int partCount = buffer.m_130242_();
        String chunk = buffer.m_130136_(ConfigChunks.MAX_PACKET_CHARS);
        return new ConfigPayloadPacket(domain, partIndex, partCount, chunk);
    }

    public static void handleFromServer(ConfigPayloadPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor.unsafeRunWhenOn runs the inner supplier only on the client, so the
        // client-only handler class is not touched when this code runs on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleConfigPayload(message)));
        context.setPacketHandled(true);
    }
}
