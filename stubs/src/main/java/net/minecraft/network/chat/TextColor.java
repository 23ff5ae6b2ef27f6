// Stand-in for Minecraft's TextColor (Minecraft/Forge are not served here): an RGB text colour.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public final class TextColor {

    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** getValue: the RGB value. */
    public int m_131265_() {
        return value;
    }

    /** serialize: the legacy name when it has one, else #RRGGBB. */
    public String m_131274_() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    /** fromRgb. */
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb, null);
    }

    /** fromLegacyFormat: null for formats that are not colours. */
    public static TextColor m_131270_(ChatFormatting format) {
        Integer color = format.m_126665_();
        return color == null ? null : new TextColor(color, format.m_126666_());
    }

    /** parseColor: "#RRGGBB" or a colour name; null when unknown. */
    public static TextColor m_131268_(String text) {
        if (text == null) {
            return null;
        }
        if (text.startsWith("#")) {
            try {
                return m_131266_(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        ChatFormatting format = ChatFormatting.m_126657_(text);
        return format == null ? null : m_131270_(format);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return m_131274_();
    }
}
