/*
 * Rebuilds configuration JSON that the server sends in numbered chunks per domain and keeps each
 * finished payload. It also holds admin-panel access data until both the prize_pool and
 * item_values payloads are present, then opens the panel once. The order in which access data and
 * payloads arrive does not matter, because both paths call tryOpenPanel and it waits for all
 * three.
 */
package com.fenlalin.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClientConfigCache {
    private static final Map<String, List<String>> PARTS = new HashMap<>();
    private static final Map<String, String> PAYLOADS = new HashMap<>();
    private static String creatorName = "";
    private static List<String> admins = new ArrayList<>();
    private static boolean canManageAdmins = false;
    private static boolean panelPending = false;

    private ClientConfigCache() {
    }

    // Collects chunks per domain; returns the joined payload once every part has arrived, otherwise null.
    public static String accept(String domain, int partIndex, int partCount, String chunk) {
        List<String> parts = PARTS.get(domain);
        // If the part count changes, any partial set for that domain is thrown away and collection
        // starts over. The caller has already checked that partIndex is between 0 and partCount-1.
        if (parts == null || parts.size() != partCount) {
            parts = new ArrayList<>(Collections.nCopies(partCount, null));
            PARTS.put(domain, parts);
        }
        parts.set(partIndex, chunk);
        for (String part : parts) {
            if (part == null) {
                return null;
            }
        }
        // Removed before joining so the next transfer for this domain starts fresh. For example,
        // three parts arriving as 2, 0, 1 return null twice and the joined string on the third.
        PARTS.remove(domain);
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void store(String domain, String json) {
        PAYLOADS.put(domain, json);
    }

    public static void onPanelData(String creator, List<String> newAdmins, boolean canManage) {
        creatorName = creator == null ? "" : creator;
        admins = newAdmins == null ? new ArrayList<>() : new ArrayList<>(newAdmins);
        canManageAdmins = canManage;
        panelPending = true;
    }

    public static void tryOpenPanel() {
        if (!panelPending) {
            return;
        }
        String prizePool = PAYLOADS.get("prize_pool");
        String itemValues = PAYLOADS.get("item_values");
        if (prizePool == null || itemValues == null) {
            return;
        }
        // Cleared before opening so that later payload updates do not open the panel again.
        panelPending = false;
        ClientActions.openAdminPanel(prizePool, itemValues, creatorName, admins, canManageAdmins);
    }

    public static void clear() {
        PARTS.clear();
        PAYLOADS.clear();
        panelPending = false;
        creatorName = "";
        admins = new ArrayList<>();
        canManageAdmins = false;
    }
}
