/*
 * Wires the mod into the loader. The constructor hands each deferred register to the mod event bus
 * and adds two listeners to that same bus. Common setup queues the network channel registration as
 * deferred setup work instead of running it inside the event handler. The attribute event pairs
 * the dealer entity type with the attribute set that GamblersDealer builds.
 */
package com.fenlalin;

import com.fenlalin.mob.GamblersDealer;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.registry.ModBlockEntities;
import com.fenlalin.registry.ModBlocks;
import com.fenlalin.registry.ModCreativeTabs;
import com.fenlalin.registry.ModEffects;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModItems;
import com.fenlalin.registry.ModMenus;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers every deferred register on the mod bus, the network channel
 * at common setup and the dealer's attributes.
 */
@Mod("devil_bone_gambler")
public final class FenlaLin {

    public static final Logger LOGGER = LoggerFactory.getLogger("devil_bone_gambler");

    public FenlaLin() {
        final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCK_ITEMS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        // The registers and these listeners are attached in the constructor because the loader
        // fires the registry and setup events on this bus after the mod has been constructed.
        modBus.addListener(this::onCommonSetup);
        modBus.addListener(this::onEntityAttributes);
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(ModNetwork::register);
    }

    private void onEntityAttributes(final EntityAttributeCreationEvent event) {
        // The builder from createAttributes is finished here and stored for the dealer type. The
        // type's get() is valid at this point because ENTITIES was registered on the same bus
        // before this event fires.
        event.put(ModEntities.GAMBLERS_DEALER.get(), GamblersDealer.createAttributes().m_22265_());
    }
}
