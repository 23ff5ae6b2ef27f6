// Stand-in for the host's ItemFrame (Minecraft/Forge are not served here): a frame on a block face that shows one item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends net.minecraft.world.entity.Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int rotation;
    private Direction direction = Direction.SOUTH;

    public ItemFrame(final EntityType<? extends ItemFrame> type, final Level level) {
        super(type, level);
    }

    public ItemStack m_31822_() {
        return this.item;
    }

    /** A hit knocks the item out of the frame (it drops), a second one breaks the frame. */
    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        if (this.m_6673_(source) || this.m_9236_().f_46443_) {
            return false;
        }
        if (!this.item.m_41619_()) {
            this.m_19983_(this.item.m_41777_());
            this.item = ItemStack.f_41583_;
        } else {
            this.m_146870_();
        }
        return true;
    }

    @Override
    protected void m_7380_(final CompoundTag tag) {
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
        tag.m_128405_("ItemRotation", this.rotation);
        tag.m_128405_("Facing", this.direction.ordinal());
    }

    @Override
    protected void m_7378_(final CompoundTag tag) {
        this.item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
        this.rotation = tag.m_128451_("ItemRotation");
        final int facing = tag.m_128451_("Facing");
        if (facing >= 0 && facing < Direction.values().length) {
            this.direction = Direction.values()[facing];
        }
    }
}
