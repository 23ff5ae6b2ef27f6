// Stand-in for the host's MenuProvider (Minecraft/Forge are not served here): names and builds a menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName. */
    Component m_5446_();
}
