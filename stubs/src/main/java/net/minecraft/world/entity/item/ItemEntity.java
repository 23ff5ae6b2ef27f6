// Stand-in for the host's ItemEntity (Minecraft/Forge are not served here): an item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /** Ticks an item lies before it despawns (Forge's default lifespan). */
    public static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private int health = 5;
    private UUID thrower;
    private UUID target;
    public int lifespan = LIFETIME;

    public ItemEntity(final EntityType<? extends ItemEntity> type, final Level level) {
        super(type, level);
    }

    public ItemEntity(final Level level, final double x, final double y, final double z, final ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2,
                level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(final Level level, final double x, final double y, final double z, final ItemStack stack,
            final double dx, final double dy, final double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }

    public ItemStack m_32055_() {
        return this.item;
    }

    public void m_32045_(final ItemStack stack) {
        this.item = stack == null ? ItemStack.f_41583_ : stack;
    }

    /** The usual short delay before the item can be picked up (10 ticks). */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    public void m_32010_(final int delay) {
        this.pickupDelay = delay;
    }

    public void m_32052_(final UUID thrower) {
        this.thrower = thrower;
    }

    @Override
    protected Component m_5677_() {
        return this.item.m_41619_() ? super.m_5677_() : this.item.m_41786_();
    }

    /** Counts down the pickup delay, moves by its motion, and despawns at the end of its lifespan. */
    @Override
    public void m_8119_() {
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) {
            this.pickupDelay--;
        }
        // Unlike the game's item, this neither floats up in water nor merges with nearby matching
        // items.
        this.fallingMotion(0.04, 0.588, 0.98, 0.98);
        if (this.age != -32768) {
            this.age++;
        }
        // Forge posts an ItemExpireEvent here that can extend the lifespan; this stub despawns
        // without it.
        if (!this.m_9236_().f_46443_ && this.age >= this.lifespan) {
            this.m_146870_();
        }
    }

    /** A player touching the item picks up what fits in the inventory once the delay is over. */
    @Override
    public void m_6123_(final Player player) {
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0 || this.item.m_41619_()) {
            return;
        }
        if (this.target != null && !this.target.equals(player.m_20148_())) {
            return;
        }
        // Unlike Forge, this posts no pickup event and plays no pickup animation.
        player.m_150109_().m_36054_(this.item);
        if (this.item.m_41619_()) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        if (this.m_6673_(source) || this.m_9236_().f_46443_) {
            return false;
        }
        this.health = (int) (this.health - amount);
        if (this.health <= 0) {
            this.m_146870_();
        }
        return true;
    }

    @Override
    protected void m_7380_(final CompoundTag tag) {
        tag.m_128405_("Health", this.health);
        // The game saves the age under "Age" and these counters as shorts; this stub writes
        // "ItemAge" and ints.
        tag.m_128405_("ItemAge", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
        tag.m_128405_("Lifespan", this.lifespan);
        if (this.thrower != null) {
            tag.m_128362_("Thrower", this.thrower);
        }
        if (this.target != null) {
            tag.m_128362_("Owner", this.target);
        }
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(final CompoundTag tag) {
        this.health = tag.m_128451_("Health");
        this.age = tag.m_128451_("ItemAge");
        this.pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) {
            this.lifespan = tag.m_128451_("Lifespan");
        }
        this.thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
        this.target = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.item.m_41619_()) {
            this.m_146870_();
        }
    }
}
