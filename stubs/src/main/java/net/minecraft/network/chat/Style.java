// Stand-in for Minecraft's Style (Minecraft/Forge are not served here): immutable colour and format flags.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * Holds only a colour and five format flags, where Minecraft's Style also carries click and hover
 * events, insertion text and a font, so equality, hashing and applyTo here cover fewer values.
 */
public class Style {

    /** EMPTY: nothing set; every value inherits from the parent. */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** getColor (null when not set). */
    public TextColor m_131135_() {
        return color;
    }

    /** isBold. */
    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    /** isStrikethrough. */
    public boolean m_131171_() {
        return strikethrough == Boolean.TRUE;
    }

    /** isUnderlined. */
    public boolean m_131168_() {
        return underlined == Boolean.TRUE;
    }

    /** isEmpty. */
    public boolean m_131179_() {
        // Compares by value, so a style built with every value unset counts as empty; Minecraft's
        // isEmpty tests identity with EMPTY and gives false for such a copy.
        return this.equals(f_131099_);
    }

    /** withColor(TextColor). */
    public Style m_131148_(TextColor value) {
        return new Style(value, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withColor(ChatFormatting). */
    public Style m_131140_(ChatFormatting value) {
        return m_131148_(value == null ? null : TextColor.m_131270_(value));
    }

    /** withColor(int rgb). */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withBold. */
    public Style m_131136_(Boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated);
    }

    /** withItalic. */
    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated);
    }

    /** withUnderlined. */
    public Style m_131162_(Boolean value) {
        return new Style(color, bold, italic, value, strikethrough, obfuscated);
    }

    /** withStrikethrough. */
    public Style m_178522_(Boolean value) {
        return new Style(color, bold, italic, underlined, value, obfuscated);
    }

    /** withObfuscated. */
    public Style m_178524_(Boolean value) {
        return new Style(color, bold, italic, underlined, strikethrough, value);
    }

    /** applyFormat: a colour replaces the colour, a format sets its flag, RESET clears everything. */
    public Style m_131157_(ChatFormatting format) {
        switch (format) {
            case OBFUSCATED:
                return m_178524_(true);
            case BOLD:
                return m_131136_(true);
            case STRIKETHROUGH:
                return m_178522_(true);
            case UNDERLINE:
                return m_131162_(true);
            case ITALIC:
                return m_131155_(true);
            case RESET:
                return f_131099_;
            default:
                return m_131140_(format);
        }
    }

    /** applyFormats. */
    public Style m_131152_(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.m_131157_(format);
        }
        return style;
    }

    /** applyTo: this style over a parent; values not set here come from the parent. */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) {
            return parent;
        }
        if (parent == f_131099_) {
            return this;
        }
        return new Style(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    /** Plain accessors for the JSON form: the raw (possibly unset) flags. */
    Boolean rawBold() {
        return bold;
    }

    Boolean rawItalic() {
        return italic;
    }

    Boolean rawUnderlined() {
        return underlined;
    }

    Boolean rawStrikethrough() {
        return strikethrough;
    }

    Boolean rawObfuscated() {
        return obfuscated;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Style s)) {
            return false;
        }
        return Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
