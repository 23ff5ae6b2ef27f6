// Stand-in for Minecraft's SharedSuggestionProvider (Minecraft/Forge are not served here): what command parsing may ask a source.
package net.minecraft.commands;

import java.util.Collection;

public interface SharedSuggestionProvider {

    /** getOnlinePlayerNames. */
    Collection<String> m_5982_();

    /** hasPermission(level). */
    boolean m_6761_(int level);
}
