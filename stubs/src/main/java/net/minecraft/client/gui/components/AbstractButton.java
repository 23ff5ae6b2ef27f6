// Stand-in for the host's AbstractButton: a widget pressed by a click or Enter/Space.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Presses on a left click or on Enter, Space or keypad Enter. Unlike the game's button, no click
 * sound is played, and the face is drawn with flat fills instead of the game's button sprites.
 */
public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(final int x, final int y, final int width, final int height, final Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void m_5716_(final double mouseX, final double mouseY) {
        this.m_5691_();
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (this.f_93623_ && this.f_93624_) {
            if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
                this.m_5691_();
                return true;
            }
        }
        return false;
    }

    /** Draws the button face (lighter when hovered or focused, dark when inactive) and its label. */
    @Override
    protected void m_87963_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        int x = this.m_252754_();
        int y = this.m_252907_();
        int face = !this.f_93623_ ? 0xFF2C2C2C : this.m_198029_() ? 0xFF8C8CB4 : 0xFF6E6E6E;
        int edge = this.m_198029_() && this.f_93623_ ? 0xFFFFFFFF : 0xFF000000;
        graphics.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, edge);
        graphics.m_280509_(x + 1, y + 1, x + this.f_93618_ - 1, y + this.f_93619_ - 1, face);
        int color = this.f_93623_ ? 0xFFFFFF : 0xA0A0A0;
        this.m_280139_(graphics, font(), 2, color | (int) Math.ceil(this.f_93625_ * 255.0F) << 24);
    }
}
