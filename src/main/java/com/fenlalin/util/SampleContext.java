package com.fenlalin.util;

// Immutable inputs to the sample spaces: the point, overflow, luck, color and seed.
// derive() produces an independent context with a seed mixed from a counter.
public final class SampleContext {
    /**
     * Point 0 makes fromDraw false for this context, and luck starts at BASE_LUCK (80).
     */
    public static final SampleContext DEFAULT = new SampleContext(0, 0, ModConstants.BASE_LUCK, false, 0L);

    private final int point;
    private final int overflow;
    private final int luck;
    private final boolean red;
    private final long seed;

    public SampleContext(int point, int overflow, int luck, boolean red, long seed) {
        this.point = point;
        this.overflow = overflow;
        this.luck = luck;
        this.red = red;
        this.seed = seed;
    }

    public int point() {
        return point;
    }

    public int overflow() {
        return overflow;
    }

    public int luck() {
        return luck;
    }

    public boolean red() {
        return red;
    }

    public long seed() {
        return seed;
    }

    // Derives an independent context for the given counter: same inputs, distinct seed stream.
    public SampleContext derive(long counter) {
        return new SampleContext(point, overflow, luck, red, mix(seed, counter));
    }

    /**
     * The same seed and counter always yield the same result. The multiply wraps modulo 2^64, and
     * the shift folds high bits into the low ones.
     */
    private static long mix(long seed, long value) {
        long mixed = seed ^ value;
        mixed *= 0x9E3779B97F4A7C15L;
        mixed ^= mixed >>> 30;
        return mixed;
    }

    // True when the context came from a real draw (point 0 is the DEFAULT context).
    public boolean fromDraw() {
        // Dice points start at MIN_DICE_POINT (1), so any positive point means the context came
        // from a draw.
        return point > 0;
    }
}
