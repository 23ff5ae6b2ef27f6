/*
 * Hands out sequence numbers from one process-wide atomic counter; next() returns 1 on its first
 * call, and current() returns the latest number, or 0 before any.
 */
package com.fenlalin.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 指令流水线的单调递增序列号，进程内全局共享。
 */
public final class CommandSequence {

    private static final AtomicLong COUNTER = new AtomicLong();

    private CommandSequence() {}

    public static long next() {
        return COUNTER.incrementAndGet();
    }

    public static long current() {
        return COUNTER.get();
    }
}
