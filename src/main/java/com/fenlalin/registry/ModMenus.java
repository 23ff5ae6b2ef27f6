/*
 * Declares the altar and dealer-bet menu types, built lazily when MENUS is registered on the mod
 * event bus.
 */
package com.fenlalin.registry;

import com.fenlalin.menu.AltarMenu;
import com.fenlalin.menu.DealerBetMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "devil_bone_gambler");

    /**
     * IForgeMenuType.create takes a constructor that also receives the opening packet's buffer.
     * AltarMenu and DealerBetMenu must therefore offer the three-argument form taking a window id,
     * an inventory and that buffer.
     */
    public static final RegistryObject<MenuType<AltarMenu>> ALTAR = MENUS.register("altar",
            () -> IForgeMenuType.create(AltarMenu::new));

    public static final RegistryObject<MenuType<DealerBetMenu>> DEALER_BET = MENUS.register("dealer_bet",
            () -> IForgeMenuType.create(DealerBetMenu::new));

    private ModMenus() {
    }
}
