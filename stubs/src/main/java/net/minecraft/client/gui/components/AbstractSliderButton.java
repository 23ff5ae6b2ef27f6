// Stand-in for the host's AbstractSliderButton: a 0..1 value set by click, drag and arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Keeps f_93577_ between 0 and 1. The value is set from the mouse x across width minus 8, or
 * stepped one pixel's worth by the Left and Right keys once Enter, Space or focus enables changes.
 * It is drawn with flat fills instead of the game's sprites.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    /** value, 0..1 */
    protected double f_93577_;
    private boolean canChangeValue;

    public AbstractSliderButton(final int x, final int y, final int width, final int height, final Component message,
            final double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** updateMessage */
    protected abstract void m_5695_();

    /** applyValue */
    protected abstract void m_5697_();

    /** Track, handle at the value, and the message centred. */
    @Override
    protected void m_87963_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        int x = this.m_252754_();
        int y = this.m_252907_();
        int edge = this.m_93696_() ? 0xFFFFFFFF : 0xFF000000;
        graphics.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, edge);
        graphics.m_280509_(x + 1, y + 1, x + this.f_93618_ - 1, y + this.f_93619_ - 1, 0xFF3C3C3C);
        int handleX = x + (int) (this.f_93577_ * (this.f_93618_ - 8));
        int handle = this.m_198029_() ? 0xFFB4B4DC : 0xFF9A9A9A;
        graphics.m_280509_(handleX, y, handleX + 8, y + this.f_93619_, 0xFF000000);
        graphics.m_280509_(handleX + 1, y + 1, handleX + 7, y + this.f_93619_ - 1, handle);
        int color = this.f_93623_ ? 0xFFFFFF : 0xA0A0A0;
        this.m_280139_(graphics, font(), 2, color | (int) Math.ceil(this.f_93625_ * 255.0F) << 24);
    }

    @Override
    public void m_5716_(final double mouseX, final double mouseY) {
        this.setValueFromMouse(mouseX);
    }

    @Override
    protected void m_7212_(final double mouseX, final double mouseY, final double dragX, final double dragY) {
        this.setValueFromMouse(mouseX);
        super.m_7212_(mouseX, mouseY, dragX, dragY);
    }

    @Override
    public void m_7691_(final double mouseX, final double mouseY) {
        // The game's slider plays its click sound on release; nothing is played here.
        super.m_7691_(mouseX, mouseY);
    }

    @Override
    public void m_93692_(final boolean focused) {
        super.m_93692_(focused);
        this.canChangeValue = focused;
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            this.canChangeValue = !this.canChangeValue;
            return true;
        }
        if (this.canChangeValue && (keyCode == 263 || keyCode == 262)) {
            float step = keyCode == 263 ? -1.0F : 1.0F;
            this.setValue(this.f_93577_ + step / (this.f_93618_ - 8));
            return true;
        }
        return false;
    }

    private void setValueFromMouse(final double mouseX) {
        this.setValue((mouseX - (this.m_252754_() + 4)) / (this.f_93618_ - 8));
    }

    private void setValue(final double value) {
        double old = this.f_93577_;
        this.f_93577_ = Math.max(0.0D, Math.min(1.0D, value));
        if (old != this.f_93577_) {
            this.m_5697_();
        }
        this.m_5695_();
    }
}
