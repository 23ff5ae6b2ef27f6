// Stand-in for the host's Inventory (Minecraft/Forge are not served here): 36 main slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    /** Main slots 0..35 (0..8 the hotbar). */
    public final List<ItemStack> f_35974_ = emptyList(INVENTORY_SIZE);
    /** Armor: feet, legs, chest, head. */
    public final List<ItemStack> f_35975_ = emptyList(4);
    public final List<ItemStack> f_35976_ = emptyList(1);
    private final List<List<ItemStack>> compartments = List.of(this.f_35974_, this.f_35975_, this.f_35976_);
    /** The selected hotbar slot. */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(final Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> emptyList(final int size) {
        final ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    public static boolean m_36045_(final int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public ItemStack m_36056_() {
        return m_36045_(this.f_35977_) ? this.f_35974_.get(this.f_35977_) : ItemStack.f_41583_;
    }

    private static boolean stacksMerge(final ItemStack a, final ItemStack b) {
        return !a.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41741_() > 1 && a.m_41613_() < a.m_41741_()
                && a.m_41613_() < 64;
    }

    /** The first empty main slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < this.f_35974_.size(); i++) {
            if (this.f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /** The slot whose stack can take more of this one: selected, offhand, then the main slots; or -1. */
    public int m_36050_(final ItemStack stack) {
        if (stacksMerge(this.m_8020_(this.f_35977_), stack)) {
            return this.f_35977_;
        }
        if (stacksMerge(this.m_8020_(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < this.f_35974_.size(); i++) {
            if (stacksMerge(this.f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the stack to matching stacks, then free slots; true when anything was taken. */
    public boolean m_36054_(final ItemStack stack) {
        return this.m_36040_(-1, stack);
    }

    public boolean m_36040_(int slot, final ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41773_() > 0) {
            if (slot == -1) {
                slot = this.m_36062_();
            }
            if (slot >= 0) {
                // The game also sets the stored stack's pop time for the pickup animation; this
                // stub does not.
                this.f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                this.m_6596_();
                return true;
            }
            if (this.f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            if (slot == -1) {
                stack.m_41764_(this.addResource(stack));
            } else {
                stack.m_41764_(this.addResource(slot, stack));
            }
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && this.f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    /** Puts part of the stack somewhere; returns how many are left over. */
    private int addResource(final ItemStack stack) {
        int slot = this.m_36050_(stack);
        if (slot == -1) {
            slot = this.m_36062_();
        }
        return slot == -1 ? stack.m_41613_() : this.addResource(slot, stack);
    }

    private int addResource(final int slot, final ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack here = this.m_8020_(slot);
        if (here.m_41619_()) {
            here = stack.m_41777_();
            here.m_41764_(0);
            this.m_6836_(slot, here);
        }
        int room = Math.min(here.m_41741_(), this.m_6893_()) - here.m_41613_();
        final int moved = Math.min(count, Math.max(0, room));
        if (moved == 0) {
            if (here.m_41613_() == 0) {
                // The game leaves the zero-count copy in the slot, which also reads as empty; this
                // stub puts the empty stack back.
                this.m_6836_(slot, ItemStack.f_41583_);
            }
            return count;
        }
        count -= moved;
        // The game also sets the pop time of the grown stack here; this stub does not.
        here.m_41769_(moved);
        this.m_6596_();
        return count;
    }

    public int m_18947_(final Item item) {
        int count = 0;
        for (int i = 0; i < this.m_6643_(); i++) {
            final ItemStack here = this.m_8020_(i);
            if (here.m_41720_() == item) {
                count += here.m_41613_();
            }
        }
        return count;
    }

    /** Drops everything (on death): each stack is thrown around the player. */
    public void m_36071_() {
        for (List<ItemStack> list : this.compartments) {
            for (int i = 0; i < list.size(); i++) {
                final ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    this.f_35978_.m_7197_(stack, true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    public net.minecraft.network.chat.Component m_7755_() {
        return net.minecraft.network.chat.Component.m_237115_("container.inventory");
    }

    public net.minecraft.network.chat.Component m_5446_() {
        return this.m_7755_();
    }

    // ---- Container

    /** Which list and index a container slot number means: 0..35 main, 36..39 armor, 40 offhand. */
    private List<ItemStack> listOf(final int slot) {
        if (slot < 0) {
            return null;
        }
        int index = slot;
        for (List<ItemStack> list : this.compartments) {
            if (index < list.size()) {
                return list;
            }
            index -= list.size();
        }
        return null;
    }

    private int indexIn(final int slot) {
        int index = slot;
        for (List<ItemStack> list : this.compartments) {
            if (index < list.size()) {
                return index;
            }
            index -= list.size();
        }
        return -1;
    }

    public int m_6643_() {
        return this.f_35974_.size() + this.f_35975_.size() + this.f_35976_.size();
    }

    public boolean m_7983_() {
        for (List<ItemStack> list : this.compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    public ItemStack m_8020_(final int slot) {
        final List<ItemStack> list = this.listOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(this.indexIn(slot));
    }

    public ItemStack m_7407_(final int slot, final int amount) {
        final List<ItemStack> list = this.listOf(slot);
        if (list == null) {
            return ItemStack.f_41583_;
        }
        final int index = this.indexIn(slot);
        final ItemStack here = list.get(index);
        if (here.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        final ItemStack taken = here.m_41620_(amount);
        if (here.m_41619_()) {
            list.set(index, ItemStack.f_41583_);
        }
        this.m_6596_();
        return taken;
    }

    /** removeFromSelected: one item of the selected stack, or all of it. */
    public ItemStack m_182403_(final boolean all) {
        final ItemStack selected = this.m_36056_();
        return selected.m_41619_() ? ItemStack.f_41583_ : this.m_7407_(this.f_35977_, all ? selected.m_41613_() : 1);
    }

    public ItemStack m_8016_(final int slot) {
        final List<ItemStack> list = this.listOf(slot);
        if (list == null) {
            return ItemStack.f_41583_;
        }
        final int index = this.indexIn(slot);
        final ItemStack here = list.get(index);
        list.set(index, ItemStack.f_41583_);
        return here;
    }

    public void m_6836_(final int slot, final ItemStack stack) {
        final List<ItemStack> list = this.listOf(slot);
        if (list != null) {
            // Unlike the game's inventory, whose lists reject null, a null stack here clears the
            // slot.
            list.set(this.indexIn(slot), stack == null ? ItemStack.f_41583_ : stack);
        }
    }

    public int m_6893_() {
        return 64;
    }

    /**
     * The game's inventory counts each change here; this stub records nothing.
     */
    public void m_6596_() {
    }

    public boolean m_6542_(final Player player) {
        return !this.f_35978_.m_213877_() && player.m_20280_(this.f_35978_) <= 64.0;
    }

    public void m_6211_() {
        for (List<ItemStack> list : this.compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, ItemStack.f_41583_);
            }
        }
    }

    // ---- NBT

    /** Writes the stacks keyed by the game's slot numbers (main 0..35, armor 100..103, offhand 150). */
    public CompoundTag saveItems(final CompoundTag tag) {
        // The game saves a list of item tags, each with a Slot byte; this stub keys a compound by
        // the slot number as text.
        for (int i = 0; i < this.f_35974_.size(); i++) {
            if (!this.f_35974_.get(i).m_41619_()) {
                tag.m_128365_(Integer.toString(i), this.f_35974_.get(i).m_41739_(new CompoundTag()));
            }
        }
        for (int i = 0; i < this.f_35975_.size(); i++) {
            if (!this.f_35975_.get(i).m_41619_()) {
                tag.m_128365_(Integer.toString(100 + i), this.f_35975_.get(i).m_41739_(new CompoundTag()));
            }
        }
        if (!this.f_35976_.get(0).m_41619_()) {
            tag.m_128365_("150", this.f_35976_.get(0).m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public void loadItems(final CompoundTag tag) {
        this.m_6211_();
        for (String key : tag.m_128431_()) {
            final int slot;
            try {
                slot = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                continue;
            }
            final ItemStack stack = ItemStack.m_41712_(tag.m_128469_(key));
            if (stack.m_41619_()) {
                continue;
            }
            if (slot >= 0 && slot < this.f_35974_.size()) {
                this.f_35974_.set(slot, stack);
            } else if (slot >= 100 && slot < 100 + this.f_35975_.size()) {
                this.f_35975_.set(slot - 100, stack);
            } else if (slot == 150) {
                this.f_35976_.set(0, stack);
            }
        }
    }
}
