package com.fenlalin.client.gui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Delay-gated hover tooltip. The hovered target is identified by a caller key — the same
 * element must stay hovered for {@link #TOOLTIP_DELAY_MS} before its tooltip shows.
 */
public final class DelayedTooltip {
    /** Tooltips appear only after this long hovering the same element. */
    private static final long TOOLTIP_DELAY_MS = 500L;

    private String current;
    private long since;

    /**
     * Tracks the hovered {@code hoverKey} and renders its tooltip once the delay passes.
     * Pass a null key / null lines to clear the hover state (a miss or no data).
     */
    public void render(GuiGraphics graphics, Font font, String hoverKey, List<Component> lines, int mouseX, int mouseY) {
        if (hoverKey == null || lines == null || lines.isEmpty()) {
            current = null;
            return;
        }
        // The first frame on a new key only records the start time and draws nothing. Later frames
        // draw once 500 ms have passed.
        long now = System.currentTimeMillis();
        if (!hoverKey.equals(current)) {
            current = hoverKey;
            since = now;
            return;
        }
        if (now - since >= TOOLTIP_DELAY_MS) {
            graphics.m_280666_(font, lines, mouseX, mouseY);
        }
    }

    /**
     * Forgets the hovered key so that the next render restarts the delay.
     */
    public void reset() {
        current = null;
    }
}
