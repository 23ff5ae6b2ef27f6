package com.fenlalin.draw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The draw's offering: item offerings, mobs, health and food.
 */
public class OfferingBundle {
    private final List<Offering> items;
    private final List<UUID> mobs;
    // The stacks a bundle was built from via fromContainer; empty for bundles built any other way.
    private List<ItemStack> takenStacks = new ArrayList<>();
    private final int health;
    private final int food;
    private final boolean allHealth;
    private final boolean deathDrop;

    public OfferingBundle(List<Offering> items, List<UUID> mobs, int health, int food, boolean allHealth, boolean deathDrop) {
        // Lists are kept as passed, not copied. empty() and itemsOnly() pass immutable empty
        // lists, so adding to those lists throws.
        this.items = items == null ? new ArrayList<>() : items;
        this.mobs = mobs == null ? new ArrayList<>() : mobs;
        this.health = Math.max(0, health);
        this.food = Math.max(0, food);
        this.allHealth = allHealth;
        this.deathDrop = deathDrop;
    }

    public static OfferingBundle empty() {
        return new OfferingBundle(Collections.emptyList(), Collections.emptyList(), 0, 0, false, false);
    }

    /** Builds a bundle holding only the given item offerings. */
    public static OfferingBundle itemsOnly(List<Offering> items) {
        return new OfferingBundle(items, Collections.emptyList(), 0, 0, false, false);
    }

    /**
     * Builds a bundle from the given stacks, keeping them as the taken stacks and reducing them to offerings; mobs, health, food
     * and flags are copied from {@code source} when it is given.
     */
    public static OfferingBundle fromContainer(List<ItemStack> stacks, OfferingBundle source) {
        // A null stack list becomes an empty mutable list, and the bundle then reports isTaken()
        // as false.
        List<ItemStack> held = stacks == null ? new ArrayList<>() : stacks;
        OfferingBundle bundle = new OfferingBundle(
            offeringsOf(held),
            source == null ? Collections.emptyList() : source.mobs(),
            source == null ? 0 : source.health(),
            source == null ? 0 : source.food(),
            source != null && source.allHealth(),
            source != null && source.deathDrop());
        // Empty stacks are dropped from the offerings but kept here, so isTaken() can be true
        // while items() is empty.
        bundle.takenStacks = held;
        return bundle;
    }

    /** Reduces stacks to one offering each, skipping empty stacks and unregistered items. */
    private static List<Offering> offeringsOf(List<ItemStack> stacks) {
        List<Offering> result = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key == null) {
                continue;
            }
            int levels = 0;
            // Levels of all enchantments are summed: two enchantments at levels 3 and 2 give 5.
            for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.m_44831_(stack).entrySet()) {
                levels += entry.getValue();
            }
            // Each stack yields its own offering. Stacks of the same item are not merged.
            result.add(new Offering(key.toString(), stack.m_41613_(), stack.m_41773_(), levels));
        }
        return result;
    }

    /** True if this bundle carries stacks taken from a container (only built via fromContainer). */
    public boolean isTaken() {
        return !takenStacks.isEmpty();
    }

    public List<ItemStack> takenStacks() {
        return takenStacks;
    }

    public List<Offering> items() {
        return items;
    }

    public List<UUID> mobs() {
        return mobs;
    }

    public int health() {
        return health;
    }

    public int food() {
        return food;
    }

    public boolean allHealth() {
        return allHealth;
    }

    public boolean deathDrop() {
        return deathDrop;
    }

    public boolean isEmpty() {
        // deathDrop alone does not make a bundle non-empty, and taken stacks are not considered.
        return items.isEmpty() && mobs.isEmpty() && health <= 0 && food <= 0 && !allHealth;
    }

    public int itemEntryCount() {
        // Counts offerings, not items: two full stacks of the same item give 2.
        return items.size();
    }
}
