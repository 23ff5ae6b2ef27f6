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

    /** nextInt(bound): 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);

    /** nextFloat(): 0 (inclusive) to 1 (exclusive). */
    float m_188501_();

    /** nextDouble(): 0 (inclusive) to 1 (exclusive). */
    double m_188500_();

    /** nextGaussian(). */
    double m_188583_();

    /** The plain implementation: java.util.Random's 48-bit LCG. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(final long seed) {
            this.random = new Random(seed);
        }

        @Override
        public int m_188503_(final int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("Bound must be positive");
            }
            return random.nextInt(bound);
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
