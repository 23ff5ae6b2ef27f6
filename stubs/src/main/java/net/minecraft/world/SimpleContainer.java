// Stand-in for the host's SimpleContainer (Minecraft/Forge are not served here): a fixed list of item slots.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps a fixed number of slots, each starting with the empty stack, and takes, sets and clears
 * them.
 */
public class SimpleContainer implements Container {
    private final int size;
    public final List<ItemStack> f_19147_;

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.f_19147_.add(ItemStack.f_41583_);
        }
    }

    @Override
    public int m_6643_() {
        return this.size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : this.f_19147_) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < this.f_19147_.size() ? this.f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= this.f_19147_.size() || this.f_19147_.get(slot).m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = this.f_19147_.get(slot).m_41620_(amount);
        if (!taken.m_41619_()) {
            this.m_6596_();
        }
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = this.m_8020_(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        this.f_19147_.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }
        this.m_6596_();
    }

    /**
     * Does nothing here, unlike the game, where it notifies the container's listeners.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < this.f_19147_.size(); i++) {
            this.f_19147_.set(i, ItemStack.f_41583_);
        }
        this.m_6596_();
    }

    @Override
    public String toString() {
        return this.f_19147_.toString();
    }
}
