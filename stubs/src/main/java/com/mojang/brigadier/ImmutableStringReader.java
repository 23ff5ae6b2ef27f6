// Stand-in for Brigadier's ImmutableStringReader (Minecraft/Forge are not served here).
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getTotalLength();

    int getCursor();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();
}
