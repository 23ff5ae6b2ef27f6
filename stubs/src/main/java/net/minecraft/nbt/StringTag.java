// Stand-in for the host's StringTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** A string tag. */
public class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");

    private final String data;

    public StringTag(final String data) {
        this.data = Objects.requireNonNull(data, "Null string not allowed");
    }

    /** valueOf. */
    public static StringTag m_129297_(final String data) {
        return data.isEmpty() ? EMPTY : new StringTag(data);
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        output.writeUTF(data);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_STRING;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data;
    }

    /** quoteAndEscape: the SNBT form of a string. */
    public static String m_129303_(final String text) {
        final StringBuilder out = new StringBuilder(" ");
        char quote = 0;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\') {
                out.append('\\');
            } else if (c == '"' || c == '\'') {
                if (quote == 0) {
                    quote = c == '"' ? '\'' : '"';
                }
                if (quote == c) {
                    out.append('\\');
                }
            }
            out.append(c);
        }
        if (quote == 0) {
            quote = '"';
        }
        out.setCharAt(0, quote);
        out.append(quote);
        return out.toString();
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof StringTag t && data.equals(t.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return m_129303_(data);
    }
}
