// Stand-in for the host's ItemFrame (Minecraft/Forge are not served here): a frame on a block face that shows one item.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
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
    private BlockPos pos;

    public ItemFrame(final EntityType<? extends ItemFrame> type, final Level level) {
        super(type, level);
    }

    /** A frame hanging on the block at pos, facing the direction. */
    public ItemFrame(final Level level, final BlockPos pos, final Direction direction) {
        this(EntityType.f_20462_, level);
        this.pos = pos;
        this.direction = direction;
        this.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5);
    }

    public ItemStack m_31822_() {
        return this.item;
    }

    public void m_31805_(final ItemStack stack) {
        this.item = stack == null || stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
        if (!this.item.m_41619_()) {
            this.item.m_41764_(1);
        }
    }

    public int m_31823_() {
        return this.rotation;
    }

    public void m_31770_(final int rotation) {
        this.rotation = rotation % 8;
    }

    public Direction m_6350_() {
        return this.direction;
    }

    public BlockPos m_31748_() {
        return this.pos == null ? this.m_20183_() : this.pos;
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
