// Stand-in for the host's Util (Minecraft/Forge are not served here).
package net.minecraft;

import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** General helpers: clocks and builders. */
public final class Util {
    /** NIL_UUID. */
    public static final UUID f_137441_ = new UUID(0L, 0L);

    private Util() {
    }

    /** getMillis(): a monotonic millisecond clock. */
    public static long m_137550_() {
        return m_137569_() / 1_000_000L;
    }

    /** getNanos(). */
    public static long m_137569_() {
        return System.nanoTime();
    }

    /** getEpochMillis(). */
    public static long m_137574_() {
        return System.currentTimeMillis();
    }

    /** make(supplier). */
    public static <T> T m_137537_(final Supplier<T> supplier) {
        return supplier.get();
    }

    /** make(value, initializer). */
    public static <T> T m_137469_(final T value, final Consumer<? super T> initializer) {
        initializer.accept(value);
        return value;
    }
}
