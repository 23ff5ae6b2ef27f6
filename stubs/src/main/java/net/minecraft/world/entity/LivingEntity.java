// Stand-in for the host's LivingEntity (Minecraft/Forge are not served here): health, hurt, death, effects, items.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    /** The body state of a person (health, effects, attributes), shared with its client view. */
    protected static final class Vitals {
        private float health;
        private boolean dead;
        private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
        private final Map<Attribute, AttributeInstance> attributes;

        private Vitals(final Map<Attribute, AttributeInstance> attributes) {
            this.attributes = attributes;
        }
    }

    private Vitals vitals;

    /** Ticks left of the red hurt flash. */
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20885_;
    public float f_20883_;

    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_,
            ItemStack.f_41583_};

    protected float lastHurt;
    protected int lastHurtByPlayerTime;

    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;

    private boolean swinging;
    private int swingTime;

    protected LivingEntity(final EntityType<? extends LivingEntity> type, final Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = m_21183_().m_22265_();
        }
        this.vitals = new Vitals(supplier.createInstances());
        this.vitals.health = this.m_21233_();
    }

    /** Makes this entity use another's body state (for the client view of a player). */
    protected void shareVitals(final LivingEntity other) {
        this.vitals = other.vitals;
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes and health

    public AttributeInstance m_21051_(final Attribute attribute) {
        return this.vitals.attributes.get(attribute);
    }

    public double m_21133_(final Attribute attribute) {
        final AttributeInstance instance = this.m_21051_(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    public float m_21223_() {
        return this.vitals.health;
    }

    public void m_21153_(final float health) {
        this.vitals.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    public float m_21233_() {
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    /**
     * No LivingHealEvent is posted here, unlike Forge, whose listeners can change or cancel the
     * healed amount.
     */
    public void m_5634_(final float amount) {
        final float health = this.m_21223_();
        if (health > 0.0F) {
            this.m_21153_(health + amount);
        }
    }

    public boolean m_21224_() {
        return this.m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && this.m_21223_() > 0.0F;
    }

    protected boolean isDeadFlag() {
        return this.vitals.dead;
    }

    protected void setDeadFlag(final boolean dead) {
        this.vitals.dead = dead;
    }

    public boolean m_142066_() {
        return !this.m_20147_() && this.m_142065_();
    }

    public boolean m_142065_() {
        return this.m_6084_();
    }

    public boolean m_6549_(final EntityType<?> type) {
        return true;
    }

    // ---- effects

    public Collection<MobEffectInstance> m_21220_() {
        return Collections.unmodifiableCollection(this.vitals.effects.values());
    }

    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return this.vitals.effects;
    }

    public boolean m_21023_(final MobEffect effect) {
        return this.vitals.effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(final MobEffect effect) {
        return this.vitals.effects.get(effect);
    }

    public boolean m_7292_(final MobEffectInstance instance) {
        return this.m_147207_(instance, null);
    }

    /** Adds the effect, or merges it into the running one of the same kind; true when something changed. */
    public boolean m_147207_(final MobEffectInstance instance, final Entity source) {
        if (!this.m_7301_(instance)) {
            return false;
        }
        // No MobEffectEvent.Added is posted and no effect attribute modifiers are applied, both of
        // which Forge's LivingEntity does.
        final MobEffectInstance running = this.vitals.effects.get(instance.m_19544_());
        if (running == null) {
            this.vitals.effects.put(instance.m_19544_(), instance);
            return true;
        }
        return running.m_19558_(instance);
    }

    public boolean m_7301_(final MobEffectInstance instance) {
        // Always accepts, unlike Minecraft, which refuses some effects by mob type and lets
        // Forge's MobEffectEvent.Applicable decide.
        return true;
    }

    /** Removes the effect unless a listener cancels MobEffectEvent.Remove. */
    public boolean m_21195_(final MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) {
            return false;
        }
        // Only the map entry is removed, while Minecraft also undoes the effect's attribute
        // modifiers on removal.
        final MobEffectInstance removed = this.m_6234_(effect);
        return removed != null;
    }

    public MobEffectInstance m_6234_(final MobEffect effect) {
        return this.vitals.effects.remove(effect);
    }

    /** Counts every effect down; an effect that runs out posts MobEffectEvent.Expired and is removed. */
    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(this.vitals.effects.keySet())) {
            final MobEffectInstance instance = this.vitals.effects.get(effect);
            if (instance == null) {
                continue;
            }
            // With the empty callback, a changed effect triggers no update hook, and expiry skips
            // the removal hook that Minecraft runs.
            if (!instance.m_19552_(this, () -> { })) {
                if (!this.m_9236_().f_46443_) {
                    MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                    this.vitals.effects.remove(effect);
                }
            }
        }
    }

    // ---- hurt and death

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        // No LivingAttackEvent is posted and there is no shield blocking or knockback, all of
        // which Forge's hurt performs.
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_()) {
            return false;
        }
        boolean fresh = true;
        if (this.f_19802_ > 10) {
            if (amount <= this.lastHurt) {
                return false;
            }
            this.m_6475_(source, amount - this.lastHurt);
            this.lastHurt = amount;
            fresh = false;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
        }
        final Entity attacker = source.m_7639_();
        if (attacker instanceof Player) {
            this.lastHurtByPlayerTime = 100;
        }
        if (this.m_21224_()) {
            final SoundEvent death = this.m_5592_();
            if (death != null) {
                this.m_5496_(death, this.m_6121_(), this.m_6100_());
            }
            this.m_6667_(source);
        } else if (fresh) {
            this.m_6677_(source);
        }
        return true;
    }

    /** Takes the damage off the health. */
    protected void m_6475_(final DamageSource source, final float amount) {
        if (!this.m_6673_(source) && amount > 0.0F) {
            // Damage comes straight off health, with no armor, resistance, absorption,
            // LivingHurtEvent or LivingDamageEvent as in Forge.
            this.m_21153_(this.m_21223_() - amount);
        }
    }

    /** The /kill of a living entity: lethal generic-kill damage, so it dies and drops. */
    @Override
    public void m_6074_() {
        this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    /** Death: LivingDeathEvent, then the drops with LivingDropsEvent. */
    public void m_6667_(final DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        if (this.m_213877_() || this.isDeadFlag()) {
            return;
        }
        // Only the flag and the drops follow, with no killer credit, death entity event or dying
        // pose as in Minecraft.
        this.setDeadFlag(true);
        if (!this.m_9236_().f_46443_) {
            this.m_6668_(source);
        }
    }

    protected void m_6668_(final DamageSource source) {
        // Looting is fixed at 0, no experience drops and the base loot method rolls no loot table,
        // while Forge computes looting through its hook.
        final int looting = 0;
        final boolean recentlyHit = this.lastHurtByPlayerTime > 0;
        this.captureDrops(new ArrayList<>());
        this.m_7625_(source, recentlyHit);
        this.m_7472_(source, looting, recentlyHit);
        this.m_5907_();
        final Collection<ItemEntity> drops = this.captureDrops(null);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, recentlyHit))) {
            for (ItemEntity drop : drops) {
                this.m_9236_().m_7967_(drop);
            }
        }
    }

    /** The type's own loot (the plain vanilla types override it). */
    protected void m_7625_(final DamageSource source, final boolean recentlyHit) {
    }

    protected void m_7472_(final DamageSource source, final int looting, final boolean recentlyHit) {
    }

    protected void m_5907_() {
    }

    /** Twenty ticks after death the body is removed. */
    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    protected SoundEvent m_7975_(final DamageSource source) {
        // Returns null where Minecraft gives the generic hurt sound, so base types play none.
        return null;
    }

    protected SoundEvent m_5592_() {
        // Returns null where Minecraft gives the generic death sound.
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    public float m_6100_() {
        // Ignores babies, which Minecraft pitches higher.
        return (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    protected void m_6677_(final DamageSource source) {
        final SoundEvent sound = this.m_7975_(source);
        if (sound != null) {
            this.m_5496_(sound, this.m_6121_(), this.m_6100_());
        }
    }

    // ---- equipment and hands

    public ItemStack m_6844_(final EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? this.handItems[slot.m_20749_()]
                : this.armorItems[slot.m_20749_()];
    }

    public void m_8061_(final EquipmentSlot slot, final ItemStack stack) {
        final ItemStack value = stack == null ? ItemStack.f_41583_ : stack;
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) {
            this.handItems[slot.m_20749_()] = value;
        } else {
            this.armorItems[slot.m_20749_()] = value;
        }
    }

    public ItemStack m_21120_(final InteractionHand hand) {
        return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(final InteractionHand hand, final ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return this.m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return this.m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_6674_(final InteractionHand hand) {
        this.m_21011_(hand, false);
    }

    public void m_21011_(final InteractionHand hand, final boolean updateSelf) {
        // The swing length is fixed at 6 ticks here, while Minecraft scales it with haste and
        // mining fatigue and broadcasts the swing.
        if (!this.swinging || this.swingTime >= 3 || this.swingTime < 0) {
            this.swingTime = -1;
            this.swinging = true;
        }
    }

    // ---- using items (eating)

    /** Starts using the item in the hand for its use duration (eating: 32 ticks). */
    public void m_6672_(final InteractionHand hand) {
        final ItemStack stack = this.m_21120_(hand);
        // No LivingEntityUseItemEvent.Start is posted, so listeners cannot change the duration as
        // they can in Forge.
        if (!stack.m_41619_() && !this.m_6117_()) {
            final int duration = stack.m_41720_().m_8105_(stack);
            if (duration <= 0) {
                return;
            }
            this.useItem = stack;
            this.useItemRemaining = duration;
            this.usingHand = hand;
        }
    }

    public boolean m_6117_() {
        return !this.useItem.m_41619_() && this.useItemRemaining > 0;
    }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    private void updatingUsingItem() {
        if (!this.m_6117_()) {
            return;
        }
        if (this.m_21120_(this.usingHand) != this.useItem) {
            this.m_5810_();
            return;
        }
        // No use-tick event or item use-tick callback runs here, unlike Forge.
        if (--this.useItemRemaining == 0 && !this.m_9236_().f_46443_) {
            this.m_8095_();
        }
    }

    /** Finishes the use: m_5922_, LivingEntityUseItemEvent.Finish, the result into the hand. */
    protected void m_8095_() {
        final InteractionHand hand = this.usingHand;
        final ItemStack using = this.useItem;
        if (using.m_41619_() || this.m_21120_(hand) != using) {
            this.m_5810_();
            return;
        }
        final ItemStack before = using.m_41777_();
        final ItemStack finished = using.m_41720_().m_5922_(using, this.m_9236_(), this);
        final LivingEntityUseItemEvent.Finish event =
                new LivingEntityUseItemEvent.Finish(this, before, this.useItemRemaining, finished);
        MinecraftForge.EVENT_BUS.post(event);
        final ItemStack result = event.getResultStack();
        if (result != using) {
            this.m_21008_(hand, result);
        }
        this.m_5810_();
    }

    /** Eating: the food's effects would apply here; the stack shrinks by one. */
    public ItemStack m_5584_(final Level level, final ItemStack stack) {
        final FoodProperties food = stack.getFoodProperties(this);
        if (food != null) {
            final float pitch = 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.4F;
            this.m_5496_(SoundEvents.f_11912_, 1.0F, pitch);
            if (!(this instanceof Player player) || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.updatingUsingItem();
        // The step runs only on the server, while Minecraft runs it on both sides.
        if (!this.m_9236_().f_46443_ && !this.m_21224_()) {
            this.m_8107_();
        }
        final double dx = this.m_20185_() - this.xo;
        final double dz = this.m_20189_() - this.zo;
        final float moved = (float) Math.sqrt(dx * dx + dz * dz);
        this.f_267362_.m_267566_(Math.min(moved * 4.0F, 1.0F), 0.4F);
        if (this.swinging && ++this.swingTime >= 6) {
            this.swingTime = 0;
            this.swinging = false;
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        // No drowning or in-wall damage is checked here, which Minecraft's base tick does.
        if (this.f_20916_ > 0) {
            this.f_20916_--;
        }
        if (this.f_19802_ > 0) {
            this.f_19802_--;
        }
        if (this.m_21224_() && !this.m_9236_().f_46443_) {
            this.m_6153_();
        }
        if (this.lastHurtByPlayerTime > 0) {
            this.lastHurtByPlayerTime--;
        }
        this.m_21217_();
    }

    /** Per-tick living work: the AI step, then the motion (falling, slower in liquid). */
    public void m_8107_() {
        this.m_6140_();
        if (this.m_20072_() || this.m_20077_()) {
            this.fallingMotion(0.02, 0.8, 0.8, 0.8);
        } else {
            // Fixed gravity and drag replace Minecraft's travel, which uses speed attributes and
            // block friction.
            this.fallingMotion(0.08, 0.546, 0.91, 0.98);
        }
    }

    /** Below the world a living entity takes void damage every tick until it dies. */
    @Override
    protected void m_6088_() {
        this.m_6469_(new DamageSource("outOfWorld", null, null, true), 4.0F);
    }

    protected void m_6140_() {
    }

    // ---- NBT

    @Override
    public void m_7380_(final CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("HurtTime", this.f_20916_);
        tag.m_128405_("DeathTime", this.f_20919_);
        final CompoundTag attributes = new CompoundTag();
        // Minecraft writes attributes and effects as lists of compounds; here they are compounds
        // keyed by name or index, and the equipment, which Mob saves in Minecraft, is written
        // here.
        for (Map.Entry<Attribute, AttributeInstance> entry : this.vitals.attributes.entrySet()) {
            attributes.m_128347_(entry.getKey().m_22087_(), entry.getValue().m_22115_());
        }
        tag.m_128365_("Attributes", attributes);
        final CompoundTag effects = new CompoundTag();
        int index = 0;
        for (MobEffectInstance instance : this.vitals.effects.values()) {
            effects.m_128365_(Integer.toString(index++), instance.m_19555_(new CompoundTag()));
        }
        tag.m_128365_("ActiveEffects", effects);
        final CompoundTag hands = new CompoundTag();
        final CompoundTag armor = new CompoundTag();
        for (int i = 0; i < this.handItems.length; i++) {
            hands.m_128365_(Integer.toString(i), this.handItems[i].m_41739_(new CompoundTag()));
        }
        for (int i = 0; i < this.armorItems.length; i++) {
            armor.m_128365_(Integer.toString(i), this.armorItems[i].m_41739_(new CompoundTag()));
        }
        tag.m_128365_("HandItems", hands);
        tag.m_128365_("ArmorItems", armor);
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        if (tag.m_128441_("Attributes")) {
            final CompoundTag attributes = tag.m_128469_("Attributes");
            for (Map.Entry<Attribute, AttributeInstance> entry : this.vitals.attributes.entrySet()) {
                if (attributes.m_128441_(entry.getKey().m_22087_())) {
                    entry.getValue().m_22100_(attributes.m_128459_(entry.getKey().m_22087_()));
                }
            }
        }
        if (tag.m_128441_("ActiveEffects")) {
            final CompoundTag effects = tag.m_128469_("ActiveEffects");
            this.vitals.effects.clear();
            for (String key : effects.m_128431_()) {
                final MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128469_(key));
                if (instance != null) {
                    this.vitals.effects.put(instance.m_19544_(), instance);
                }
            }
        }
        if (tag.m_128441_("Health")) {
            this.m_21153_(tag.m_128457_("Health"));
        }
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
        if (tag.m_128441_("HandItems")) {
            final CompoundTag hands = tag.m_128469_("HandItems");
            for (int i = 0; i < this.handItems.length; i++) {
                this.handItems[i] = ItemStack.m_41712_(hands.m_128469_(Integer.toString(i)));
            }
        }
        if (tag.m_128441_("ArmorItems")) {
            final CompoundTag armor = tag.m_128469_("ArmorItems");
            for (int i = 0; i < this.armorItems.length; i++) {
                this.armorItems[i] = ItemStack.m_41712_(armor.m_128469_(Integer.toString(i)));
            }
        }
    }
}
