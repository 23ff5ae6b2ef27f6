// Stand-in for the host's Item (Minecraft/Forge are not served here): an item kind with its stack size, durability and food.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** BY_BLOCK: the item of each block that has one. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final FoodProperties foodProperties;
    private String descriptionId;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.foodProperties;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxStackSize. */
    public final int m_41459_() {
        return this.maxStackSize;
    }

    /** getMaxDamage. */
    public final int m_41462_() {
        return this.maxDamage;
    }

    /** isEdible. */
    public boolean m_41472_() {
        return this.foodProperties != null;
    }

    /** getFoodProperties. */
    public FoodProperties m_41473_() {
        return this.foodProperties;
    }

    /** Forge: the food a stack gives the entity (null for non-food). */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return this.m_41473_();
    }

    /** use: food starts being eaten; anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (this.m_41472_()) {
            if (player.m_36391_(this.m_41473_().m_38747_())) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    /** finishUsingItem: food is eaten by the entity. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return this.m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    /** getUseDuration: 32 ticks for food, 16 for fast food, 0 otherwise. */
    public int m_8105_(ItemStack stack) {
        if (this.m_41472_()) {
            return this.m_41473_().m_38748_() ? 16 : 32;
        }
        return 0;
    }

    /** The right-click on a block face (plain form of useOn); PASS by default. */
    public InteractionResult useOnBlock(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** isCorrectToolForDrops. */
    public boolean m_8096_(BlockState state) {
        return false;
    }

    /** getDestroySpeed. */
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    /** mineBlock. */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    /** getOrCreateDescriptionId: "item.namespace.path" from the registry id. */
    protected String m_41467_() {
        if (this.descriptionId != null) {
            return this.descriptionId;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.containsValue(this) ? ForgeRegistries.ITEMS.getKey(this) : null;
        if (id == null) {
            return "item.unregistered";
        }
        this.descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        return this.descriptionId;
    }

    /** getDescriptionId. */
    public String m_5524_() {
        return this.m_41467_();
    }

    /** getDescriptionId for a stack. */
    public String m_5671_(ItemStack stack) {
        return this.m_5524_();
    }

    /** getName: the translated name of a stack of this item. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5671_(stack));
    }

    /** Forge: the stack's max size. */
    public int getMaxStackSize(ItemStack stack) {
        return this.m_41459_();
    }

    /** Forge: the stack's max damage. */
    public int getMaxDamage(ItemStack stack) {
        return this.m_41462_();
    }

    /** Forge: whether the stack is the right tool to get the block's drops. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return this.m_8096_(state);
    }

    /** Forge: the slot a stack of this item is worn in, or null for none. */
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return null;
    }

    /** Forge: whether a stack may be worn in the slot (by default: the slot it belongs in). */
    public boolean canEquip(ItemStack stack, EquipmentSlot slot, Entity entity) {
        EquipmentSlot own = this.getEquipmentSlot(stack);
        return (own == null ? EquipmentSlot.MAINHAND : own) == slot;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? this.getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties foodProperties;

        /** food. */
        public Item.Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        /** stacksTo. */
        public Item.Properties m_41487_(int size) {
            if (this.maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = size;
            return this;
        }

        /** defaultDurability. */
        public Item.Properties m_41499_(int damage) {
            return this.maxDamage == 0 ? this.m_41503_(damage) : this;
        }

        /** durability. */
        public Item.Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }
    }
}
