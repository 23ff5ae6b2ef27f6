// Stand-in for Minecraft's FormattedCharSequence (Minecraft/Forge are not served here): a styled character run.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {

    /** EMPTY. */
    FormattedCharSequence f_13691_ = sink -> true;

    /** Feeds every code point with its style to the sink; false when the sink stopped the walk. */
    boolean accept(FormattedCharSink sink);

    /** forward: a string in one style. */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return text.isEmpty() ? f_13691_ : sink -> {
            int index = 0;
            while (index < text.length()) {
                int codePoint = text.codePointAt(index);
                if (!sink.accept(index, style, codePoint)) {
                    return false;
                }
                index += Character.charCount(codePoint);
            }
            return true;
        };
    }

    /** composite: the parts one after another. */
    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) {
        List<FormattedCharSequence> copy = List.copyOf(parts);
        if (copy.isEmpty()) {
            return f_13691_;
        }
        if (copy.size() == 1) {
            return copy.get(0);
        }
        return sink -> {
            for (FormattedCharSequence part : copy) {
                if (!part.accept(sink)) {
                    return false;
                }
            }
            return true;
        };
    }
}
