/*
 * Shows a translated message through the in-game GUI, but at most once per second for each
 * translation key, using wall-clock time stored per key.
 */
package com.fenlalin.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ClientNotices {
    private static final Map<String, Long> LAST = new HashMap<>();

    private ClientNotices() {
    }

    public static void sendThrottled(String key, Object... args) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91065_ == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST.get(key);
        // A suppressed message does not update the timestamp, so the one-second window counts from
        // the last message actually shown.
        if (last != null && now - last < 1000L) {
            return;
        }
        LAST.put(key, now);
        minecraft.f_91065_.m_93076_().m_93785_(Component.m_237110_(key, args));
    }
}
