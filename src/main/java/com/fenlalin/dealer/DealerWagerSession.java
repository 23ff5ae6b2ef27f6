package com.fenlalin.dealer;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One forming or running wager at a dealer table: the member roster (at most eight players),
 * each member's bet box and the countdown state.
 */
public final class DealerWagerSession {

    public enum Phase {
        /** Players can join and put in items. */
        RECRUIT,
        /** The wager is running. */
        RUNNING
    }

    private final UUID dealerId;

    private final UUID ownerId;

    /**
     * Roster order gives each member's slot index. Removing a member shifts everyone after them
     * down by one.
     */
    private final List<UUID> members = new ArrayList<>();

    /**
     * Boxes outlive membership. removeMember keeps the box so its items can still be returned
     * through takeBox.
     */
    private final Map<UUID, DealerBetBox> boxes = new HashMap<>();

    /** Players already reminded. */
    private final Set<UUID> reminded = new HashSet<>();

    private final long startTick;

    private Phase phase = Phase.RECRUIT;

    /** The last countdown second that was handled. */
    private int lastSecond = ModConstants.DEALER_WAGER_RECRUIT_SECONDS;

    /** Whether the pull has been started. */
    private boolean pullStarted;

    public DealerWagerSession(UUID dealerId, UUID ownerId, long startTick) {
        this.dealerId = dealerId;
        this.ownerId = ownerId;
        this.startTick = startTick;
    }

    public UUID dealerId() {
        return dealerId;
    }

    public UUID ownerId() {
        return ownerId;
    }

    public List<UUID> members() {
        return members;
    }

    public int memberCount() {
        return members.size();
    }

    public boolean isMember(UUID playerId) {
        return members.contains(playerId);
    }

    public boolean isFull() {
        // A session holds at most eight members.
        return members.size() >= ModConstants.DEALER_WAGER_MAX_PLAYERS;
    }

    /** Registers the player and hands them an empty box; {@code false} if full. */
    public boolean addMember(UUID playerId) {
        if (members.contains(playerId)) {
            // Re-adding a current member succeeds and keeps their existing box.
            return true;
        }
        if (isFull()) {
            return false;
        }
        members.add(playerId);
        // This replaces any box kept from an earlier membership, so that box must be taken first
        // or its contents are lost.
        boxes.put(playerId, new DealerBetBox());
        return true;
    }

    /**
     * Drops the player from the roster. Their box is kept until it is taken with
     * {@link #takeBox}.
     */
    public boolean removeMember(UUID playerId) {
        // Clearing the reminder means a player who rejoins is reminded again.
        reminded.remove(playerId);
        return members.remove(playerId);
    }

    public DealerBetBox box(UUID playerId) {
        return boxes.get(playerId);
    }

    /** Hands the box over and forgets it. */
    public DealerBetBox takeBox(UUID playerId) {
        return boxes.remove(playerId);
    }

    /** The player's slot index in the roster, or -1 when they are not a member. */
    public int slotOf(UUID playerId) {
        return members.indexOf(playerId);
    }

    public Phase phase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public long startTick() {
        return startTick;
    }

    public int lastSecond() {
        return lastSecond;
    }

    public void setLastSecond(int lastSecond) {
        this.lastSecond = lastSecond;
    }

    public boolean isPullStarted() {
        return pullStarted;
    }

    public void setPullStarted(boolean pullStarted) {
        this.pullStarted = pullStarted;
    }

    /** @return {@code true} only if the player had not been reminded yet */
    public boolean markReminded(UUID playerId) {
        // Set.add returns true only on the first mark for this player.
        return reminded.add(playerId);
    }
}
