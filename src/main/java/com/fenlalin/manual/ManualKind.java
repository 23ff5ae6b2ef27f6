package com.fenlalin.manual;

import com.fenlalin.util.ModConstants;

import java.util.Locale;

/** The three books a player can carry. Two of them are entitlement-bound. */
public enum ManualKind {
    /**
     * itemId doubles as the content file stem, and the colour is 0xRRGGBB.
     */
    GAMEPLAY("gameplay_manual", 0x00AA00),
    ADMIN("admin_manual", 0x00FFAA),
    CREATOR("creator_manual", 0xFFAA00);

    private final String itemId;
    private final int nameColor;

    ManualKind(String itemId, int nameColor) {
        this.itemId = itemId;
        this.nameColor = nameColor;
    }

    /** Item id without namespace, which is also the content file stem. */
    public String itemId() {
        return itemId;
    }

    /** RGB the stack title is drawn in. */
    public int nameColor() {
        return nameColor;
    }

    /** Whether holding the book follows the player's entitlement. */
    public boolean bound() {
        // Only GAMEPLAY is free to hold. ADMIN and CREATOR follow entitlement.
        return this != GAMEPLAY;
    }

    /** Lang key of the display name. */
    public String titleKey() {
        return "item.devil_bone_gambler." + itemId;
    }

    /** Bundled content file the pages are filled from. */
    public String contentPath(String language) {
        // For example, ADMIN in "zh_cn" reads "manuals/admin_manual_zh_cn.md".
        return ModConstants.MANUAL_RESOURCE_DIR + itemId + "_" + language + ModConstants.MANUAL_RESOURCE_EXTENSION;
    }

    /** Books only come in the two guide languages, whatever the player speaks. */
    public static String languageFor(String gameLanguage) {
        // Null or any non-"zh" code falls back to en_us, and "zh_tw" also maps to zh_cn.
        // Locale.ROOT keeps the lowercasing independent of the server locale.
        return gameLanguage != null && gameLanguage.toLowerCase(Locale.ROOT).startsWith("zh")
                ? "zh_cn" : "en_us";
    }

    /**
     * Returns null when no kind has this id.
     */
    public static ManualKind byItemId(String itemId) {
        for (ManualKind kind : values()) {
            if (kind.itemId.equals(itemId)) {
                return kind;
            }
        }
        return null;
    }
}
