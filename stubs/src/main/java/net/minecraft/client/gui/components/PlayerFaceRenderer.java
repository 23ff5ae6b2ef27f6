// Stand-in for the host's PlayerFaceRenderer: draws a skin's face (and hat layer) at a size.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static final int SKIN_HEAD_U = 8;
    public static final int SKIN_HEAD_V = 8;
    public static final int SKIN_HEAD_WIDTH = 8;
    public static final int SKIN_HEAD_HEIGHT = 8;
    public static final int SKIN_HAT_U = 40;
    public static final int SKIN_TEX_WIDTH = 64;
    public static final int SKIN_TEX_HEIGHT = 64;

    /** draw(graphics, skin, x, y, size): face with hat. */
    public static void m_280354_(final GuiGraphics graphics, final ResourceLocation skin, final int x, final int y, final int size) {
        m_280036_(graphics, skin, x, y, size, true, false);
    }

    /** draw(graphics, skin, x, y, size, drawHat, upsideDown) */
    public static void m_280036_(final GuiGraphics graphics, final ResourceLocation skin, final int x, final int y,
            final int size, final boolean drawHat, final boolean upsideDown) {
        int v = SKIN_HEAD_V + (upsideDown ? SKIN_HEAD_HEIGHT : 0);
        int height = upsideDown ? -SKIN_HEAD_HEIGHT : SKIN_HEAD_HEIGHT;
        graphics.m_280411_(skin, x, y, size, size, SKIN_HEAD_U, v, SKIN_HEAD_WIDTH, height, SKIN_TEX_WIDTH, SKIN_TEX_HEIGHT);
        if (drawHat && GuiGraphics.texture(skin) != null) {
            graphics.m_280411_(skin, x, y, size, size, SKIN_HAT_U, v, SKIN_HEAD_WIDTH, height, SKIN_TEX_WIDTH, SKIN_TEX_HEIGHT);
        }
    }
}
