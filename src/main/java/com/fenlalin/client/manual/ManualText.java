package com.fenlalin.client.manual;

import net.minecraft.client.gui.Font;

/** Фрагмент строки со стилем: обычный, жирный или моноширинный. */
public record ManualText(String text, Style style) {

    public enum Style { BODY, BOLD, CODE }

    public static ManualText body(String text) {
        return new ManualText(text, Style.BODY);
    }

    /** Ширина в данном шрифте: жирный фрагмент считается шире на 1 px на символ. */
    public int width(Font font) {
        // Example: a 5-character BOLD fragment that the font measures at 20 px counts as 25 px.
        // BODY and CODE use the font width unchanged.
        return font.m_92895_(text) + (style == Style.BOLD ? text.length() : 0);
    }
}
