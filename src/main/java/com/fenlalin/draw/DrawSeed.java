package com.fenlalin.draw;

import java.security.SecureRandom;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

/**
 * Builds the draw seed by mixing the time, the player's UUID, a coordinate
 * hash, the dimension, the draw sequence, a digest of the offerings and a
 * random value from a cryptographic source.
 */
public final class DrawSeed {

    private static final long BASE = 2611923443488327891L;
    private static final long ODD_MULTIPLIER = 0x9E37_79B9_7F4A_7C15L;
    private static final int SHIFT = 30;
    private static final SecureRandom ENTROPY = new SecureRandom();

    private DrawSeed() {
    }

    /**
     * The SecureRandom term makes every call differ even for identical inputs, so a draw is
     * replayed from the logged seed, not from these inputs. The order of the mixes matters.
     */
    public static long of(ServerPlayer player, long timeMillis, int sequence, List<Offering> offerings) {
        long seed = BASE;
        seed = mix(seed, timeMillis);
        seed = mix(seed, player.m_20148_().getMostSignificantBits());
        seed = mix(seed, player.m_20148_().getLeastSignificantBits());
        seed = mix(seed, coordinateHash(player));
        seed = mix(seed, player.m_9236_().m_46472_().m_135782_().hashCode());
        seed = mix(seed, sequence);
        seed = mix(seed, digest(offerings));
        seed = mix(seed, ENTROPY.nextLong());
        return seed;
    }

    /** Hash of the player's block coordinates. */
    public static long coordinateHash(ServerPlayer player) {
        long x = Mth.m_14107_(player.m_20185_());
        long y = Mth.m_14107_(player.m_20186_());
        long z = Mth.m_14107_(player.m_20189_());
        // Uses floored block coordinates in long arithmetic; overflow wraps silently.
        long mix = x * 3_129_871L ^ z * 116_129_781L ^ y;
        return mix * mix * 42_317_861L + mix * 11L;
    }

    /** XOR, multiply by an odd constant, then fold the high bits down. */
    public static long mix(long seed, long value) {
        // Multiplying by an odd constant is invertible modulo 2^64, so this step loses no bits of
        // the XOR result.
        long state = seed ^ value;
        state *= ODD_MULTIPLIER;
        state ^= state >>> SHIFT;
        return state;
    }

    private static long digest(List<Offering> offerings) {
        long digest = 0L;
        // Null and empty lists both give 0. The digest depends on the order of the offerings.
        if (offerings == null) {
            return digest;
        }
        for (Offering offering : offerings) {
            digest = mix(digest, offering.itemId().hashCode());
            digest = mix(digest, offering.count());
        }
        return digest;
    }
}
