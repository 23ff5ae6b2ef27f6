/*
 * Holds one player's stake as a fixed-length list of stacks and exposes it both through the game's
 * Container methods and through direct helpers. Items enter through the two insert overloads or
 * m_6836_, each of which applies the isAllowedBet check. They leave through takeAll, giveBack, the
 * Container removal methods or m_6211_. totalValue prices the current contents against an
 * ItemValueConfig. Slots are replaced or grown in place, and the list length never changes after
 * construction.
 */
package com.fenlalin.dealer;

import com.fenlalin.config.ItemValueConfig;
import com.fenlalin.registry.ModItems;
import com.fenlalin.util.ItemValuation;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One player's stake box at a dealer table: nine slots that accept any item except the admin and
 * creator manuals (see {@link #isAllowedBet}).
 */
public final class DealerBetBox implements Container {

    /**
     * Filled to its final size by the constructor; later code only sets or reads entries, so
     * indices stay valid for the box's lifetime.
     */
    private final List<ItemStack> slots = new ArrayList<>();

    public DealerBetBox() {
        for (int i = 0; i < ModConstants.DEALER_BET_SLOTS; i++) {
            slots.add(ItemStack.f_41583_);
        }
    }

    public ItemStack get(int index) {
        return index >= 0 && index < slots.size() ? slots.get(index) : ItemStack.f_41583_;
    }

    public List<ItemStack> stacks() {
        // Returns the live list, not a copy, so writes through it skip the isAllowedBet check.
        return slots;
    }

    /** Snapshot copy of the current contents. */
    public List<ItemStack> copyStacks() {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack stack : slots) {
            copy.add(stack.m_41777_());
        }
        return copy;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : slots) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /** Total items currently committed. */
    public int itemCount() {
        int total = 0;
        for (ItemStack stack : slots) {
            total += stack.m_41613_();
        }
        return total;
    }

    /** Whether the stack may be bet: empty stacks and anything but the admin and creator manuals. */
    public static boolean isAllowedBet(ItemStack stack) {
        // The m_41619_ check comes first, which lets the empty placeholder stack always be written
        // back into a slot.
        return stack.m_41619_()
                || (!stack.m_150930_(ModItems.ADMIN_MANUAL.get())
                && !stack.m_150930_(ModItems.CREATOR_MANUAL.get()));
    }

    /**
     * Inserts up to {@code amount} items, merging onto matching stacks first, and returns how many
     * actually fit.
     */
    public int insert(ItemStack source, int amount) {
        if (!isAllowedBet(source)) {
            return 0;
        }
        // Clamps a negative amount to 0 and never moves more than the source holds.
        int remaining = Math.min(Math.max(0, amount), source.m_41613_());
        int moved = 0;
        // The first pass only tops up occupied slots that match the source, so new slots are
        // opened only after existing stacks are full. For example, with m_41741_ giving 64, a
        // matching slot at 60 and amount 10, this pass adds 4 and the next pass places 6 into the
        // first empty slot, returning 10.
        for (int i = 0; i < slots.size() && remaining > 0; i++) {
            ItemStack slot = slots.get(i);
            if (slot.m_41619_() || !ItemStack.m_150942_(slot, source)) {
                continue;
            }
            int room = slot.m_41741_() - slot.m_41613_();
            int take = Math.min(room, remaining);
            if (take > 0) {
                slot.m_41769_(take);
                remaining -= take;
                moved += take;
            }
        }
        for (int i = 0; i < slots.size() && remaining > 0; i++) {
            if (!slots.get(i).m_41619_()) {
                continue;
            }
            int take = Math.min(source.m_41741_(), remaining);
            // The source is only copied, never shrunk, by this method.
            ItemStack placed = source.m_41777_();
            placed.m_41764_(take);
            slots.set(i, placed);
            remaining -= take;
            moved += take;
        }
        return moved;
    }

    /**
     * Places items into one specific slot first, topping up a matching stack or filling an empty
     * slot, and places any leftover normally. When the preferred slot has no room, everything is
     * placed normally.
     */
    public int insert(ItemStack source, int amount, int preferredIndex) {
        if (!isAllowedBet(source)) {
            return 0;
        }
        int remaining = Math.min(Math.max(0, amount), source.m_41613_());
        // If nothing is to be moved, or the index is out of range, this falls back to the plain
        // overload, which returns 0 when nothing is to be moved.
        if (remaining <= 0 || preferredIndex < 0 || preferredIndex >= slots.size()) {
            return insert(source, amount);
        }
        ItemStack slot = slots.get(preferredIndex);
        int room;
        if (slot.m_41619_()) {
            room = source.m_41741_();
        } else if (ItemStack.m_150942_(slot, source)) {
            room = slot.m_41741_() - slot.m_41613_();
        } else {
            room = 0;
        }
        if (room <= 0) {
            return insert(source, amount);
        }
        int take = Math.min(room, remaining);
        if (slot.m_41619_()) {
            ItemStack placed = source.m_41777_();
            placed.m_41764_(take);
            slots.set(preferredIndex, placed);
        } else {
            slot.m_41769_(take);
        }
        ItemStack rest = source.m_41777_();
        rest.m_41764_(remaining - take);
        // The leftover goes through the plain overload. When take used up everything, rest has
        // count 0, so that call moves nothing and returns 0.
        return take + insert(rest, remaining - take);
    }

    /** Empties the box, returning everything it held. */
    public List<ItemStack> takeAll() {
        List<ItemStack> taken = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            if (!stack.m_41619_()) {
                // Hands out the slot's own stack object rather than a copy, then blanks the slot.
                taken.add(stack);
                slots.set(i, ItemStack.f_41583_);
            }
        }
        return taken;
    }

    /** Total value of the box's contents, per the item-value config. */
    public long totalValue(ItemValueConfig values) {
        if (values == null) {
            return 0;
        }
        int enchantBase = values.enchantValueBaseOrDefault();
        long total = 0;
        for (ItemStack stack : slots) {
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key == null) {
                continue;
            }
            int base = values.itemValueOf(key.toString());
            // Casts to long before multiplying by the count so that large stacks of valuable items
            // cannot overflow int.
            total += (long) ItemValuation.stackValue(stack, base, enchantBase) * stack.m_41613_();
        }
        return total;
    }

    /** Returns all contents to the player's inventory, dropping whatever no longer fits. */
    public void giveBack(ServerPlayer player) {
        for (ItemStack stack : takeAll()) {
            // Each stack that m_36054_ reports as not fitting is dropped at the player by
            // m_36176_.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    @Override
    public int m_6643_() {
        return slots.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack current = get(slot);
        if (current.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        // Splits off at most the requested amount. If the slot is left empty, it is reset to the
        // shared empty stack.
        ItemStack taken = current.m_41620_(amount);
        if (current.m_41619_()) {
            m_6836_(slot, ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack current = get(slot);
        if (current.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // This write is only reached for an in-range index, because get returns the empty stack
        // for any out-of-range slot.
        slots.set(slot, ItemStack.f_41583_);
        return current;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Out-of-range indices and disallowed items are ignored silently rather than rejected with
        // an error.
        if (slot >= 0 && slot < slots.size() && isAllowedBet(stack)) {
            slots.set(slot, stack);
            m_6596_();
        }
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < slots.size(); i++) {
            slots.set(i, ItemStack.f_41583_);
        }
    }
}
