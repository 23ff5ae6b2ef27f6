// Stand-in for the host's ItemLike (Minecraft/Forge are not served here): anything that names an item.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** asItem. */
    Item m_5456_();
}
