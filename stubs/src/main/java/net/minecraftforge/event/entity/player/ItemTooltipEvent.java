// Stand-in for Forge's ItemTooltipEvent (Minecraft/Forge are not served here): the tooltip lines of a stack.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {

    private final ItemStack itemStack;
    private final List<Component> toolTip;

    /** The player may be null (tooltips built without a player). */
    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> list) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = list;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The live list of lines; listeners add or remove lines. */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
