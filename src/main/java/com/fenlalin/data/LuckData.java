package com.fenlalin.data;

import com.fenlalin.util.ModConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level store mapping each player UUID to their personal luck value.
 *
 * Players without an entry count as having the default luck of 80.
 */
public class LuckData extends SavedData {

    private static final String TAG_ENTRIES = "luck";
    private static final String TAG_VALUE = "value";
    private static final String TAG_BIRTH = "birth";
    private static final String TAG_CREATED = "created";
    /** Stored origins above this are treated as legacy values and replaced. */
    private static final long LEGACY_ORIGIN_THRESHOLD = 1_000_000_000L;

    private final Map<UUID, Entry> entries = new HashMap<>();

    private long createdMillis;

    public static LuckData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                LuckData::load, LuckData::new, ModConstants.LUCK_DATA_NAME);
    }

    public static LuckData load(CompoundTag tag) {
        LuckData data = new LuckData();
        // A value of 0 or less means no creation time yet; ensureCreated fills it in on first use.
        data.createdMillis = tag.m_128454_(TAG_CREATED);
        CompoundTag entries = tag.m_128469_(TAG_ENTRIES);
        for (String key : entries.m_128431_()) {
            try {
                UUID playerId = UUID.fromString(key);
                Tag raw = entries.m_128423_(key);
                // Current entries are compounds and old ones are bare numbers. Any other tag type
                // is skipped without error.
                if (raw instanceof CompoundTag compound) {
                    data.entries.put(playerId, new Entry(compound.m_128451_(TAG_VALUE), compound.m_128454_(TAG_BIRTH)));
                } else if (raw instanceof NumericTag numeric) {
                    // Legacy entry: a bare number with no origin. 0 lets ensure() assign one later.
                    data.entries.put(playerId, new Entry(numeric.m_7047_(), 0L));
                }
            } catch (IllegalArgumentException ignored) {
                // A malformed key in the save file is dropped rather than aborting the whole load.
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag entries = new CompoundTag();
        // Every entry is written in the compound form, so bare-number entries are converted on the
        // next save.
        for (Map.Entry<UUID, Entry> entry : this.entries.entrySet()) {
            CompoundTag compound = new CompoundTag();
            compound.m_128405_(TAG_VALUE, entry.getValue().value);
            compound.m_128356_(TAG_BIRTH, entry.getValue().birth);
            entries.m_128365_(entry.getKey().toString(), compound);
        }
        tag.m_128365_(TAG_ENTRIES, entries);
        tag.m_128356_(TAG_CREATED, createdMillis);
        return tag;
    }

    public int luckOf(UUID playerId) {
        Entry entry = this.entries.get(playerId);
        // This default must match the 80 used by ensure(), or creating an entry would change a
        // player's reported luck.
        return entry == null ? ModConstants.BASE_LUCK : entry.value;
    }

    /** The origin stored for this player's luck entry, or 0 if unknown/missing. */
    public long birthOf(UUID playerId) {
        Entry entry = this.entries.get(playerId);
        return entry == null ? 0L : entry.birth;
    }

    public long createdMillis() {
        return createdMillis;
    }

    /** Sets the creation time to {@code nowMillis} if none is stored yet, and returns it. */
    public long ensureCreated(long nowMillis) {
        if (createdMillis <= 0L) {
            createdMillis = nowMillis;
            m_77762_();
        }
        return createdMillis;
    }

    /**
     * Ensures the player has a luck entry, creating one with the default luck and the given
     * {@code now} origin if absent, or replacing a missing or legacy origin with {@code now}.
     * Returns the entry.
     */
    public Entry ensure(UUID playerId, long now) {
        Entry entry = this.entries.get(playerId);
        if (entry == null) {
            // A new entry uses the same default as luckOf, so creating it changes only the stored
            // origin.
            entry = new Entry(ModConstants.BASE_LUCK, now);
            this.entries.put(playerId, entry);
            m_77762_();
        } else if (entry.birth <= 0 || entry.birth > LEGACY_ORIGIN_THRESHOLD) {
            entry.birth = now;
            m_77762_();
        }
        // This is the live stored entry, so later setLuck calls are visible through it.
        return entry;
    }

    public void setLuck(UUID playerId, int value) {
        Entry entry = this.entries.get(playerId);
        if (entry == null) {
            // An entry created here has origin 0, so the next ensure() call assigns its origin.
            entry = new Entry(value, 0L);
            this.entries.put(playerId, entry);
        } else {
            entry.value = value;
        }
        m_77762_();
    }

    /** Number of players with a tracked luck entry. */
    public int trackedPlayers() {
        return this.entries.size();
    }

    /** Stored per-player state. */
    public static final class Entry {
        /**
         * Value and birth are changed in place by ensure() and setLuck(); Entry holds no other
         * state.
         */
        private int value;
        /** The origin of this entry, or 0 for a legacy entry. */
        private long birth;

        private Entry(int value, long birth) {
            this.value = value;
            this.birth = birth;
        }

        public int value() {
            return value;
        }

        public long birth() {
            return birth;
        }
    }
}
