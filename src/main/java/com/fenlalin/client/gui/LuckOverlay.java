package com.fenlalin.client.gui;

import com.fenlalin.client.ClientLuck;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** The luck HUD: the client's luck value in the top-left corner, colored by tier and drawn
 *  with a shadow. Hidden while the HUD is hidden or any screen is open. */
public final class LuckOverlay implements IGuiOverlay {
    private static final String KEY = "gui.devil_bone_gambler.hud.luck";

    // Text colors (RGB), one per luck tier.
    private static final int RED = 0xFF5555;          // <= 20
    private static final int ORANGE = 0xFFAA00;       // 21-40
    private static final int YELLOW = 0xFFFF55;       // 41-60
    private static final int LIGHT_BLUE = 0x55CCFF;   // 61-80
    private static final int LIGHT_GREEN = 0x55FF99;  // 81-89
    private static final int GREEN = 0x55FF55;        // >= 90

    private static final int LEFT_MARGIN = 4;
    private static final int TOP_MARGIN = 4;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTicks, int screenWidth, int screenHeight) {
        Minecraft minecraft = gui.getMinecraft();
        // Nothing is drawn before the local player exists, while the HUD is hidden, or while any
        // screen is open.
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null) {
            return;
        }
        int value = ClientLuck.value();
        Component text = Component.m_237110_(KEY, value);
        graphics.m_280614_(minecraft.f_91062_, text, LEFT_MARGIN, TOP_MARGIN, colorOf(value), true);
    }

    /**
     * Tiers are inclusive upper bounds: 20 is red, 21 orange, 89 light green, and 90 or more
     * green. Negative values fall into red.
     */
    private static int colorOf(int luck) {
        if (luck <= 20) {
            return RED;
        }
        if (luck <= 40) {
            return ORANGE;
        }
        if (luck <= 60) {
            return YELLOW;
        }
        if (luck <= 80) {
            return LIGHT_BLUE;
        }
        // This test is strict, so the light-green tier ends at 89.
        if (luck < 90) {
            return LIGHT_GREEN;
        }
        return GREEN;
    }
}
