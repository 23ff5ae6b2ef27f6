package com.fenlalin.draw;

import com.fenlalin.util.ModConstants;

import net.minecraft.util.RandomSource;

/**
 * An immutable dice outcome. {@code point} is clamped to 1..6.
 */
public final class DiceRoll {

    private final int point;
    private final boolean red;

    private DiceRoll(int point, boolean red) {
        this.point = point;
        this.red = red;
    }

    public static DiceRoll of(int point, boolean red) {
        return new DiceRoll(clampPoint(point), red);
    }

    /**
     * Rolls one dice, then may shift the point once up or down by one, driven
     * by a luck and altar based bias. The color is red with a chance that
     * grows with luck.
     */
    public static DiceRoll roll(RandomSource random, int luck, long altarValue) {
        // Starts uniform in 1..6, and a shift never leaves that range: a 6 pushed up stays 6, a 1
        // pushed down stays 1.
        int point = random.m_188503_(ModConstants.MAX_DICE_POINT) + ModConstants.MIN_DICE_POINT;
        double bias = biasChance(luck, altarValue);
        // At most one random number is drawn for the shift, and none when bias is 0, so the later
        // draws from the same seed depend on the sign of the bias.
        if (bias > 0 && random.m_188500_() < bias) {
            point = clampPoint(point + 1);
        } else if (bias < 0 && random.m_188500_() < -bias) {
            point = clampPoint(point - 1);
        }
        boolean red = random.m_188500_() < redChance(luck);
        return new DiceRoll(point, red);
    }

    public static double redChance(int luck) {
        // Example: luck 30 gives 0.3. Luck 0 or below is never red, 100 or more is always red.
        return clamp(luck / (double) ModConstants.MAX_LUCK, 0.0, 1.0);
    }

    /**
     * Probability of shifting the dice up (positive) or down (negative) one
     * point, clamped to +/-0.5. Luck is judged against a baseline of 80: below
     * it ramps down over 80 points, above it ramps up over 20 points. The altar
     * value adds a non-negative term scaled by 100000. The luck term weighs 70%
     * and the altar term 30%.
     */
    public static double biasChance(int luck, long altarValue) {
        // Example: luck 80 with altar 0 gives 0. Luck 90 with altar 50000 gives 0.5*0.7 + 0.5*0.3
        // = 0.5. Luck 0 gives -0.7, clamped to -0.5.
        double luckTerm = luck >= ModConstants.BASE_LUCK
                ? (luck - ModConstants.BASE_LUCK) / (double) Math.max(1, ModConstants.MAX_LUCK - ModConstants.BASE_LUCK)
                : (luck - ModConstants.BASE_LUCK) / (double) Math.max(1, ModConstants.BASE_LUCK);
        double altarTerm = Math.max(0L, altarValue) / (double) Math.max(1L, ModConstants.ALTAR_MAX_VALUE);
        double blended = luckTerm * ModConstants.LUCK_BIAS_WEIGHT + altarTerm * ModConstants.ALTAR_BIAS_WEIGHT;
        return clamp(blended, -ModConstants.MAX_POINT_BIAS_CHANCE, ModConstants.MAX_POINT_BIAS_CHANCE);
    }

    public int point() {
        return point;
    }

    public boolean isRed() {
        return red;
    }

    /** Stable color id for commands and notifications. */
    public String colorId() {
        return red ? ModConstants.ENTRY_COLOR_RED : ModConstants.ENTRY_COLOR_BLACK;
    }

    private static int clampPoint(int point) {
        return Math.max(ModConstants.MIN_DICE_POINT, Math.min(ModConstants.MAX_DICE_POINT, point));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
