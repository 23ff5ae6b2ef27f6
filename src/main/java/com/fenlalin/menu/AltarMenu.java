/*
 * Builds a screen with a 3-by-3 grid of offering slots above the player's main inventory and
 * hotbar. Menu slot indices are 0–8 for offerings, 9–35 for the main inventory and 36–44 for the
 * hotbar. The constructor adds the offering slots before the player slots, and both the index
 * constants and the shift-click routing depend on that order. takeOfferings empties the grid into
 * a bundle. Closing the menu on the server hands any offerings still in the grid back to the
 * player or drops them.
 */
package com.fenlalin.menu;

import com.fenlalin.draw.OfferingBundle;
import com.fenlalin.util.OfferEligibility;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class AltarMenu extends AbstractContainerMenu {
    public static final int OFFERING_SLOTS = 9;
    public static final int SLOT_SIZE = 18;
    public static final int OFFERING_X = 132;
    public static final int OFFERING_Y = 24;
    public static final int INVENTORY_X = 132;
    public static final int INVENTORY_Y = 90;
    public static final int HOTBAR_Y = 148;

    public static final int OFFERING_COLUMNS = 3;
    public static final int INVENTORY_COLUMNS = 9;
    public static final int INVENTORY_ROWS = 3;
    public static final int HOTBAR_SLOTS = 9;
    public static final int PLAYER_SLOTS = INVENTORY_COLUMNS * INVENTORY_ROWS;

    public static final int OFFERING_START = 0;
    public static final int INVENTORY_START = OFFERING_SLOTS;
    /**
     * The main inventory fills menu indices 9–35, so the hotbar starts at 36 and SLOT_COUNT is 45,
     * the exclusive upper bound used when moving stacks into player slots.
     */
    public static final int HOTBAR_START = INVENTORY_START + INVENTORY_COLUMNS * INVENTORY_ROWS;
    public static final int SLOT_COUNT = OFFERING_SLOTS + PLAYER_SLOTS + HOTBAR_SLOTS;

    /**
     * The menu type is looked up by this id in the Forge menu registry each time a menu is built.
     */
    private static final ResourceLocation MENU_ID = ResourceLocation.m_135820_("devil_bone_gambler:altar");

    private final Container offerings;

    public AltarMenu(int windowId, Inventory inventory, Container offerings) {
        super(ForgeRegistries.MENU_TYPES.getValue(MENU_ID), windowId);
        // A null container is replaced by a fresh 9-slot one, so offerings is never null after
        // construction.
        this.offerings = offerings == null ? new SimpleContainer(OFFERING_SLOTS) : offerings;
        this.addOfferingSlots();
        this.addPlayerSlots(inventory);
    }

    public AltarMenu(int windowId, Inventory inventory) {
        this(windowId, inventory, new SimpleContainer(OFFERING_SLOTS));
    }

    /**
     * On the client the grid starts as a fresh empty 9-slot container and is filled by the normal
     * slot synchronisation.
     */
    public AltarMenu(int windowId, Inventory inventory, FriendlyByteBuf data) {
        this(windowId, inventory, new SimpleContainer(OFFERING_SLOTS));
    }

    private void addOfferingSlots() {
        // Both loops run to OFFERING_COLUMNS because the grid is square. Slot index column + row *
        // 3 puts, for example, row 1 column 1 at index 4, at x 150, y 42.
        for (int row = 0; row < OFFERING_COLUMNS; row++) {
            for (int column = 0; column < OFFERING_COLUMNS; column++) {
                this.m_38897_(new OfferingSlot(this.offerings, column + row * OFFERING_COLUMNS,
                        OFFERING_X + column * SLOT_SIZE, OFFERING_Y + row * SLOT_SIZE));
            }
        }
    }

    /**
     * Offering slot that refuses items excluded from being offered.
     */
    private static final class OfferingSlot extends Slot {

        private OfferingSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Placement is refused only for stacks that OfferEligibility excludes. This also
            // steers shift-clicks, since stack moving skips empty slots that refuse the item.
            return !OfferEligibility.excluded(stack);
        }
    }

    private void addPlayerSlots(Inventory inventory) {
        for (int row = 0; row < INVENTORY_ROWS; row++) {
            for (int column = 0; column < INVENTORY_COLUMNS; column++) {
                // The container index skips the nine hotbar entries: row 2 column 8 maps to
                // inventory index 9 + 8 + 18 = 35, drawn at x 276, y 126.
                this.m_38897_(new Slot(inventory, INVENTORY_COLUMNS + column + row * INVENTORY_COLUMNS,
                        INVENTORY_X + column * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));
            }
        }

        for (int column = 0; column < INVENTORY_COLUMNS; column++) {
            // Hotbar slots use inventory indices 0–8 and sit in their own row at HOTBAR_Y, after
            // the main inventory in menu order.
            this.m_38897_(new Slot(inventory, column, INVENTORY_X + column * SLOT_SIZE, HOTBAR_Y));
        }

    }

    public Container offerings() {
        return this.offerings;
    }

    /**
     * Empties the offering slots and builds a bundle from their contents
     * together with the client's bundle.
     */
    public OfferingBundle takeOfferings(OfferingBundle clientBundle) {
        // Gathers all nine stacks in slot order, empty ones included. Each slot is cleared as it
        // is read, so the taken items are no longer in the grid when the bundle is built.
        List<ItemStack> stacks = new ArrayList<>(OFFERING_SLOTS);
        for (int index = 0; index < OFFERING_SLOTS; index++) {
            stacks.add(this.offerings.m_8020_(index));
            this.offerings.m_6836_(index, ItemStack.f_41583_);
        }
        return OfferingBundle.fromContainer(stacks, clientBundle);
    }

    @Override
    public void m_6877_(Player player) {
        // Offerings are returned only on the server; the client's copy of the grid is left alone.
        super.m_6877_(player);
        if (player.m_9236_().m_5776_()) {
            return;
        }
        for (int index = 0; index < OFFERING_SLOTS; index++) {
            ItemStack stack = this.offerings.m_8020_(index);
            if (!stack.m_41619_()) {
                // The slot is cleared before the stack goes to the player, so the item is held in
                // one place only. If the inventory add reports failure, the stack is dropped at
                // the player.
                this.offerings.m_6836_(index, ItemStack.f_41583_);
                if (!player.m_150109_().m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Every player is always reported as in range, so this menu is never closed for distance.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) {
            return ItemStack.f_41583_;
        }

        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack result = stack.m_41777_();

        // Stacks from the offering grid go to player slots 9–44, filling from the hotbar end
        // first. Stacks from the player side try the offering grid first. Only when nothing moves
        // there do they hop between the main inventory and the hotbar.
        if (index < OFFERING_SLOTS) {
            if (!this.m_38903_(stack, INVENTORY_START, SLOT_COUNT, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, OFFERING_START, OFFERING_SLOTS, false)) {
            if (index < HOTBAR_START) {
                if (!this.m_38903_(stack, HOTBAR_START, SLOT_COUNT, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, INVENTORY_START, HOTBAR_START, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied slot is cleared; otherwise the slot is marked changed so that a partial move
        // is synced.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // An unchanged count means nothing moved, and returning empty ends the repeated
        // shift-click loop.
        if (stack.m_41613_() == result.m_41613_()) {
            return ItemStack.f_41583_;
        }

        // Runs the slot's take callback with the leftover stack, then returns a copy of the stack
        // as it was before the move.
        slot.m_142406_(player, stack);
        return result;
    }
}
