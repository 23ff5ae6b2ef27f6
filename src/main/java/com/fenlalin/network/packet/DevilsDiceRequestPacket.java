/*
 * Carries a request from client to server: a sequence number, a player name, an item id and an
 * OfferingBundle of offered items, mob UUIDs, health and food amounts and two flags. encode writes
 * the bundle as items, then mobs, then the four scalars. decode reads in the same order, capping
 * the item count at 3072 and the mob count at ModConstants.ALTAR_MAX_MOB_ENTRIES before allocating
 * lists. handle queues ServerRequestHandler.handleDevilsDice on the server's main thread with the
 * sending player.
 */
package com.fenlalin.network.packet;

import com.fenlalin.draw.Offering;
import com.fenlalin.draw.OfferingBundle;
import com.fenlalin.network.ServerRequestHandler;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/* item + offering bundle, client se server ko */
public class DevilsDiceRequestPacket {

    /**
     * Passed through unchanged; this class neither checks nor increments it.
     */
    private final int sequence;
    private final String playerName;
    private final String itemId;
    private final OfferingBundle bundle;

    public DevilsDiceRequestPacket(final int sequence,
                                   final String playerName,
                                   final String itemId,
                                   final OfferingBundle bundle) {
        this.sequence = sequence;
        this.playerName = playerName;
        this.itemId = itemId;
        // A null bundle is replaced by OfferingBundle.empty(), so encode can call bundle.items()
        // and bundle.mobs() without a null check.
        this.bundle = bundle == null ? OfferingBundle.empty() : bundle;
    }

    public int sequence() { return this.sequence; }

    public String playerName() { return this.playerName; }

    public String itemId() { return this.itemId; }

    public OfferingBundle bundle() { return this.bundle; }

    public static void encode(final DevilsDiceRequestPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.sequence);
        buffer.m_130070_(message.playerName);
        buffer.m_130070_(message.itemId);
        /* pehle items list, fir mobs, fir modifiers */
        final List<Offering> items = message.bundle.items();
        // The item count comes first; each offering then takes four fields: item id, count, damage
        // and enchantLevels.
        buffer.m_130130_(items.size());
        for (final Offering offering : items) {
            buffer.m_130070_(offering.itemId());
            buffer.m_130130_(offering.count());
            buffer.m_130130_(offering.damage());
            buffer.m_130130_(offering.enchantLevels());
        }
        // At most the 32 mobs that decode reads are written, so the fields after them stay in place.
        final List<UUID> mobs = message.bundle.mobs().subList(0,
                Math.min(message.bundle.mobs().size(), ModConstants.ALTAR_MAX_MOB_ENTRIES));
        // The trimmed size is written, so a bundle with 40 mobs writes 32 followed by 32 UUIDs.
        buffer.m_130130_(mobs.size());
        for (final UUID mob : mobs) {
            buffer.m_130077_(mob);
        }
        // The four scalars come last and are read by decode after its mob loop.
        buffer.m_130130_(message.bundle.health());
        buffer.m_130130_(message.bundle.food());
        buffer.writeBoolean(message.bundle.allHealth());
        buffer.writeBoolean(message.bundle.deathDrop());
    }

    public static DevilsDiceRequestPacket decode(final FriendlyByteBuf buffer) {
        final int sequence = buffer.m_130242_();
        final String playerName = buffer.m_130136_(64);
        final String itemId = buffer.m_130136_(128);
        /* loop limit lga do, warna koi bhi bahut badi list bhej dega. */
        final int itemCount = Math.min(buffer.m_130242_(), 3072);
        // The list's starting capacity is the capped count, so a very large declared count cannot
        // make this allocation large.
        final List<Offering> items = new ArrayList<>(itemCount);
        for (int index = 0; index < itemCount; index++) {
            final String offeringId = buffer.m_130136_(128);
            final int offeringCount = buffer.m_130242_();
            final int damage = buffer.m_130242_();
            final int enchantLevels = buffer.m_130242_();
            items.add(new Offering(offeringId, offeringCount, damage, enchantLevels));
        }
        // The same cap as in encode, so the mob counts agree when the sender used encode.
        final int mobCount = Math.min(buffer.m_130242_(), ModConstants.ALTAR_MAX_MOB_ENTRIES);
        final List<UUID> mobs = new ArrayList<>(mobCount);
        for (int index = 0; index < mobCount; index++) {
            mobs.add(buffer.m_130259_());
        }
        final int health = buffer.m_130242_();
        final int food = buffer.m_130242_();
        final boolean allHealth = buffer.readBoolean();
        final boolean deathDrop = buffer.readBoolean();
        // The bundle passed here is never null, so the constructor's empty() fallback does not
        // apply on this path.
        return new DevilsDiceRequestPacket(sequence, playerName, itemId,
                new OfferingBundle(items, mobs, health, food, allHealth, deathDrop));
    }

    /**
     * getSender() supplies the player who sent the packet. The handler runs later on the main
     * thread via enqueueWork, while the packet is marked handled right after queuing.
     */
    public static void handle(final DevilsDiceRequestPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ServerRequestHandler.handleDevilsDice(context.getSender(), message));
        context.setPacketHandled(true);
    }
}
