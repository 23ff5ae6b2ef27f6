/*
 * Describes one prize: its id, draw weight, color, command and announcement. The nullable fields
 * let a loaded file omit values, and the getters read a missing enabled as true and a missing
 * majorEvent as false.
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

public class PrizeEntry {

    public String id;
    public Boolean enabled;
    public Double weight;
    public String color;
    public Boolean majorEvent;
    public String command;
    public NotifyConfig notify;
    /**
     * Gson skips transient fields, so this flag is never saved or loaded; no method here sets it,
     * and copy leaves it false.
     */
    public transient boolean invalidCommand;

    public PrizeEntry() {
    }

    public PrizeEntry(
        String id,
        boolean enabled,
        double weight,
        String color,
        boolean majorEvent,
        String command,
        String notifyMode,
        String notifyText
    ) {
        this.id = id;
        this.enabled = enabled;
        this.weight = weight;
        this.color = color;
        this.majorEvent = majorEvent;
        this.command = command;
        this.notify = new NotifyConfig(notifyMode, notifyText);
    }

    public boolean isEnabled() {
        return enabled == null || enabled;
    }

    public double weightOrZero() {
        return weight == null ? 0.0D : weight;
    }

    public boolean isMajorEvent() {
        return majorEvent != null && majorEvent;
    }

    /**
     * Only "black" counts as not red, so an unknown color, which colorOrDefault turns into "red",
     * counts as red.
     */
    public boolean isRed() {
        return !"black".equals(colorOrDefault());
    }

    public String colorOrDefault() {
        if (color == null || color.isEmpty()) {
            return "red";
        }
        for (String valid : ModConstants.ENTRY_COLORS) {
            if (valid.equals(color)) {
                return valid;
            }
        }
        return "red";
    }

    public String commandOrEmpty() {
        return command == null ? "" : command;
    }

    public boolean isCommandValid() {
        return !invalidCommand;
    }

    /**
     * An entry can be drawn only when it is enabled and its command has not been marked invalid.
     */
    public boolean isSelectable() {
        return isEnabled() && !invalidCommand;
    }

    public NotifyConfig notifyOrDefault() {
        return notify == null ? new NotifyConfig() : notify;
    }

    public String displayName() {
        return id == null ? "" : id;
    }

    /**
     * notify is copied into a new object, so editing the copy's notify leaves this entry alone.
     */
    public PrizeEntry copy() {
        PrizeEntry entry = new PrizeEntry();
        entry.id = id;
        entry.enabled = enabled;
        entry.weight = weight;
        entry.color = color;
        entry.majorEvent = majorEvent;
        entry.command = command;
        entry.notify = notify == null ? null : notify.copy();
        return entry;
    }
}
