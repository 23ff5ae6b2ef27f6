// Stand-in for the host's ItemStack (Minecraft/Forge are not served here): an item with a count, damage and an NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, true);
    public static final String f_150918_ = "tag";
    private static final int TAG_COMPOUND = 10;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.m_5456_(), count, true);
    }

    private ItemStack(Item item, int count, boolean raw) {
        this.item = item;
        this.count = count;
    }

    /** of: a stack read from its saved form ("id", "Count", "tag"). */
    public static ItemStack m_41712_(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"), true);
        if (saved.m_128425_(f_150918_, TAG_COMPOUND)) {
            stack.tag = saved.m_128469_(f_150918_).m_6426_();
        }
        return stack;
    }

    /** save: "id", "Count" and the tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this.m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) this.count);
        if (this.tag != null) {
            out.m_128365_(f_150918_, this.tag.m_6426_());
        }
        return out;
    }

    /** isEmpty. */
    public boolean m_41619_() {
        return this == f_41583_ || this.item == null || this.item == Items.f_41852_ || this.count <= 0;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() {
        return this.m_41619_() ? Items.f_41852_ : this.item;
    }

    /** is(Item). */
    public boolean m_150930_(Item other) {
        return this.m_41720_() == other;
    }

    /** getCount. */
    public int m_41613_() {
        return this.m_41619_() ? 0 : this.count;
    }

    /** setCount. */
    public void m_41764_(int newCount) {
        if (this != f_41583_) {
            this.count = newCount;
        }
    }

    /** grow. */
    public void m_41769_(int amount) {
        this.m_41764_(this.count + amount);
    }

    /** shrink. */
    public void m_41774_(int amount) {
        this.m_41769_(-amount);
    }

    /** split: takes up to amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, this.m_41613_());
        ItemStack result = this.m_255036_(taken);
        this.m_41774_(taken);
        return result;
    }

    /** copy. */
    public ItemStack m_41777_() {
        if (this.m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(this.item, this.count, true);
        if (this.tag != null) {
            copy.tag = this.tag.m_6426_();
        }
        return copy;
    }

    /** copyWithCount. */
    public ItemStack m_255036_(int newCount) {
        if (this.m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = this.m_41777_();
        copy.m_41764_(newCount);
        return copy;
    }

    /** getMaxStackSize. */
    public int m_41741_() {
        return this.m_41720_().getMaxStackSize(this);
    }

    /** isStackable. */
    public boolean m_41753_() {
        return this.m_41741_() > 1 && (!this.m_41763_() || !this.m_41768_());
    }

    /** isDamageableItem. */
    public boolean m_41763_() {
        if (this.m_41619_() || this.m_41720_().getMaxDamage(this) <= 0) {
            return false;
        }
        return this.tag == null || !this.tag.m_128471_("Unbreakable");
    }

    /** isDamaged. */
    public boolean m_41768_() {
        return this.m_41763_() && this.m_41773_() > 0;
    }

    /** getDamageValue. */
    public int m_41773_() {
        return this.tag == null ? 0 : this.tag.m_128451_("Damage");
    }

    /** setDamageValue. */
    public void m_41721_(int damage) {
        this.m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage. */
    public int m_41776_() {
        return this.m_41720_().getMaxDamage(this);
    }

    /** hurt: adds damage; true when the item is used up. */
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        if (!this.m_41763_()) {
            return false;
        }
        // The random source and the player go unused: the game lets Unbreaking cancel some points
        // of damage and fires the player's durability trigger, and neither happens here.
        int damage = this.m_41773_() + amount;
        this.m_41721_(damage);
        return damage >= this.m_41776_();
    }

    /** hurtAndBreak: damages the item, which breaks (shrinks by one) when used up; creative players take no damage. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // The game first passes the amount through Forge's Item.damageItem hook and, after a
        // break, awards the player the item-broken statistic; this stub does neither.
        if (this.m_41763_() && this.m_220157_(amount, entity.m_217043_(),
                entity instanceof ServerPlayer serverPlayer ? serverPlayer : null)) {
            onBroken.accept(entity);
            this.m_41774_(1);
            this.m_41721_(0);
        }
    }

    /** getTag. */
    public CompoundTag m_41783_() {
        return this.tag;
    }

    /** getOrCreateTag. */
    public CompoundTag m_41784_() {
        if (this.tag == null) {
            this.tag = new CompoundTag();
        }
        return this.tag;
    }

    /** getTagElement. */
    public CompoundTag m_41737_(String key) {
        return this.tag != null && this.tag.m_128425_(key, TAG_COMPOUND) ? this.tag.m_128469_(key) : null;
    }

    /** isSameItem. */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    /** isSameItemSameTags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, tags and count. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    /** isCorrectToolForDrops. */
    public boolean m_41735_(BlockState state) {
        return this.m_41720_().isCorrectToolForDrops(this, state);
    }

    /** getDestroySpeed. */
    public float m_41691_(BlockState state) {
        return this.m_41720_().m_8102_(this, state);
    }

    /** mineBlock. */
    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) {
        // The game awards the item-used statistic when the item's mineBlock returns true; here
        // that result is dropped.
        this.m_41720_().m_6813_(this, level, state, pos, player);
    }

    /** use. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return this.m_41720_().m_7203_(level, player, hand);
    }

    /** getUseDuration. */
    public int m_41779_() {
        return this.m_41720_().m_8105_(this);
    }

    /** Forge: the food this stack gives the entity (null for non-food). */
    public net.minecraft.world.food.FoodProperties getFoodProperties(LivingEntity entity) {
        return this.m_41720_().getFoodProperties(this, entity);
    }

    /** getHoverName. */
    public Component m_41786_() {
        // A custom name under the tag's display.Name is ignored, so the result comes only from the
        // item's own name, while the game shows the custom name first.
        return this.m_41720_().m_7626_(this);
    }

    /** Forge: the slot this stack is worn in, or null. */
    public EquipmentSlot getEquipmentSlot() {
        return this.m_41720_().getEquipmentSlot(this);
    }

    /** Forge: whether the stack may be worn in the slot. */
    public boolean canEquip(EquipmentSlot slot, Entity entity) {
        return this.m_41720_().canEquip(this, slot, entity);
    }

    @Override
    public String toString() {
        return this.m_41613_() + " " + this.m_41720_();
    }
}
