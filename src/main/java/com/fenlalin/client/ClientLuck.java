package com.fenlalin.client;

public final class ClientLuck {
    /**
     * Value shown until the server syncs the real one.
     */
    private static int value = 80;

    private ClientLuck() {
    }

    public static int value() {
        return value;
    }

    public static void set(int v) {
        value = v;
    }
}
