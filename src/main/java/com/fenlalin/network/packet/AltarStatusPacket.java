/*
 * Sends a player's altar status from server to client: whether an altar exists, its position, a
 * long value, a radius and an in-range flag. encode writes the five fields in declaration order
 * and decode reads them back in that same order, so a change on one side must be mirrored on the
 * other. handle queues the work and, only when running on the client, passes the decoded message
 * to ClientPacketHandler.handleAltarStatus.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the player's altar status. A missing position is sent as
 * the origin.
 */
public class AltarStatusPacket {

    private final boolean hasAltar;
    private final BlockPos pos;
    private final long value;
    private final int radius;
    /** Whether the player is within the altar's radius. */
    private final boolean inRange;

    public AltarStatusPacket(boolean hasAltar, BlockPos pos, long value, int radius, boolean inRange) {
        this.hasAltar = hasAltar;
        // A null position is replaced with BlockPos.f_121853_ so that encode always has a position
        // to write, including when hasAltar is false.
        this.pos = pos == null ? BlockPos.f_121853_ : pos;
        this.value = value;
        this.radius = radius;
        this.inRange = inRange;
    }

    public boolean hasAltar() {
        return hasAltar;
    }

    public BlockPos pos() {
        return pos;
    }

    public long value() {
        return value;
    }

    public int radius() {
        return radius;
    }

    public boolean inRange() {
        return inRange;
    }

    public static void encode(AltarStatusPacket message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.hasAltar);
        buffer.m_130064_(message.pos);
        buffer.m_130103_(message.value);
        buffer.m_130130_(message.radius);
        buffer.writeBoolean(message.inRange);
    }

    public static AltarStatusPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, so the reads consume the buffer in the
        // order encode wrote it: flag, position, value, radius, flag.
        return new AltarStatusPacket(buffer.readBoolean(), buffer.m_130135_(),
                buffer.m_130258_(), buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(AltarStatusPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleAltarStatus(message)));
        context.setPacketHandled(true);
    }
}
