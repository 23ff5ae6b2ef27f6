/*
 * Holds the latest triggered flag and value pushed by the server. set overwrites both as a pair,
 * and before any update they are false and 0.
 */
package com.fenlalin.client;

public final class ClientBehaviorState {
    private static boolean triggered;
    private static int value;

    private ClientBehaviorState() {
    }

    public static void set(boolean triggered, int value) {
        ClientBehaviorState.triggered = triggered;
        ClientBehaviorState.value = value;
    }

    public static boolean triggered() {
        return triggered;
    }

    public static int value() {
        return value;
    }
}
