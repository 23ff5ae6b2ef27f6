package com.fenlalin.draw;

import com.fenlalin.config.NotifyConfig;
import com.fenlalin.config.PrizeEntry;
import com.fenlalin.util.Placeholders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Presentation for draw results: reward notices, failure reasons, major-event broadcasts and throttled chat messages.
 */
public final class NotifySender {
    /** Last time each notice key was shown to each player, for chat throttling. Weak so disconnected players don't accumulate here. */
    private static final Map<ServerPlayer, Map<String, Long>> LAST_NOTICE = new WeakHashMap<>();

    private NotifySender() {
    }

    /** Sends a won entry's result according to its notify mode and message template. */
    public static void sendEntryResult(ServerPlayer player, NotifyConfig notify) {
        sendEntryResult(player, notify, null);
    }

    public static void sendEntryResult(ServerPlayer player, NotifyConfig notify, List<String> sampledNames) {
        // A blank template sends nothing, even when sampled names were given.
        Component text = entryText(player, notify, sampledNames);
        if (text == null) {
            return;
        }
        send(player, notify.modeOrDefault(),
            Component.m_237110_("gui.devil_bone_gambler.draw.reward", text));
    }

    /**
     * Shows why a draw cannot run. The "too_frequent" reason is never shown; other reasons are throttled per player.
     */
    public static void sendFailure(ServerPlayer player, String reasonKey) {
        if ("too_frequent".equals(reasonKey)) {
            return;
        }
        // The throttle key is "reason." plus the reason key, so the same reason reaches a player
        // at most once per second.
        if (!suppressNotice(player, "reason." + reasonKey)) {
            Component text = Component.m_237115_("gui.devil_bone_gambler.reason." + reasonKey);
            // Failures use the "tellraw" mode, which send treats like every other mode except
            // "none".
            send(player, "tellraw", text);
        }
    }

    public static void broadcastMajorEvent(ServerPlayer source, PrizeEntry entry) {
        broadcastMajorEvent(source, entry, null);
    }

    /**
     * Announces a major event to every player, naming the source player and appending the entry's message with
     * {@code sampledNames}, as built by {@link #entryText}.
     */
    public static void broadcastMajorEvent(ServerPlayer source, PrizeEntry entry, List<String> sampledNames) {
        MinecraftServer server = source.m_20194_();
        // Without a server there is no player list to broadcast to.
        if (server == null) {
            return;
        }
        Component result = entryText(source, entry.notifyOrDefault(), sampledNames);
        Component text = Component.m_237110_("gui.devil_bone_gambler.major_event", source.m_36316_().getName());
        // When the entry's message expands to blank, only the headline naming the source player is
        // sent.
        if (result != null) {
            text = text.m_6881_().m_7220_(Component.m_237113_(" ")).m_7220_(result);
        }
        // Every online player receives it, including the source, and the entry's notify mode is
        // not consulted.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(text);
        }
    }

    public static void sendChat(ServerPlayer player, String key, Object... args) {
        player.m_213846_(Component.m_237110_(key, args));
    }

    /**
     * Like {@link #sendChat}, but the same key is suppressed within a short cooldown window.
     */
    public static void sendChatThrottled(ServerPlayer player, String key, Object... args) {
        if (suppressNotice(player, key)) {
            return;
        }
        player.m_213846_(Component.m_237110_(key, args));
    }

    /**
     * {@link #sendChatThrottled} with a caller-chosen suppression window instead of the 1-second default.
     */
    public static void sendChatThrottledFor(ServerPlayer player, String key, long cooldownMs) {
        if (suppressNotice(player, key, cooldownMs)) {
            return;
        }
        player.m_213846_(Component.m_237115_(key));
    }

    private static boolean suppressNotice(ServerPlayer player, String notice) {
        return suppressNotice(player, notice, 1000L);
    }

    private static boolean suppressNotice(ServerPlayer player, String notice, long cooldownMs) {
        // A notice is suppressed only while less than cooldownMs has passed since it was last
        // shown. A cooldownMs of 0 or less never suppresses.
        long now = System.currentTimeMillis();
        // WeakHashMap is not thread-safe, so every read and update of it happens under this lock.
        synchronized (LAST_NOTICE) {
            Map<String, Long> seen = LAST_NOTICE.computeIfAbsent(player, key -> new HashMap<>());
            Long last = seen.get(notice);
            if (last != null && now - last < cooldownMs) {
                return true;
            }
            // The time is recorded only when the notice is let through, so suppressed repeats
            // don't extend the window. With the 1000 ms default: shown at 0, suppressed at 600,
            // shown again at 1000.
            seen.put(notice, now);
        }
        return false;
    }

    public static void send(ServerPlayer player, String mode, Component text) {
        // Only "none" silences the message. Every other mode, including unknown ones, goes to
        // chat.
        if ("none".equals(mode)) {
            return;
        }
        player.m_213846_(text);
    }

    /** The entry's message template expanded against the recipient, or null when the entry has no text. */
    public static Component entryText(ServerPlayer player, NotifyConfig notify) {
        return entryText(player, notify, null);
    }

    /**
     * Expands the entry's message template against the recipient and appends the non-empty {@code sampledNames}, separated by
     * spaces. Returns null when the expanded text is blank.
     */
    public static Component entryText(ServerPlayer player, NotifyConfig notify, List<String> sampledNames) {
        String raw = Placeholders.expand(notify.textOrEmpty(), player);
        // Blank means empty or whitespace-only after expansion. Non-blank text is used trimmed.
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        Component text = Component.m_237113_(raw.trim());
        List<String> names = new ArrayList<>();
        if (sampledNames != null) {
            for (String name : sampledNames) {
                if (name != null && !name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        if (names.isEmpty()) {
            return text;
        }
        // For text "Won!" and names ["a", "", null, "b"] this yields "Won! a b".
        return text.m_6881_().m_7220_(Component.m_237113_(" " + String.join(" ", names)));
    }
}
