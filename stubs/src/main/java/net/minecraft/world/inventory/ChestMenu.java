// Stand-in for the host's ChestMenu (Minecraft/Forge are not served here): a container's rows over the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        // Unlike Minecraft's ChestMenu, this stub does not check the container's size against rows
        // times 9 and does not call the container's start-open hook for the player.
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        int top = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 103 + row * 18 + top));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 161 + top));
        }
    }

    /** threeRows: a chest's 27 slots. */
    public static ChestMenu m_39237_(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(MenuType.f_39957_, containerId, inventory, container, 3);
    }

    @Override
    public boolean m_6875_(Player player) {
        return this.container.m_6542_(player);
    }

    /** quickMoveStack: container slots go to the inventory (from the end), inventory slots into the container. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int end = this.containerRows * 9;
        if (index < end ? !this.m_38903_(stack, end, this.f_38839_.size(), true) : !this.m_38903_(stack, 0, end, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }
}
