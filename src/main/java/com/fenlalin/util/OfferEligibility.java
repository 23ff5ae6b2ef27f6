package com.fenlalin.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

// Whether an item or entity may be offered to the altar. Everything registered under the
// mod's own namespace is always excluded.
public final class OfferEligibility {
    private OfferEligibility() {}

    // True when the stack holds a mod-owned item and must never be player-sacrificed.
    public static boolean excluded(ItemStack stack) {
        // When the first stack test is true, the item lookup is skipped and the result is false.
        return !stack.m_41619_() && excludedItem(stack.m_41720_());
    }

    // True when the item itself is a mod-owned item.
    public static boolean excludedItem(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        // A null registry key counts as not excluded, so only keys under the mod's own namespace
        // match.
        return key != null && ModConstants.MOD_ID.equals(key.m_135827_());
    }

    // True when an item id (item_values.json key) belongs to the mod namespace.
    public static boolean excludedRegistryId(String registryId) {
        // Null becomes an empty string before parsing. An id that parses to null is not excluded.
        ResourceLocation key = ResourceLocation.m_135820_(registryId == null ? "" : registryId);
        return key != null && ModConstants.MOD_ID.equals(key.m_135827_());
    }

    // True when the entity type belongs to the mod's own namespace.
    public static boolean excluded(Entity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && ModConstants.MOD_ID.equals(key.m_135827_());
    }
}
