// Stand-in for the host's Util (Minecraft/Forge are not served here).
package net.minecraft;

/** General helpers: clocks and builders. */
public final class Util {
    /** getMillis(): a monotonic millisecond clock. */
    public static long m_137550_() {
        return m_137569_() / 1_000_000L;
    }

    /** getNanos(). */
    public static long m_137569_() {
        return System.nanoTime();
    }
}
