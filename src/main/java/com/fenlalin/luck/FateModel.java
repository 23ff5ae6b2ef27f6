/*
 * Turns a player's age in ticks into a deterministic fate score clamped to [-50, 50]. Three
 * channels with day, month and year periods are weighted 0.45, 0.35 and 0.20, so the weights sum
 * to 1 before scaling by 50.
 */
package com.fenlalin.luck;

import com.fenlalin.util.ModConstants;

public final class FateModel {
    private static final double DAY_WEIGHT = 0.45D;
    private static final double MONTH_WEIGHT = 0.35D;
    private static final double YEAR_WEIGHT = 0.20D;

    private FateModel() {
    }

    public static double value(final long birthTick, final long nowTick, final long phaseSeed) {
        // A birth tick later than now counts as zero elapsed time.
        final long elapsed = Math.max(0L, nowTick - birthTick);
        final double day = DAY_WEIGHT * channel(elapsed, ModConstants.LUCK_DAY_TICKS, phaseSeed);
        // Each channel mixes the seed differently, so the three cycles are offset independently
        // rather than in step.
        final double month = MONTH_WEIGHT * channel(elapsed, ModConstants.LUCK_MONTH_TICKS, phaseSeed * 31L + 17L);
        final double year = YEAR_WEIGHT * channel(elapsed, ModConstants.LUCK_YEAR_TICKS, phaseSeed * 131L + 71L);
        return Math.max(-50.0D,
                Math.min(50.0D, 50.0D * (day + month + year)));
    }

    // Splits the period into twelve rising/falling phases of six lines each and scores the current one in [-1, 1].
    private static double channel(final long elapsed, final long period, final long phaseSeed) {
        final long span = Math.max(1L, period / ModConstants.LUCK_PHASE_STEPS);
        // The seed shifts the cycle by fewer than span ticks, one phase span at most.
        final long phase = Math.floorMod(phaseSeed, span);
        final long shifted = Math.floorMod(elapsed + phase, period);
        int hexagram = (int) (12L * shifted / period);
        int line = (int) ((72L * shifted / period) % 6L);
        hexagram = Math.max(0, Math.min(11, hexagram));
        line = Math.max(0, Math.min(5, line));
        // Yang climbs from 1 at hexagram 0 to 6 at hexagram 5, then falls: hexagram 6 gives 5 and
        // 11 gives 0.
        final int yang = hexagram < 6 ? hexagram + 1 : 11 - hexagram;
        final boolean lineYang = hexagram < 6 ? line <= hexagram : line > hexagram - 6;
        final double lineValue = lineYang ? 1.0D : -1.0D;
        return 0.75D * (yang - 3) / 3.0D + 0.25D * lineValue;
    }
}
