// Stand-in for Brigadier's CommandExceptionType (Minecraft/Forge are not served here).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
