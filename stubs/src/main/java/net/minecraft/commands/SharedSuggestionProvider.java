// Stand-in for Minecraft's SharedSuggestionProvider (Minecraft/Forge are not served here): what command parsing may ask a source.
package net.minecraft.commands;

public interface SharedSuggestionProvider {

    /** hasPermission(level). */
    boolean m_6761_(int level);
}
