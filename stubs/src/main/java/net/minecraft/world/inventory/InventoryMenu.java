// Stand-in for the host's InventoryMenu (Minecraft/Forge are not served here): the player's own inventory screen menu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private static final EquipmentSlot[] SLOT_IDS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** The 2x2 crafting grid and its result (no recipes in the stand-in, so the result stays empty). */
    private final SimpleContainer craftSlots = new SimpleContainer(4);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Player owner;

    /**
     * The active flag is ignored in this stub, while Minecraft's InventoryMenu stores it.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        this.m_38897_(new Slot(this.resultSlots, 0, 154, 28) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 2; column++) {
                this.m_38897_(new Slot(this.craftSlots, column + row * 2, 98 + column * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            final EquipmentSlot equipmentSlot = SLOT_IDS[i];
            // Unlike Minecraft, these armor slots do not stop a non-creative player from taking
            // out a stack with the binding curse.
            this.m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.canEquip(equipmentSlot, InventoryMenu.this.owner);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
        this.m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.resultSlots.m_6211_();
        if (!player.m_9236_().f_46443_) {
            this.m_150411_(player, this.craftSlots);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return result;
        }
        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
        EquipmentSlot wanted = stack.getEquipmentSlot();
        // For the result slot, Minecraft also calls onQuickCraft after the move and drops the
        // leftover stack at the end; this stub does neither.
        if (index == 0) {
            if (!this.m_38903_(stack, 9, 45, true)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= 1 && index < 5) {
            if (!this.m_38903_(stack, 9, 45, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= 5 && index < 9) {
            if (!this.m_38903_(stack, 9, 45, false)) {
                return ItemStack.f_41583_;
            }
        } else if (wanted != null && wanted.m_20743_() == EquipmentSlot.Type.ARMOR
                && !this.f_38839_.get(8 - wanted.m_20749_()).m_6657_()) {
            int armorSlot = 8 - wanted.m_20749_();
            if (!this.m_38903_(stack, armorSlot, armorSlot + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (wanted == EquipmentSlot.OFFHAND && !this.f_38839_.get(45).m_6657_()) {
            if (!this.m_38903_(stack, 45, 46, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= 9 && index < 36) {
            if (!this.m_38903_(stack, 36, 45, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index >= 36 && index < 45) {
            if (!this.m_38903_(stack, 9, 36, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 9, 45, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        if (stack.m_41613_() == result.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, stack);
        return result;
    }
}
