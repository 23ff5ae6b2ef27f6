// Stand-in for the host's Mth (Minecraft/Forge are not served here).
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    /** sin(float). */
    public static float m_14031_(final float value) {
        return (float) Math.sin(value);
    }

    /** cos(float). */
    public static float m_14089_(final float value) {
        return (float) Math.cos(value);
    }

    /** floor(double). */
    public static int m_14107_(final double value) {
        return (int) Math.floor(value);
    }

    /** clamp(int, min, max). */
    public static int m_14045_(final int value, final int min, final int max) {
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

    /** lerp(float delta, start, end). */
    public static float m_14179_(final float delta, final float start, final float end) {
        return start + delta * (end - start);
    }
}
