package com.fenlalin.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

// Placeholder expansion for command execution: replaces ${player} and ${x}/${y}/${z}
// with the player's name and block coordinates.
public final class Placeholders {
    /**
     * Only letters, digits and underscores may appear between the braces. Tokens such as
     * "${random:...}" contain a colon and never match.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{[A-Za-z0-9_]+\\}");

    private Placeholders() {
    }

    // Returns the text with ${player} and ${x}/${y}/${z} replaced from the player's current
    // state (block coordinates). Text without placeholders is returned unchanged; null
    // becomes an empty string.
    public static String expand(String text, ServerPlayer player) {
        // Null and empty text return here, before the player is read.
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        String result = text;
        // Replacements run in this order, each one over the previous result. Text with no tokens
        // passes through unchanged.
        result = result.replace(ModConstants.PLACEHOLDER_PLAYER, player.m_36316_().getName());
        result = result.replace(ModConstants.PLACEHOLDER_X, Integer.toString(Mth.m_14107_(player.m_20185_())));
        result = result.replace(ModConstants.PLACEHOLDER_Y, Integer.toString(Mth.m_14107_(player.m_20186_())));
        result = result.replace(ModConstants.PLACEHOLDER_Z, Integer.toString(Mth.m_14107_(player.m_20189_())));
        return result;
    }

    // Returns the first ${...} placeholder token that the supported set does not recognize, or
    // null when every placeholder in the text is supported.
    public static String findUnknown(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Matcher matcher = PATTERN.matcher(text);
        // Returns the first unsupported token in text order, even if later tokens would also fail.
        while (matcher.find()) {
            String token = matcher.group();
            if (!ModConstants.PLACEHOLDER_PLAYER.equals(token)
                    && !ModConstants.PLACEHOLDER_X.equals(token)
                    && !ModConstants.PLACEHOLDER_Y.equals(token)
                    && !ModConstants.PLACEHOLDER_Z.equals(token)) {
                return token;
            }
        }
        return null;
    }
}
