package com.fenlalin.data;

import com.fenlalin.util.ModConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level counter of dice uses per player. Only the progress towards the next reward is kept;
 * completed cycles are paid out by the caller.
 */
public class DealerUsageData extends SavedData {

    private static final String TAG_ENTRIES = "usage";

    private final Map<UUID, Integer> entries = new HashMap<>();

    public static DealerUsageData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                DealerUsageData::load, DealerUsageData::new, ModConstants.DEALER_USAGE_DATA_NAME);
    }

    public static DealerUsageData load(CompoundTag tag) {
        DealerUsageData data = new DealerUsageData();
        CompoundTag entries = tag.m_128469_(TAG_ENTRIES);
        for (String key : entries.m_128431_()) {
            try {
                data.entries.put(UUID.fromString(key), entries.m_128451_(key));
            } catch (IllegalArgumentException ignored) {
                // Keys that are not valid UUIDs are skipped.
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag entries = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : this.entries.entrySet()) {
            entries.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_(TAG_ENTRIES, entries);
        return tag;
    }

    public int usageOf(UUID playerId) {
        Integer value = this.entries.get(playerId);
        return value == null ? 0 : value;
    }

    /**
     * Records one use for the player.
     *
     * @param playerId   the player who used it
     * @param perReward  uses required for one reward (at least 1)
     * @return how many rewards the new count completes; the remainder is kept for the next cycle
     */
    public int addUsage(UUID playerId, int perReward) {
        // Clamping to 1 keeps the division below from failing on a zero or negative perReward.
        // With such a value every use pays exactly one reward.
        int threshold = Math.max(1, perReward);
        // Stored progress is always below the threshold it was last reduced by. For example, 63
        // stored with perReward 64 gives total 64, 1 reward and 0 kept.
        int total = usageOf(playerId) + 1;
        int rewards = total / threshold;
        // If perReward shrinks between calls, several rewards can come at once. For example, 63
        // stored with perReward 10 gives total 64, 6 rewards and 4 kept.
        this.entries.put(playerId, total % threshold);
        // Marks the data dirty so the new count is written with the world.
        m_77762_();
        return rewards;
    }
}
