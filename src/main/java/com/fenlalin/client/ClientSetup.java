/*
 * Hooks the mod's client-only parts into the game during mod loading: the dealer entity's model
 * layer and renderer, the dice placement key binding, the luck overlay above the hotbar, and the
 * screens for the altar and dealer bet menus. Each handler runs when its mod-bus event fires.
 */
package com.fenlalin.client;

import com.fenlalin.client.gui.AltarScreen;
import com.fenlalin.client.gui.DealerBetScreen;
import com.fenlalin.client.gui.LuckOverlay;
import com.fenlalin.client.model.GamblersDealerModel;
import com.fenlalin.client.render.GamblersDealerRenderer;
import com.fenlalin.registry.ModEntities;
import com.fenlalin.registry.ModMenus;
import com.fenlalin.registry.ModModelLayers;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Binds the dealer model's body layer definition to the GAMBLERS_DEALER layer id used by
        // the dealer renderer.
        event.registerLayerDefinition(ModModelLayers.GAMBLERS_DEALER, GamblersDealerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.GAMBLERS_DEALER.get(), GamblersDealerRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The admin-panel key is registered by AdminPanelKey's own subscriber; this handler covers
        // only the dice placement key.
        DicePlacementKey.register(event);
    }

    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // The overlay is named luck within the mod's namespace and drawn above the vanilla hotbar
        // layer.
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "luck", new LuckOverlay());
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Menu screen registration is queued with enqueueWork so it runs on the main thread rather
        // than the parallel setup thread.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.ALTAR.get(), AltarScreen::new);
            MenuScreens.m_96206_(ModMenus.DEALER_BET.get(), DealerBetScreen::new);
        });
    }
}
