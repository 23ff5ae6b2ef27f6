/*
 * Listens to raw key events on the Forge bus and, when the admin-panel binding is first pressed,
 * asks the server for the admin panel data. Releases and repeats are ignored, and nothing is sent
 * if there is no player or a screen is open.
 */
package com.fenlalin.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AdminPanelKeyInput {
    private AdminPanelKeyInput() {
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Only GLFW_PRESS gets through, so holding the key down does not send the request again on
        // repeat events.
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        InputConstants.Key key = InputConstants.m_84827_(event.getKey(), event.getScanCode());
        if (!AdminPanelKey.ADMIN_PANEL.isActiveAndMatches(key)) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Requires a player and no open screen, so the key does nothing while any
        // screen is open.
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }
        ClientActions.sendAdminPanelRequest();
    }
}
