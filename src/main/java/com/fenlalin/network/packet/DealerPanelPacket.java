/*
 * Carries a snapshot of a dealer's panel from the server to one client: the dealer entity's stats,
 * the state of a wager (phase, countdown, owner, the receiving player's flags) and a list of
 * members with their bets. The public constructor builds an ordinary update with closeScreen
 * false. closing() builds a packet whose only meaningful values are the entity id and closeScreen
 * true. encode and decode walk the fields in one fixed order, and handle passes the rebuilt packet
 * to ClientPacketHandler.handleDealerPanel on the main thread, only on the client.
 */
package com.fenlalin.network.packet;

import com.fenlalin.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Ships the whole panel in one packet. */
public class DealerPanelPacket {

    /**
     * One member row of the panel, holding a player id, a name, a long betValue and an int
     * betCount; encode writes these four fields per entry after the member count.
     */
    public static final class MemberEntry {
        private final UUID playerId;
        private final String name;
        private final long betValue;
        private final int betCount;

        public MemberEntry(final UUID playerId, final String name,
                           final long betValue, final int betCount) {
            this.playerId = playerId;
            this.name = name;
            this.betValue = betValue;
            this.betCount = betCount;
        }

        public UUID playerId() { return this.playerId; }
        public String name() { return this.name; }
        public long betValue() { return this.betValue; }
        public int betCount() { return this.betCount; }
    }

    /**
     * Identifies the dealer entity; closing() takes only this value from its caller and fixes
     * everything else.
     */
    private final int dealerEntityId;
    private final float dealerHealth;
    private final float dealerMaxHealth;
    private final int dealerSatiety;
    private final int dealerMaxSatiety;
    private final double dealerExperience;
    private final int dealerPocketFree;

    private final boolean hasWager;
    private final int phase;
    private final int remainingSeconds;
    /**
     * May be null, as in every closing() packet; encode writes a presence boolean before it, and
     * decode restores null when that boolean is false.
     */
    private final UUID ownerId;
    private final boolean selfIsOwner;
    private final boolean selfIsMember;
    private final boolean canCreate;
    private final boolean canStart;
    /** Tells the client to open. */
    private final boolean openScreen;
    /** Tells the client to close. */
    private final boolean closeScreen;

    /**
     * Stored as given, not copied; closing() passes Collections.emptyList(), which cannot be
     * modified, while decode always supplies a new ArrayList.
     */
    private final List<MemberEntry> members;

    /**
     * Delegates to the private constructor with closeScreen fixed to false, so closing() is the
     * only way outside this class to get a packet with closeScreen true.
     */
    public DealerPanelPacket(final int dealerEntityId,
                             final float dealerHealth,
                             final float dealerMaxHealth,
                             final int dealerSatiety,
                             final int dealerMaxSatiety,
                             final double dealerExperience,
                             final int dealerPocketFree,
                             final boolean hasWager,
                             final int phase,
                             final int remainingSeconds,
                             final UUID ownerId,
                             final boolean selfIsOwner,
                             final boolean selfIsMember,
                             final boolean canCreate,
                             final boolean canStart,
                             final boolean openScreen,
                             final List<MemberEntry> members) {
        this(dealerEntityId, dealerHealth, dealerMaxHealth, dealerSatiety, dealerMaxSatiety,
                dealerExperience, dealerPocketFree, hasWager, phase, remainingSeconds, ownerId,
                selfIsOwner, selfIsMember, canCreate, canStart, openScreen, false, members);
    }

    /** Close signal with an empty panel state. */
    public static DealerPanelPacket closing(final int dealerEntityId) {
        // Every value except the entity id is zero, false or null, and closeScreen is the only
        // true flag; on the wire the null owner becomes a single false boolean and the empty list
        // a member count of 0.
        return new DealerPanelPacket(dealerEntityId, 0F, 0F, 0, 0, 0D, 0,
                false, 0, 0, null, false, false, false, false, false, true, Collections.emptyList());
    }

    /**
     * Full constructor shared by the public constructor, closing() and decode; it is the only one
     * that accepts closeScreen.
     */
    private DealerPanelPacket(final int dealerEntityId,
                              final float dealerHealth,
                              final float dealerMaxHealth,
                              final int dealerSatiety,
                              final int dealerMaxSatiety,
                              final double dealerExperience,
                              final int dealerPocketFree,
                              final boolean hasWager,
                              final int phase,
                              final int remainingSeconds,
                              final UUID ownerId,
                              final boolean selfIsOwner,
                              final boolean selfIsMember,
                              final boolean canCreate,
                              final boolean canStart,
                              final boolean openScreen,
                              final boolean closeScreen,
                              final List<MemberEntry> members) {
        this.dealerEntityId = dealerEntityId;
        this.dealerHealth = dealerHealth;
        this.dealerMaxHealth = dealerMaxHealth;
        this.dealerSatiety = dealerSatiety;
        this.dealerMaxSatiety = dealerMaxSatiety;
        this.dealerExperience = dealerExperience;
        this.dealerPocketFree = dealerPocketFree;
        this.hasWager = hasWager;
        this.phase = phase;
        this.remainingSeconds = remainingSeconds;
        this.ownerId = ownerId;
        this.selfIsOwner = selfIsOwner;
        this.selfIsMember = selfIsMember;
        this.canCreate = canCreate;
        this.canStart = canStart;
        this.openScreen = openScreen;
        this.closeScreen = closeScreen;
        this.members = members;
    }

