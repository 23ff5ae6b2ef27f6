// Stand-in for the host's Container (Minecraft/Forge are not served here): a numbered set of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int f_146642_ = 64;

    /** getContainerSize. */
    int m_6643_();

    /** isEmpty. */
    boolean m_7983_();

    /** getItem. */
    ItemStack m_8020_(int slot);

    /** removeItem: takes up to amount from the slot. */
    ItemStack m_7407_(int slot, int amount);

    /** removeItemNoUpdate: empties the slot and returns what it held. */
    ItemStack m_8016_(int slot);

    /** setItem. */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize. */
    default int m_6893_() {
        return f_146642_;
    }

    /** setChanged. */
    void m_6596_();

    /** stillValid. */
    boolean m_6542_(Player player);

    /** countItem. */
    default int m_18947_(Item item) {
        int count = 0;
        for (int slot = 0; slot < this.m_6643_(); slot++) {
            ItemStack stack = this.m_8020_(slot);
            if (stack.m_41720_().equals(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /** clearContent (from Clearable). */
    void m_6211_();
}
