/*
 * Holds how a prize announcement is sent and its text; modeOrDefault accepts only an exact,
 * case-sensitive match from ModConstants.NOTIFY_MODES and otherwise answers "tellraw".
 */
package com.fenlalin.config;

import com.fenlalin.util.ModConstants;

public class NotifyConfig {

    public String mode;
    public String text;

    public NotifyConfig() {
    }

    public NotifyConfig(String mode, String text) {
        this.mode = mode;
        this.text = text;
    }

    public String modeOrDefault() {
        if (mode == null || mode.isEmpty()) {
            return "tellraw";
        }
        for (String valid : ModConstants.NOTIFY_MODES) {
            if (valid.equals(mode)) {
                return valid;
            }
        }
        return "tellraw";
    }

    public String textOrEmpty() {
        return text == null ? "" : text;
    }

    /**
     * Both fields are strings, so copying the references gives an independent copy.
     */
    public NotifyConfig copy() {
        return new NotifyConfig(mode, text);
    }
}
