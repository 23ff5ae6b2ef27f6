// Stand-in for the host's RandomSource (Minecraft/Forge are not served here).
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; create() gives one on the java.util.Random LCG (as LegacyRandomSource). */
public interface RandomSource {
    /** create(): seeded from the clock. */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random().nextLong() ^ System.nanoTime());
    }

    /** create(seed). */
    static RandomSource m_216335_(final long seed) {
        return new JavaRandom(seed);
    }

    /** createNewThreadLocalInstance(). */
    static RandomSource m_216343_() {
        return m_216327_();
    }

    /** createThreadSafe(). */
    static RandomSource m_216337_() {
        return m_216327_();
    }

    /** fork(): a new source seeded from this one. */
    RandomSource m_213769_();

    /** setSeed(seed). */
    void m_188584_(long seed);

    /** nextInt(). */
    int m_188502_();

    /** nextInt(bound): 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);

    /** nextIntBetweenInclusive(min, max). */
    default int m_216332_(final int min, final int max) {
        return m_188503_(max - min + 1) + min;
    }

    /** nextInt(origin, bound): origin (inclusive) to bound (exclusive). */
    default int m_216339_(final int origin, final int bound) {
        if (origin >= bound) {
            throw new IllegalArgumentException("bound - origin is non positive");
        }
        return origin + m_188503_(bound - origin);
    }

    /** nextLong(). */
    long m_188505_();

    /** nextBoolean(). */
    boolean m_188499_();

    /** nextFloat(): 0 (inclusive) to 1 (exclusive). */
    float m_188501_();

    /** nextDouble(): 0 (inclusive) to 1 (exclusive). */
    double m_188500_();

    /** nextGaussian(). */
    double m_188583_();

    /** triangle(center, spread). */
    default double m_216328_(final double center, final double spread) {
        return center + spread * (m_188500_() - m_188500_());
    }

    /** consumeCount(n). */
    default void m_190110_(final int count) {
        for (int i = 0; i < count; i++) {
            m_188502_();
        }
    }

    /** The plain implementation: java.util.Random's 48-bit LCG. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(final long seed) {
            this.random = new Random(seed);
        }

        @Override
        public RandomSource m_213769_() {
            return new JavaRandom(random.nextLong());
        }

        @Override
        public void m_188584_(final long seed) {
            random.setSeed(seed);
        }

        @Override
        public int m_188502_() {
            return random.nextInt();
        }

        @Override
        public int m_188503_(final int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("Bound must be positive");
            }
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public double m_188583_() {
            return random.nextGaussian();
        }
    }
}
