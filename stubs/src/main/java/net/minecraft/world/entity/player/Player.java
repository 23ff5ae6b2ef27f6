// Stand-in for the host's Player (Minecraft/Forge are not served here): inventory, food, abilities, xp, menus, drops.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private Inventory inventory;
    private PlayerEnderChestContainer enderChestInventory;
    /** The player's own 2x2-crafting inventory menu. */
    public InventoryMenu f_36095_;
    /** The menu open now (the inventory menu when none is). */
    public AbstractContainerMenu f_36096_;
    private FoodData foodData;
    private Abilities abilities;
    private final GameProfile gameProfile;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;

    protected Player(final Level level, final BlockPos pos, final float yRot, final GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.m_20084_(profile.getId());
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
        this.inventory = new Inventory(this);
        this.enderChestInventory = new PlayerEnderChestContainer();
        this.foodData = new FoodData();
        this.abilities = new Abilities();
        this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
    }

    /** Makes this player a view of another: shares its state objects. */
    protected void shareStateWith(final Player source) {
        this.inventory = source.inventory;
        this.enderChestInventory = source.enderChestInventory;
        this.foodData = source.foodData;
        this.abilities = source.abilities;
        this.shareVitals(source);
        this.f_36095_ = new InventoryMenu(this.inventory, !this.m_9236_().f_46443_, this);
        this.f_36096_ = this.f_36095_;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Inventory m_150109_() {
        return this.inventory;
    }

    public PlayerEnderChestContainer m_36327_() {
        return this.enderChestInventory;
    }

    public FoodData m_36324_() {
        return this.foodData;
    }

    public Abilities m_150110_() {
        return this.abilities;
    }

    public GameProfile m_36316_() {
        return this.gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(this.gameProfile.getName());
    }

    @Override
    public Component m_5446_() {
        return this.m_7755_();
    }

    // ---- equipment lives in the inventory

    @Override
    public ItemStack m_6844_(final EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return this.inventory.m_36056_();
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return this.inventory.f_35976_.get(0);
        }
        return this.inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(final EquipmentSlot slot, final ItemStack stack) {
        final ItemStack value = stack == null ? ItemStack.f_41583_ : stack;
        if (slot == EquipmentSlot.MAINHAND) {
            this.inventory.f_35974_.set(this.inventory.f_35977_, value);
        } else if (slot == EquipmentSlot.OFFHAND) {
            this.inventory.f_35976_.set(0, value);
        } else {
            this.inventory.f_35975_.set(slot.m_20749_(), value);
        }
    }

    /** attack: a melee hit on the target with the player's attack damage. */
    public void m_5706_(final net.minecraft.world.entity.Entity target) {
        // The game's attack also posts Forge's attack event and applies cooldown, critical hits,
        // enchantment damage, knockback and sweeping; this stub deals only the attack-damage
        // value.
        target.m_6469_(this.m_269291_().m_269075_(this), (float) this.m_21133_(Attributes.f_22281_));
    }

    // ---- experience

    /** Adds (or removes) whole levels after PlayerXpEvent.LevelChange. */
    public void m_6749_(final int levels) {
        final PlayerXpEvent.LevelChange event = new PlayerXpEvent.LevelChange(this, levels);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        this.f_36078_ += event.getLevels();
        if (this.f_36078_ < 0) {
            this.f_36078_ = 0;
            this.f_36080_ = 0.0F;
            this.f_36079_ = 0;
        }
    }

    // ---- food

    public boolean m_36391_(final boolean ignoreHunger) {
        return this.abilities.f_35934_ || ignoreHunger || this.foodData.m_38721_();
    }

    public void m_36399_(final float exhaustion) {
        if (!this.abilities.f_35934_ && !this.m_9236_().f_46443_) {
            this.foodData.m_38703_(exhaustion);
        }
    }

    /** Eating fills the food bar, then the stack is used up like any living entity's. */
    @Override
    public ItemStack m_5584_(final Level level, final ItemStack stack) {
        this.foodData.eat(stack.m_41720_(), stack, this);
        return super.m_5584_(level, stack);
    }

    // ---- blocks and menus

    public boolean m_36204_(final BlockPos pos, final Direction face, final ItemStack stack) {
        // The game also allows a player without build rights when the stack's adventure-mode
        // CanPlaceOn tag names the block; this stub ignores pos, face and stack.
        return this.abilities.f_35938_;
    }

    public OptionalInt m_5893_(final MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void m_6915_() {
        this.f_36096_ = this.f_36095_;
    }

    /** interactOn: the player right-clicks the entity with the hand; the entity's interaction decides. */
    public net.minecraft.world.InteractionResult m_36157_(final net.minecraft.world.entity.Entity entity,
                                                          final net.minecraft.world.InteractionHand hand) {
        // The game also posts Forge's entity-interact event and, when the entity passes, lets the
        // held item act on a living target; here only the entity decides.
        final net.minecraft.world.InteractionResult result = entity.m_6096_(this, hand);
        return result.m_19077_() ? result : net.minecraft.world.InteractionResult.PASS;
    }

    // ---- dropping items

    /** Tosses the stack: ItemTossEvent, then the item enters the level unless cancelled. */
    public ItemEntity m_36176_(final ItemStack stack, final boolean includeThrowerName) {
        final java.util.Collection<ItemEntity> outer = this.captureDrops(new java.util.ArrayList<>());
        final ItemEntity made = this.m_7197_(stack, false, includeThrowerName);
        this.captureDrops(outer);
        if (made == null) {
            return null;
        }
        final ItemTossEvent event = new ItemTossEvent(made, this);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return null;
        }
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7967_(event.getEntity());
        }
        return event.getEntity();
    }

    /** Makes an item entity for the stack at eye height, thrown or dropped around. */
    public ItemEntity m_7197_(final ItemStack stack, final boolean dropAround, final boolean includeThrowerName) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        if (this.m_9236_().f_46443_) {
            this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        final ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3,
                this.m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) {
            item.m_32052_(this.m_20148_());
        }
        if (dropAround) {
            final float speed = this.f_19796_.m_188501_() * 0.5F;
            final float angle = this.f_19796_.m_188501_() * ((float) Math.PI * 2.0F);
            item.m_20334_(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            final double pitch = Math.toRadians(this.m_146909_());
            final double yaw = Math.toRadians(this.m_146908_());
            final double jitterAngle = this.f_19796_.m_188501_() * Math.PI * 2.0;
            final double jitter = 0.02 * this.f_19796_.m_188501_();
            item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3 + Math.cos(jitterAngle) * jitter,
                    -Math.sin(pitch) * 0.3 + 0.1 + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.1,
                    Math.cos(yaw) * Math.cos(pitch) * 0.3 + Math.sin(jitterAngle) * jitter);
        }
        // The game's Player only builds the entity; adding it to the capture list or the level is
        // done by its server-side player subclass.
        if (!this.m_9236_().f_46443_) {
            if (this.captureDrops() != null) {
                this.captureDrops().add(item);
            } else {
                this.m_9236_().m_7967_(item);
            }
        }
        return item;
    }

    // ---- hurt, death

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        if (this.m_6673_(source)) {
            return false;
        }
        if (this.abilities.f_35934_ && !source.bypassesInvulnerability()) {
            return false;
        }
        if (this.m_21224_()) {
            return false;
        }
        // The game also scales damage by difficulty for sources that scale: none on peaceful, half
        // plus one (at most the amount) on easy, half again on hard; this stub passes it
        // unchanged.
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    /** The inventory falls out on death unless the keepInventory rule is on. */
    @Override
    protected void m_5907_() {
        super.m_5907_();
        final GameRules rules = this.m_9236_().m_46469_();
        if (rules == null || !rules.m_46207_(GameRules.f_46133_)) {
            // The game first destroys items with Curse of Vanishing; this stub drops them too.
            this.inventory.m_36071_();
        }
    }

    /** A dead player stays in the world until it respawns. */
    @Override
    protected void m_6153_() {
        // The game removes a dying entity, players included, after 20 ticks, and the respawned
        // player is a new object; this stub keeps it and only counts.
        this.f_20919_++;
    }

    /** Brings a dead player back: full health and food, no effects (the respawn of the same player). */
    public void revive() {
        this.setDeadFlag(false);
        this.f_20919_ = 0;
        this.f_20916_ = 0;
        this.m_21221_().clear();
        this.m_21153_(this.m_21233_());
        this.foodData.m_38705_(20);
        this.foodData.m_38717_(5.0F);
        this.m_5810_();
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            this.foodData.m_38710_(this);
            if (this.f_36096_ != this.f_36095_ && !this.f_36096_.m_6875_(this)) {
                this.m_6915_();
                this.f_36096_ = this.f_36095_;
            }
        }
    }

    /** Players are moved from outside (the host); their step picks up the items they touch. */
    @Override
    public void m_8107_() {
        this.m_6140_();
        this.applyMotion(0.6, 0.6);
        if (this.m_6084_()) {
            // The game touches every entity in this box, such as experience orbs and arrows, and
            // skips spectators; this stub touches only item entities.
            final AABB reach = this.m_20191_().m_82377_(1.0, 0.5, 1.0);
            for (ItemEntity item : this.m_9236_().m_6443_(ItemEntity.class, reach, entity -> !entity.m_213877_())) {
                item.m_6123_(this);
            }
        }
    }

    // ---- NBT

    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", this.inventory.saveItems(new CompoundTag()));
        tag.m_128405_("SelectedItemSlot", this.inventory.f_35977_);
        tag.m_128350_("XpP", this.f_36080_);
        tag.m_128405_("XpLevel", this.f_36078_);
        tag.m_128405_("XpTotal", this.f_36079_);
        this.foodData.m_38719_(tag);
        this.abilities.m_35945_(tag);
        final CompoundTag ender = new CompoundTag();
        // The game saves the ender chest as a list of item tags with Slot bytes; this stub keys a
        // compound by the slot number as text.
        for (int i = 0; i < this.enderChestInventory.m_6643_(); i++) {
            final ItemStack stack = this.enderChestInventory.m_8020_(i);
            if (!stack.m_41619_()) {
                ender.m_128365_(Integer.toString(i), stack.m_41739_(new CompoundTag()));
            }
        }
        tag.m_128365_("EnderItems", ender);
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        this.m_20084_(this.gameProfile.getId());
        this.inventory.loadItems(tag.m_128469_("Inventory"));
        this.inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.f_36080_ = tag.m_128457_("XpP");
        this.f_36078_ = tag.m_128451_("XpLevel");
        this.f_36079_ = tag.m_128451_("XpTotal");
        this.foodData.m_38715_(tag);
        this.abilities.m_35950_(tag);
        if (tag.m_128441_("EnderItems")) {
            final CompoundTag ender = tag.m_128469_("EnderItems");
            for (int i = 0; i < this.enderChestInventory.m_6643_(); i++) {
                final String key = Integer.toString(i);
                this.enderChestInventory.m_6836_(i,
                        ender.m_128441_(key) ? ItemStack.m_41712_(ender.m_128469_(key)) : ItemStack.f_41583_);
            }
        }
    }
}
