/*
 * Declares the mod's standalone items: two dice, the value table, a lucky apple, a spawn egg for
 * the dealer and three manuals, each built lazily in ITEMS. manualOf maps a ManualKind to its
 * registered item, so callers don't need to know which field holds which manual.
 */
package com.fenlalin.registry;

import com.fenlalin.item.DevilsDiceItem;
import com.fenlalin.item.GamblersDiceItem;
import com.fenlalin.item.LuckyAppleItem;
import com.fenlalin.item.ManualItem;
import com.fenlalin.item.OfferingValueTableItem;
import com.fenlalin.manual.ManualKind;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, "devil_bone_gambler");

    public static final RegistryObject<Item> GAMBLERS_DICE = ITEMS.register("gamblers_dice",
            () -> new GamblersDiceItem(new Item.Properties()));

    public static final RegistryObject<Item> DEVILS_DICE = ITEMS.register("devils_dice",
            () -> new DevilsDiceItem(new Item.Properties()));

    public static final RegistryObject<Item> OFFERING_VALUE_TABLE = ITEMS.register("offering_value_table",
            () -> new OfferingValueTableItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> LUCKY_APPLE = ITEMS.register("lucky_apple",
            () -> new LuckyAppleItem(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(0)
                            .m_38758_(0.0F)
                            .m_38765_()
                            .m_38767_())));

    public static final RegistryObject<Item> GAMBLERS_DEALER_SPAWN_EGG = ITEMS.register(
            "gamblers_dealer_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.GAMBLERS_DEALER, 0x4A3B2A, 0xC8A165, new Item.Properties()));

    /**
     * The gameplay manual is registered directly with 64 in the properties call, while admin and
     * creator go through registerBoundManual with 1. Its item id still comes from
     * ManualKind.itemId().
     */
    public static final RegistryObject<Item> GAMEPLAY_MANUAL = ITEMS.register(ManualKind.GAMEPLAY.itemId(),
            () -> new ManualItem(ManualKind.GAMEPLAY, new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> ADMIN_MANUAL = registerBoundManual(ManualKind.ADMIN);

    public static final RegistryObject<Item> CREATOR_MANUAL = registerBoundManual(ManualKind.CREATOR);

    /**
     * kind is captured in the supplier, so each call produces a separate registry entry named by
     * that kind's itemId().
     */
    private static RegistryObject<Item> registerBoundManual(final ManualKind kind) {
        return ITEMS.register(kind.itemId(),
                () -> new ManualItem(kind, new Item.Properties().m_41487_(1)));
    }

    /**
     * Checks CREATOR first, then ADMIN; any other value, including GAMEPLAY and null, falls
     * through to GAMEPLAY_MANUAL. For example, manualOf(ManualKind.ADMIN) returns
     * ADMIN_MANUAL.get(). This is only valid after items are registered, because each branch calls
     * get().
     */
    public static Item manualOf(final ManualKind kind) {
        if (kind == ManualKind.CREATOR) {
            return CREATOR_MANUAL.get();
        }
        if (kind == ManualKind.ADMIN) {
            return ADMIN_MANUAL.get();
        }
        return GAMEPLAY_MANUAL.get();
    }

    private ModItems() {
    }
}
