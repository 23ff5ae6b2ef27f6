/*
 * Registers one creative mode tab under the mod namespace. Its title component uses the key
 * itemGroup.devil_bone_gambler, and a gamblers dice stack is supplied lazily as its icon.
 */
package com.fenlalin.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "devil_bone_gambler");

    /**
     * Items are fetched with get() only inside the icon and entry lambdas, not while the tab
     * itself is being constructed.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.devil_bone_gambler"))
                    .m_257737_(() -> new ItemStack(ModItems.GAMBLERS_DICE.get()))
                    .m_257501_((parameters, output) -> {
                        // The entries are listed in this fixed order, nine in all, mixing ModItems
                        // entries with ModBlocks.DEVILS_ALTAR_ITEM. A new item shows up in the tab
                        // only if it is added here.
                        output.m_246326_(ModItems.GAMBLERS_DICE.get());
                        output.m_246326_(ModItems.DEVILS_DICE.get());
                        output.m_246326_(ModBlocks.DEVILS_ALTAR_ITEM.get());
                        output.m_246326_(ModItems.LUCKY_APPLE.get());
                        output.m_246326_(ModItems.OFFERING_VALUE_TABLE.get());
                        output.m_246326_(ModItems.GAMBLERS_DEALER_SPAWN_EGG.get());
                        output.m_246326_(ModItems.GAMEPLAY_MANUAL.get());
                        output.m_246326_(ModItems.ADMIN_MANUAL.get());
                        output.m_246326_(ModItems.CREATOR_MANUAL.get());
                    })
                    .m_257652_());

    private ModCreativeTabs() {
    }
}
