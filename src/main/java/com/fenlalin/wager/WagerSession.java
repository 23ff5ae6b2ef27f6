/*
 * Holds the mutable state of one wager: the initiator id, the current area, an ordered area list,
 * the joined ids, the notified ids, the start tick, the phase and the last announced countdown
 * second. The area list only grows. joinedPlayers is rebuilt from it after every join or leave, so
 * joined order follows area-list order rather than join order, and WagerService's modulo-6 slots
 * depend on that.
 */
package com.fenlalin.wager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class WagerSession {
    private final UUID ownerId;
    /**
     * Copied in the constructor. addAreaPlayer appends to it and nothing removes entries, so each
     * player's position stays fixed.
     */
    private final List<UUID> areaPlayers;

    public enum Phase {
        COUNTDOWN,
        RUNNING
    }

    private final Set<UUID> joinedIds = new LinkedHashSet<>();
    /**
     * joinedIds answers membership checks; this list is the derived, ordered view handed to
     * callers.
     */
    private final List<UUID> joinedPlayers = new ArrayList<>();
    private final Set<UUID> notified = new LinkedHashSet<>();
    private final long startTick;
    private WagerArea area;
    private Phase phase = Phase.COUNTDOWN;
    /**
     * Starts at the full countdown, so the first drop below it triggers an announcement.
     */
    private int lastCountdownSecond;

    public WagerSession(UUID ownerId, WagerArea area, List<UUID> areaPlayers, long startTick, int countdownSeconds) {
        this.ownerId = ownerId;
        this.area = area;
        this.areaPlayers = new ArrayList<>(areaPlayers);
        this.startTick = startTick;
        this.lastCountdownSecond = countdownSeconds;
    }

    public UUID ownerId() {
        return ownerId;
    }

    public WagerArea area() {
        return area;
    }

    public void setArea(WagerArea area) {
        this.area = area;
    }

    /**
     * Returns the live list rather than a copy, as do joinedPlayers and notified.
     */
    public List<UUID> areaPlayers() {
        return areaPlayers;
    }

    public List<UUID> joinedPlayers() {
        return joinedPlayers;
    }

    public Set<UUID> notified() {
        return notified;
    }

    public long startTick() {
        return startTick;
    }

    public Phase phase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public int lastCountdownSecond() {
        return lastCountdownSecond;
    }

    public void setLastCountdownSecond(int lastCountdownSecond) {
        this.lastCountdownSecond = lastCountdownSecond;
    }

    public boolean isInAreaList(UUID id) {
        return areaPlayers.contains(id);
    }

    public boolean isJoined(UUID id) {
        return joinedIds.contains(id);
    }

    /**
     * Appends only when absent and returns whether the id was added.
     */
    public boolean addAreaPlayer(UUID id) {
        if (areaPlayers.contains(id)) {
            return false;
        }
        areaPlayers.add(id);
        return true;
    }

    /**
     * A player not yet on the area list is appended to its end, so late joiners take the highest
     * indices.
     */
    public void join(UUID id) {
        addAreaPlayer(id);
        joinedIds.add(id);
        refreshJoinedPlayers();
    }

    public void leave(UUID id) {
        joinedIds.remove(id);
        refreshJoinedPlayers();
    }

    /**
     * Returns false when the id was already marked.
     */
    public boolean markNotified(UUID id) {
        return notified.add(id);
    }

    public boolean isNotified(UUID id) {
        return notified.contains(id);
    }

    /**
     * Rebuilt by scanning the whole area list and keeping joined ids, which is what fixes the
     * order.
     */
    private void refreshJoinedPlayers() {
        joinedPlayers.clear();
        for (UUID id : areaPlayers) {
            if (joinedIds.contains(id)) {
                joinedPlayers.add(id);
            }
        }
    }
}
