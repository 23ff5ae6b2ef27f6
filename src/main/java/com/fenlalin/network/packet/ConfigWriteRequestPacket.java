/*
 * Asks the server to write config for one domain. It carries a sequence number, the domain name
 * capped at 32 characters, a revision, and the number of parts the payload is split into. encode
 * and decode process the fields in the order sequence, domain, revision, partCount. handle queues
 * ServerRequestHandler.handleConfigWrite with the sending player, so it runs on the server thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.network.ServerRequestHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: request a config write for one domain. */
public class ConfigWriteRequestPacket {

    private final int sequence;
    private final String domain;
    private final int revision;
    private final int partCount;

    public ConfigWriteRequestPacket(int sequence, String domain, int revision, int partCount) {
        this.sequence = sequence;
        // A null domain becomes an empty string so encode always has a string to write.
        this.domain = domain == null ? "" : domain;
        this.revision = revision;
        this.partCount = partCount;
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

    public int partCount() {
        return partCount;
    }

    public static void encode(ConfigWriteRequestPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130072_(message.domain, 32);
        buffer.m_130130_(message.revision);
        buffer.m_130130_(message.partCount);
    }

    public static ConfigWriteRequestPacket decode(FriendlyByteBuf buffer) {
        // Each read goes into a local in turn, which keeps the order explicit and matching encode:
        // sequence, domain, revision, partCount.
        int sequence = buffer.m_130242_();
        String domain = buffer.m_130136_(32);
        int revision = buffer.m_130242_();
        int partCount = buffer.m_130242_();
        return new ConfigWriteRequestPacket(sequence, domain, revision, partCount);
    }

    public static void handle(ConfigWriteRequestPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleConfigWrite(
                context.getSender(), message));
        context.setPacketHandled(true);
    }
}
