package com.fenlalin.draw;

import com.fenlalin.config.PrizeEntry;
import com.fenlalin.config.PrizeRegion;
import com.fenlalin.util.ModConstants;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * Region selection and weighted picking of prize entries.
 */
public final class RegionSelector {
    private RegionSelector() {
    }

    /** The requested point when a region has exactly that tier, otherwise {@code maxTier}; 1 when there are no regions. */
    public static int baseTier(List<PrizeRegion> sortedRegions, int maxTier, int point) {
        if (sortedRegions.isEmpty()) {
            return 1;
        }
        for (PrizeRegion region : sortedRegions) {
            // Only an exact tier match returns the point itself. Any miss falls back to maxTier,
            // even when the point lies below every region.
            if (region.tierOrZero() == point) {
                return point;
            }
        }
        return maxTier;
    }

    /** How far the point lies above the hit tier, never negative. */
    public static int overflow(int point, int hitTier) {
        // Point 7 on tier 5 gives 2. Point 3 on tier 5 gives 0.
        return Math.max(0, point - hitTier);
    }

    public static int clampTier(int tier, int minTier, int maxTier) {
        // If minTier exceeds maxTier, the result is minTier.
        return Math.max(minTier, Math.min(maxTier, tier));
    }

    /**
     * The usable region for a target tier: the one with exactly that tier, else the nearest one above, else the nearest one
     * below; null when no region is usable.
     */
    public static PrizeRegion select(List<PrizeRegion> regions, int targetTier) {
        PrizeRegion exact = null;
        PrizeRegion above = null;
        PrizeRegion below = null;
        for (PrizeRegion region : regions) {
            int tier = region.tierOrZero();
            // Unusable regions are skipped before any tier comparison, so a usable farther tier
            // wins over an unusable exact one.
            if (!isUsable(region)) {
                continue;
            }
            if (tier == targetTier) {
                // With several usable regions at the target tier, the last in list order wins.
                // Ties above or below keep the first one found.
                exact = region;
            } else if (tier > targetTier && (above == null || tier < above.tierOrZero())) {
                above = region;
            } else if (tier < targetTier && (below == null || tier > below.tierOrZero())) {
                below = region;
            }
        }
        if (exact != null) {
            return exact;
        }
        // Above is preferred even when below is closer. For target 5 with tiers 3 and 9, tier 9 is
        // chosen.
        return above != null ? above : below;
    }

    /**
     * Whether the region holds at least one selectable entry with a positive weight.
     */
    public static boolean isUsable(PrizeRegion region) {
        if (region == null) {
            return false;
        }
        for (PrizeEntry entry : region.entriesOrEmpty()) {
            // A region whose entries are all unselectable or non-positive in weight is unusable.
            if (entry.isSelectable() && entry.weightOrZero() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the region holds a selectable, positively weighted entry of the requested color. If so, only entries of that color
     * compete in the pool.
     */
    private static boolean colorOwnsPool(PrizeRegion region, boolean redPoint) {
        for (PrizeEntry entry : region.entriesOrEmpty()) {
            if (entry.isSelectable() && entry.weightOrZero() > 0 && entry.isRed() == redPoint) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether an entry competes: it must be selectable and, when the requested color owns the pool, of that color.
     */
    private static boolean isCandidate(PrizeEntry entry, boolean redPoint, boolean colorOwned) {
        // When the requested color does not own the pool, entries of both colors compete.
        return entry.isSelectable() && (!colorOwned || entry.isRed() == redPoint);
    }

    /** The largest weight among the competing entries, or 0 when none do. */
    private static double poolMaxWeight(PrizeRegion region, boolean redPoint, boolean colorOwned) {
        double max = 0;
        for (PrizeEntry entry : region.entriesOrEmpty()) {
            if (isCandidate(entry, redPoint, colorOwned)) {
                max = Math.max(max, entry.weightOrZero());
            }
        }
        return max;
    }

    /**
     * An entry's weight boosted by overflow: each overflow point adds 25% scaled by the entry's rarity relative to the pool's
     * largest weight. Without overflow or a positive weight the plain weight is returned.
     */
    public static double effectiveWeight(PrizeEntry entry, double poolMaxWeight, int overflow) {
        double weight = entry.weightOrZero();
        if (weight <= 0 || overflow <= 0 || poolMaxWeight <= 0) {
            return weight;
        }
        // Example: with weights 10 and 40 and overflow 2, the rarity of 10 is 0.75, giving 10 * (1
        // + 2 * 0.25 * 0.75) = 13.75. The entry with weight 40 has rarity 0 and stays 40.
        double rarity = 1.0 - Math.min(1.0, weight / poolMaxWeight);
        return weight * (1.0 + overflow * ModConstants.OVERFLOW_WEIGHT_BONUS * rarity);
    }

    /** The sum of the competing entries' effective weights. */
    public static double totalWeight(PrizeRegion region, boolean redPoint, int overflow) {
        return totalWeight(region, redPoint, overflow, colorOwnsPool(region, redPoint));
    }

    private static double totalWeight(PrizeRegion region, boolean redPoint, int overflow, boolean colorOwned) {
        double max = poolMaxWeight(region, redPoint, colorOwned);
        double result = 0;
        for (PrizeEntry entry : region.entriesOrEmpty()) {
            if (isCandidate(entry, redPoint, colorOwned)) {
                result += effectiveWeight(entry, max, overflow);
            }
        }
        return result;
    }

    /**
     * Weighted pick among the competing entries by effective weight; null when the total weight is not positive.
     */
    public static PrizeEntry pick(RandomSource random, PrizeRegion region, boolean redPoint, int overflow) {
        boolean colorOwned = colorOwnsPool(region, redPoint);
        double max = poolMaxWeight(region, redPoint, colorOwned);
        // Uses the same pool and max as the loop below, so the accumulated weights sum in the same
        // order to weightSum.
        double weightSum = totalWeight(region, redPoint, overflow, colorOwned);
        if (weightSum <= 0) {
            return null;
        }
        double roll = random.m_188500_() * weightSum;
        double accumulated = 0;
        for (PrizeEntry entry : region.entriesOrEmpty()) {
            if (!isCandidate(entry, redPoint, colorOwned)) {
                continue;
            }
            double weight = effectiveWeight(entry, max, overflow);
            // Entries without a positive weight are never picked.
            if (weight <= 0) {
                continue;
            }
            accumulated += weight;
            // Strict comparison: each entry covers rolls from the previous total up to but not
            // including its own. With weights 1 and 3, rolls below 1 pick the first entry.
            if (accumulated > roll) {
                return entry;
            }
        }
        return null;
    }
}
