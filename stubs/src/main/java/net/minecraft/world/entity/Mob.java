// Stand-in for the host's Mob (Minecraft/Forge are not served here): goals, navigation, controls, equipment drops.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired;
    public int f_21363_;
    protected final float[] f_21347_ = {0.085F, 0.085F};
    protected final float[] f_21348_ = {0.085F, 0.085F, 0.085F, 0.085F};

    protected Mob(final EntityType<? extends Mob> type, final Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected PathNavigation m_6037_(final Level level) {
        return new PathNavigation(this, level);
    }

    /** Where subclasses add their goals (called once from the constructor on the server side). */
    protected void m_8099_() {
    }

    public PathNavigation m_21573_() {
        return this.f_21344_;
    }

    public LookControl m_21563_() {
        return this.f_21365_;
    }

    public MoveControl m_21566_() {
        return this.f_21342_;
    }

    public LivingEntity m_5448_() {
        return this.target;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean m_6785_(final double distanceToClosestPlayer) {
        return true;
    }

    public int m_8100_() {
        return 80;
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    public void m_8032_() {
        final SoundEvent sound = this.m_7515_();
        if (sound != null) {
            this.m_5496_(sound, this.m_6121_(), this.m_6100_());
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.f_21363_++) {
            this.f_21363_ = -this.m_8100_();
            this.m_8032_();
        }
    }

    /** The server AI of one tick: target and goal selectors, navigation, own step, then controls. */
    @Override
    protected void m_6140_() {
        // Both selectors are fully evaluated on each tick here, while the game does that only
        // every other tick and in between ticks only the goals that need every tick; the game also
        // runs sensing and a jump control step, which this stub skips.
        this.f_21346_.m_25373_();
        this.f_21345_.m_25373_();
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
    }

    protected void m_8024_() {
    }

    /** The right click of a player: the mob's own interaction. */
    @Override
    public final InteractionResult m_6096_(final Player player, final InteractionHand hand) {
        if (!this.m_6084_()) {
            return InteractionResult.PASS;
        }
        // Goes straight to the mob's own interaction, without the lead and name-tag handling the
        // game tries first.
        return this.m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(final Player player, final InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Held and worn items fall with their drop chance (only after a player's hit). */
    @Override
    protected void m_7472_(final DamageSource source, final int looting, final boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            final ItemStack stack = this.m_6844_(slot);
            final float chance = slot.m_20743_() == EquipmentSlot.Type.HAND ? this.f_21347_[slot.m_20749_()]
                    : this.f_21348_[slot.m_20749_()];
            final boolean guaranteed = chance > 1.0F;
            // Unlike the game, items with curse of vanishing still drop here, and drops that are
            // not guaranteed keep their full durability instead of getting random wear.
            if (!stack.m_41619_() && (recentlyHit || guaranteed)
                    && Math.max(this.f_19796_.m_188501_() - looting * 0.01F, 0.0F) < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", this.persistenceRequired);
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
