/*
 * Caches the player's luck value as last synced by the server, starting at the mod's base luck.
 */
package com.fenlalin.client;

import com.fenlalin.util.ModConstants;

public final class ClientLuck {
    private static int value = ModConstants.BASE_LUCK;

    private ClientLuck() {
    }

    public static int value() {
        return value;
    }

    public static void set(int value) {
        ClientLuck.value = value;
    }
}
