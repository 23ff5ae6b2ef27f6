/*
 * Keeps one creator name and a list of admin names that decide who may manage the settings. All
 * name checks go through sameName, which trims both sides and ignores case, so " Steve" and
 * "steve" match. The creator can be set only while none is stored and is the only name allowed to
 * add or remove admins. normalize cleans the stored fields after loading.
 */
package com.fenlalin.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccessConfig {

    public static final int CURRENT_SCHEMA = 1;

    public Integer schemaVersion;
    public String creator;
    public List<String> admins;

    public static AccessConfig empty() {
        AccessConfig access = new AccessConfig();
        access.schemaVersion = CURRENT_SCHEMA;
        access.creator = "";
        access.admins = new ArrayList<>();
        return access;
    }

    public String creatorOrEmpty() {
        return creator == null ? "" : creator.trim();
    }

    /**
     * When admins is null this returns a new list that is not stored, so changes to it are lost;
     * addAdmin therefore stores a new list itself before adding.
     */
    public List<String> adminsOrEmpty() {
        return admins == null ? new ArrayList<>() : admins;
    }

    public boolean hasCreator() {
        return !creatorOrEmpty().isEmpty();
    }

    private static boolean sameName(String left, String right) {
        return left != null && right != null
            && left.trim().equalsIgnoreCase(right.trim());
    }

    public boolean isCreator(String name) {
        return hasCreator() && sameName(creatorOrEmpty(), name);
    }

    public boolean isListedAdmin(String name) {
        for (String admin : adminsOrEmpty()) {
            if (sameName(admin, name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isManager(String name) {
        return isCreator(name) || isListedAdmin(name);
    }

    public boolean canManageAdmins(String name) {
        return isCreator(name);
    }

    public boolean setCreatorIfAbsent(String name) {
        if (hasCreator() || name == null || name.trim().isEmpty()) {
            return false;
        }
        creator = name.trim();
        return true;
    }

    public boolean addAdmin(String name) {
        String clean = name == null ? "" : name.trim();
        // Blanks, the creator and names already listed in any case are refused, so "ALEX" is
        // rejected once "alex" is stored; the trimmed spelling is what gets saved.
        if (clean.isEmpty() || isCreator(clean) || isListedAdmin(clean)) {
            return false;
        }
        if (admins == null) {
            admins = new ArrayList<>();
        }
        admins.add(clean);
        return true;
    }

    /**
     * Removes only the first match, so before normalize a list ["Bob", "bob"] still holds "bob"
     * after removeAdmin("BOB"). The creator's name always returns false.
     */
    public boolean removeAdmin(String name) {
        if (name == null || isCreator(name)) {
            return false;
        }
        List<String> list = adminsOrEmpty();
        String target = name.trim().toLowerCase(Locale.ROOT);
        for (int index = 0; index < list.size(); index = index + 1) {
            String entry = list.get(index);
            if (entry != null && entry.trim().toLowerCase(Locale.ROOT).equals(target)) {
                list.remove(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the first spelling of each lowercase key and drops blanks and nulls, so [" Alice ",
     * "alice", null] becomes ["Alice"]. The creator is not taken out of the admin list.
     */
    public void normalize() {
        schemaVersion = CURRENT_SCHEMA;
        creator = creatorOrEmpty();
        List<String> cleaned = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String admin : adminsOrEmpty()) {
            String clean = admin == null ? "" : admin.trim();
            String key = clean.toLowerCase(Locale.ROOT);
            if (!clean.isEmpty() && !seen.contains(key)) {
                seen.add(key);
                cleaned.add(clean);
            }
        }
        admins = cleaned;
    }
}
