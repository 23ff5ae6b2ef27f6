package com.fenlalin.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registry label helpers for the management GUIs: readable names from the registry
 * entries, and the ID as a hover tooltip line.
 */
public final class ItemLabels {
    private ItemLabels() {
    }

    /** The registered item for the ID, or null when absent. */
    public static Item itemOf(String id) {
        // A malformed ID parses to null and yields null here.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        // containsKey is checked first so an unknown ID yields null rather than whatever getValue
        // returns for a missing key.
        return key != null && ForgeRegistries.ITEMS.containsKey(key)
                ? ForgeRegistries.ITEMS.getValue(key) : null;
    }

    /** The registered entity type for the ID, or null. */
    public static EntityType<?> entityTypeOf(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key)
                ? ForgeRegistries.ENTITY_TYPES.getValue(key) : null;
    }

    /** A fresh stack of the registered item for the ID, or empty when absent. */
    public static ItemStack itemStackOf(String id) {
        Item item = itemOf(id);
        // Unknown IDs give the shared empty stack.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /** The registry ID of the stack's item (empty when the stack is empty or unregistered). */
    public static String idOf(ItemStack stack) {
        // Empty stacks skip the registry lookup and map to an empty string.
        ResourceLocation key = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key == null ? "" : key.toString();
    }

    /** The item's readable name from the registry (the raw ID when unregistered). */
    public static String itemName(String id) {
        ItemStack stack = itemStackOf(id);
        // Uses the hover name of a fresh stack, which follows the client's language.
        return stack.m_41619_() ? id : stack.m_41786_().getString();
    }

    /** The entity's readable name from the registry (the raw ID when absent). */
    public static String entityName(String id) {
        EntityType<?> type = entityTypeOf(id);
        // getString resolves the type's translated description.
        return type == null ? id : type.m_20676_().getString();
    }

    /** The hover tooltip line for an ID-managed row. */
    public static Component idTooltip(String id) {
        return Component.m_237113_(id);
    }
}
