/*
 * Declares the client key binding for the admin panel and adds it to the game's key list when key
 * mappings are registered on the mod event bus. Key presses are matched against this same static
 * instance by AdminPanelKeyInput.
 */
package com.fenlalin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AdminPanelKey {
    public static final String NAME = "key.devil_bone_gambler.admin_panel";
    public static final String CATEGORY = "key.categories.devil_bone_gambler";
    /**
     * One shared instance: it is registered below and checked on each key press. It defaults to D
     * with Shift held and applies only in the in-game conflict context.
     */
    public static final KeyMapping ADMIN_PANEL = new KeyMapping(
            NAME,
            KeyConflictContext.IN_GAME,
            KeyModifier.SHIFT,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_D,
            CATEGORY
    );

    private AdminPanelKey() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ADMIN_PANEL);
    }
}
