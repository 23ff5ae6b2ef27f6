// Stand-in for Minecraft's FormattedCharSink (Minecraft/Forge are not served here): receives styled code points.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** Returns false to stop the walk. */
    boolean accept(int index, Style style, int codePoint);
}
