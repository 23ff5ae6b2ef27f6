/*
 * Returns the outcome of a config write request to the client: the request's sequence and domain,
 * a revision, a success flag and a reason key. encode writes the fields in that order, with a
 * 32-character cap on the domain and 64 on the reason key. decode reads them back the same way.
 * handle passes the message to ClientPacketHandler.handleConfigWriteResponse on the client's main
 * thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: the result of a {@code ConfigWriteRequestPacket}. */
public class ConfigWriteResponsePacket {

    private final int sequence;
    private final String domain;
    private final int revision;
    private final boolean success;
    private final String reasonKey;

    public ConfigWriteResponsePacket(int sequence, String domain, int revision, boolean success, String reasonKey) {
        this.sequence = sequence;
        this.domain = domain == null ? "" : domain;
        this.revision = revision;
        this.success = success;
        // A null reason key becomes an empty string, so a caller may pass null, for example on
        // success, and the packet still encodes.
        this.reasonKey = reasonKey == null ? "" : reasonKey;
    }

    public int sequence() {
        return sequence;
    }

    public String domain() {
        return domain;
    }

    public int revision() {
        return revision;
    }

    public boolean success() {
        return success;
    }

    public String reasonKey() {
        return reasonKey;
    }

    public static void encode(ConfigWriteResponsePacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130072_(message.domain, 32);
        buffer.m_130130_(message.revision);
        buffer.writeBoolean(message.success);
        // The caps 32 and 64 are repeated as literals in decode, so changing either one here means
        // changing it there as well.
        buffer.m_130072_(message.reasonKey, 64);
    }

    public static ConfigWriteResponsePacket decode(FriendlyByteBuf buffer) {
        int sequence = buffer.m_130242_();
        String domain = buffer.m_130136_(32);
        int revision = buffer.m_130242_();
        boolean success = buffer.readBoolean();
        String reasonKey = buffer.m_130136_(64);
        return new ConfigWriteResponsePacket(sequence, domain, revision, success, reasonKey);
    }

    public static void handle(ConfigWriteResponsePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleConfigWriteResponse(message)));
        context.setPacketHandled(true);
    }
}
