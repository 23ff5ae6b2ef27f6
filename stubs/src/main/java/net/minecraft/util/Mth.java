// Stand-in for the host's Mth (Minecraft/Forge are not served here).
package net.minecraft.util;

import java.util.UUID;

/** Math helpers. */
public final class Mth {
    /** PI. */
    public static final float f_13994_ = (float) Math.PI;
    /** HALF_PI. */
    public static final float f_144830_ = (float) (Math.PI / 2);
    /** TWO_PI. */
    public static final float f_144831_ = (float) (Math.PI * 2);
    /** DEG_TO_RAD. */
    public static final float f_144842_ = (float) (Math.PI / 180.0);
    /** RAD_TO_DEG. */
    public static final float f_144843_ = (float) (180.0 / Math.PI);
    /** EPSILON. */
    public static final float f_144844_ = 1.0E-5F;

    private Mth() {
    }

    /** sin(float). */
    public static float m_14031_(final float value) {
        return (float) Math.sin(value);
    }

    /** cos(float). */
    public static float m_14089_(final float value) {
        return (float) Math.cos(value);
    }

    /** sqrt(float). */
    public static float m_14116_(final float value) {
        return (float) Math.sqrt(value);
    }

    /** floor(float). */
    public static int m_14143_(final float value) {
        return (int) Math.floor(value);
    }

    /** floor(double). */
    public static int m_14107_(final double value) {
        return (int) Math.floor(value);
    }

    /** lfloor(double). */
    public static long m_14134_(final double value) {
        return (long) Math.floor(value);
    }

    /** ceil(float). */
    public static int m_14167_(final float value) {
        return (int) Math.ceil(value);
    }

    /** ceil(double). */
    public static int m_14165_(final double value) {
        return (int) Math.ceil(value);
    }

    /** abs(float). */
    public static float m_14154_(final float value) {
        return Math.abs(value);
    }

    /** abs(int). */
    public static int m_14040_(final int value) {
        return Math.abs(value);
    }

    /** clamp(int, min, max). */
    public static int m_14045_(final int value, final int min, final int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(long, min, max). */
    public static long m_14053_(final long value, final long min, final long max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(float, min, max). */
    public static float m_14036_(final float value, final float min, final float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double, min, max). */
    public static double m_14008_(final double value, final double min, final double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clampedLerp(start, end, delta). */
    public static double m_14085_(final double start, final double end, final double delta) {
        if (delta < 0.0) {
            return start;
        }
        return delta > 1.0 ? end : m_14139_(delta, start, end);
    }

    /** lerp(float delta, start, end). */
    public static float m_14179_(final float delta, final float start, final float end) {
        return start + delta * (end - start);
    }

    /** lerp(double delta, start, end). */
    public static double m_14139_(final double delta, final double start, final double end) {
        return start + delta * (end - start);
    }

    /** inverseLerp(value, start, end). */
    public static double m_14112_(final double value, final double start, final double end) {
        return (value - start) / (end - start);
    }

    /** square(float). */
    public static float m_14207_(final float value) {
        return value * value;
    }

    /** square(double). */
    public static double m_144952_(final double value) {
        return value * value;
    }

    /** frac(double). */
    public static double m_14185_(final double value) {
        return value - Math.floor(value);
    }

    /** sign(double). */
    public static int m_14205_(final double value) {
        if (value == 0.0) {
            return 0;
        }
        return value > 0.0 ? 1 : -1;
    }

    /** wrapDegrees(float): into [-180, 180). */
    public static float m_14177_(final float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** wrapDegrees(double). */
    public static double m_14175_(final double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        }
        if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }

    /** degreesDifference(a, b). */
    public static float m_14118_(final float from, final float to) {
        return m_14177_(to - from);
    }

    /** rotLerp(delta, start, end). */
    public static float m_14189_(final float delta, final float start, final float end) {
        return start + delta * m_14177_(end - start);
    }

    /** approach(value, target, step). */
    public static float m_14121_(final float value, final float target, final float step) {
        final float limit = Math.abs(step);
        return value < target ? m_14036_(value + limit, value, target) : m_14036_(value - limit, target, value);
    }

    /** approachDegrees(value, target, step). */
    public static float m_14148_(final float value, final float target, final float step) {
        final float diff = m_14118_(value, target);
        return m_14121_(value, value + diff, step);
    }

    /** atan2(y, x). */
    public static double m_14136_(final double y, final double x) {
        return Math.atan2(y, x);
    }

    /** positiveModulo(int, int). */
    public static int m_14100_(final int value, final int modulo) {
        return Math.floorMod(value, modulo);
    }

    /** positiveModulo(double, double). */
    public static double m_14109_(final double value, final double modulo) {
        return (value % modulo + modulo) % modulo;
    }

    /** equal(float, float). */
    public static boolean m_14033_(final float a, final float b) {
        return Math.abs(b - a) < f_144844_;
    }

    /** equal(double, double). */
    public static boolean m_14082_(final double a, final double b) {
        return Math.abs(b - a) < f_144844_;
    }

    /** nextInt(random, min, max): inclusive bounds. */
    public static int m_216271_(final RandomSource random, final int min, final int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }

    /** nextFloat(random, min, max). */
    public static float m_216283_(final RandomSource random, final float min, final float max) {
        return min >= max ? min : random.m_188501_() * (max - min) + min;
    }

    /** nextDouble(random, min, max). */
    public static double m_216263_(final RandomSource random, final double min, final double max) {
        return min >= max ? min : random.m_188500_() * (max - min) + min;
    }

    /** createInsecureUUID(random). */
    public static UUID m_216261_(final RandomSource random) {
        final long most = random.m_188505_() & -61441L | 16384L;
        final long least = random.m_188505_() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }

    /** length(x, y). */
    public static double m_184645_(final double x, final double y) {
        return Math.sqrt(x * x + y * y);
    }

    /** length(x, y, z). */
    public static double m_184648_(final double x, final double y, final double z) {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** hsvToRgb(hue, saturation, value): packed 0xRRGGBB. */
    public static int m_14169_(final float hue, final float saturation, final float value) {
        final int h = (int) (hue * 6.0F) % 6;
        final float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        final float p = value * (1.0F - saturation);
        final float q = value * (1.0F - f * saturation);
        final float t = value * (1.0F - (1.0F - f) * saturation);
        final float r;
        final float g;
        final float b;
        switch (h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        final int ri = m_14045_((int) (r * 255.0F), 0, 255);
        final int gi = m_14045_((int) (g * 255.0F), 0, 255);
        final int bi = m_14045_((int) (b * 255.0F), 0, 255);
        return ri << 16 | gi << 8 | bi;
    }
}