    public int dealerEntityId() { return this.dealerEntityId; }
    public float dealerHealth() { return this.dealerHealth; }
    public float dealerMaxHealth() { return this.dealerMaxHealth; }
    public int dealerSatiety() { return this.dealerSatiety; }
    public int dealerMaxSatiety() { return this.dealerMaxSatiety; }
    public double dealerExperience() { return this.dealerExperience; }
    public int dealerPocketFree() { return this.dealerPocketFree; }
    public boolean hasWager() { return this.hasWager; }
    public int phase() { return this.phase; }
    public int remainingSeconds() { return this.remainingSeconds; }
    public UUID ownerId() { return this.ownerId; }
    public boolean selfIsOwner() { return this.selfIsOwner; }
    public boolean selfIsMember() { return this.selfIsMember; }
    public boolean canCreate() { return this.canCreate; }
    public boolean canStart() { return this.canStart; }
    public boolean openScreen() { return this.openScreen; }
    public boolean closeScreen() { return this.closeScreen; }

    /**
     * Returns the stored list itself, so a change made to it after construction is what encode
     * later writes.
     */
    public List<MemberEntry> members() { return this.members; }

    /**
     * Writes the fields in declaration order, with two variations: ownerId is preceded by a
     * boolean saying whether it is present, and the member list is written as its size followed by
     * each entry's id, name, betValue and betCount. The buffer carries no field names, so decode
     * must read in exactly this order.
     */
    public static void encode(final DealerPanelPacket message, final FriendlyByteBuf buffer) {
        buffer.m_130130_(message.dealerEntityId);
        buffer.writeFloat(message.dealerHealth);
        buffer.writeFloat(message.dealerMaxHealth);
        buffer.m_130130_(message.dealerSatiety);
        buffer.m_130130_(message.dealerMaxSatiety);
        buffer.writeDouble(message.dealerExperience);
        buffer.m_130130_(message.dealerPocketFree);
        buffer.writeBoolean(message.hasWager);
        buffer.m_130130_(message.phase);
        buffer.m_130130_(message.remainingSeconds);
        // The presence flag lets a null owner travel without a UUID; a closing() packet spends one
        // boolean here.
        buffer.writeBoolean(message.ownerId != null);
        if (message.ownerId != null) {
            buffer.m_130077_(message.ownerId);
        }
        buffer.writeBoolean(message.selfIsOwner);
        buffer.writeBoolean(message.selfIsMember);
        buffer.writeBoolean(message.canCreate);
        buffer.writeBoolean(message.canStart);
        buffer.writeBoolean(message.openScreen);
        buffer.writeBoolean(message.closeScreen);
        // The count goes first so decode knows how many four-field entries follow.
        buffer.m_130130_(message.members.size());
        for (final MemberEntry entry : message.members) {
            buffer.m_130077_(entry.playerId());
            buffer.m_130070_(entry.name());
            buffer.m_130103_(entry.betValue());
            buffer.m_130130_(entry.betCount());
        }
    }

    /**
     * Reads back in encode's order and rebuilds through the private constructor, so closeScreen
     * survives the round trip.
     */
    public static DealerPanelPacket decode(final FriendlyByteBuf buffer) {
        final int dealerEntityId = buffer.m_130242_();
        final float dealerHealth = buffer.readFloat();
        final float dealerMaxHealth = buffer.readFloat();
        final int dealerSatiety = buffer.m_130242_();
        final int dealerMaxSatiety = buffer.m_130242_();
        final double dealerExperience = buffer.readDouble();
        final int dealerPocketFree = buffer.m_130242_();
        final boolean hasWager = buffer.readBoolean();
        final int phase = buffer.m_130242_();
        final int remainingSeconds = buffer.m_130242_();
        final boolean hasOwner = buffer.readBoolean();
        // A UUID is read only when the flag was true; otherwise the owner stays null, matching
        // what encode wrote.
        final UUID ownerId = hasOwner ? buffer.m_130259_() : null;
        final boolean selfIsOwner = buffer.readBoolean();
        final boolean selfIsMember = buffer.readBoolean();
        final boolean canCreate = buffer.readBoolean();
        final boolean canStart = buffer.readBoolean();
        final boolean openScreen = buffer.readBoolean();
        final boolean closeScreen = buffer.readBoolean();
        final int size = buffer.m_130242_();
        final List<MemberEntry> members = new ArrayList<>();
        // For a count of 3 the loop reads three groups of id, name, value and count in turn.
        for (int index = 0; index < size; index++) {
            final UUID playerId = buffer.m_130259_();
            final String name = buffer.m_130136_(32);
            final long betValue = buffer.m_130258_();
            final int betCount = buffer.m_130242_();
            members.add(new MemberEntry(playerId, name, betValue, betCount));
        }
        return new DealerPanelPacket(dealerEntityId, dealerHealth, dealerMaxHealth, dealerSatiety, dealerMaxSatiety,
                dealerExperience, dealerPocketFree, hasWager, phase, remainingSeconds, ownerId,
                selfIsOwner, selfIsMember, canCreate, canStart, openScreen, closeScreen, members);
    }

    /**
     * The handler is called on the network thread, so the client work is queued with enqueueWork
     * to run on the main thread. DistExecutor.unsafeRunWhenOn with Dist.CLIENT and the nested
     * supplier keeps ClientPacketHandler from being touched on a dedicated server.
     * setPacketHandled(true) marks the message consumed once the work is queued.
     */
    public static void handle(final DealerPanelPacket message, final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleDealerPanel(message)));
        context.setPacketHandled(true);
    }
}
