package com.fenlalin.client.gui;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A button that must be pressed twice in a row within {@link #CONFIRM_WINDOW_MS} to act. */
public class ConfirmButton extends Button {

    /** How long an armed confirm stays live before it disarms. */
    public static final long CONFIRM_WINDOW_MS = 2000L;

    private final Component normalLabel;
    private final Component confirmLabel;
    private final Runnable action;
    private boolean armed;
    private long armedAt;

    public ConfirmButton(int x, int y, int width, int height,
                         Component normalLabel, Component confirmLabel,
                         Runnable action) {
        // The handler given to super does nothing. Arming and the action are both handled in
        // m_5691_.
        super(x, y, width, height, normalLabel, button -> {}, Button.f_252438_);
        this.normalLabel = normalLabel;
        this.confirmLabel = confirmLabel;
        this.action = action;
    }

    /** Drops the armed state, if any, and restores the normal label. */
    public void release() {
        if (!armed) {
            return;
        }
        armed = false;
        m_93666_(normalLabel);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY,
                            float partialTick) {
        super.m_87963_(graphics, mouseX, mouseY, partialTick);
        if (armed) {
            // While armed the label is emptied and confirmLabel is drawn in red instead. The y
            // offset centres 8 pixel text, so a height of 20 gives 6.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, confirmLabel,
                    m_252754_() + f_93618_ / 2,
                    m_252907_() + (f_93619_ - 8) / 2, 0xFF5555);
        }
    }

    @Override
    public void m_5691_() {
        if (!armed) {
            armed = true;
            armedAt = Util.m_137550_();
            m_93666_(Component.m_237119_());
            return;
        }
        // Disarms before running action, so the normal label is back even if action replaces the
        // screen or throws.
        release();
        action.run();
    }

    /** Disarms once the button is hidden or the second press missed the window. */
    public void tickConfirm() {
        // The 2000 ms window is enforced only here, so the owner must call this each tick. m_5691_
        // never checks armedAt.
        if (armed && (!f_93624_ || Util.m_137550_() - armedAt > CONFIRM_WINDOW_MS)) {
            release();
        }
    }
}
