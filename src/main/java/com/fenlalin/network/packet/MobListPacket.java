/*
 * Sends a list of mobs from server to client, each entry with a UUID, a type id string, a name
 * Component, current and maximum health and a selected flag. encode writes the entry count and
 * then each entry's six fields in order. decode reads at most ModConstants.ALTAR_MAX_MOB_ENTRIES
 * entries, and handle forwards the rebuilt list to ClientPacketHandler.handleMobList on the
 * client's main thread.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/* mob list, server se client ko */
public class MobListPacket {

    /**
     * One mob row, fixed once built; encode writes its fields in declaration order.
     */
    public static final class MobEntry {
        private final UUID id;
        private final String typeId;
        private final Component name;
        private final float health;
        private final float maxHealth;
        private final boolean selected;

        public MobEntry(final UUID id,
                        final String typeId,
                        final Component name,
                        final float health,
                        final float maxHealth,
                        final boolean selected) {
            this.id = id;
            this.typeId = typeId;
            this.name = name;
            this.health = health;
            this.maxHealth = maxHealth;
            this.selected = selected;
        }

        public UUID id() { return this.id; }

        public String typeId() { return this.typeId; }

        public Component name() { return this.name; }

        public float health() { return this.health; }

        public float maxHealth() { return this.maxHealth; }

        public boolean selected() { return this.selected; }
    }

    private final List<MobEntry> entries;

    public MobListPacket(final List<MobEntry> entries) {
        // A null list becomes an empty ArrayList, so encode writes a count of 0 instead of failing
        // on size().
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<MobEntry> entries() { return this.entries; }

    public static void encode(final MobListPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entries.size());
        for (final MobEntry entry : message.entries) {
            buffer.m_130077_(entry.id);
            // typeId is written with a bound of 128 and decode reads it with m_130136_(128); the
            // two values go together.
            buffer.m_130072_(entry.typeId, 128);
            buffer.m_130083_(entry.name);
            buffer.writeFloat(entry.health);
            buffer.writeFloat(entry.maxHealth);
            buffer.writeBoolean(entry.selected);
        }
    }

    public static MobListPacket decode(final FriendlyByteBuf buffer) {
        /* list ko 32 entries tak hi padho. */
        final int size = Math.min(buffer.m_130242_(), ModConstants.ALTAR_MAX_MOB_ENTRIES);
        final List<MobEntry> entries = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            // The constructor arguments are evaluated left to right, which matches encode's field
            // order; swapping two arguments would read fields from the wrong position.
            entries.add(new MobEntry(
                    buffer.m_130259_(),
                    buffer.m_130136_(128),
                    buffer.m_130238_(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readBoolean()));
        }
        return new MobListPacket(entries);
    }

    public static void handle(final MobListPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleMobList(message)));
        context.setPacketHandled(true);
    }
}
