// Stand-in for Brigadier's Message (Minecraft/Forge are not served here).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
