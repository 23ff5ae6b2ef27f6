package com.fenlalin.client.gui;

import com.fenlalin.util.ModConstants;

import net.minecraft.client.gui.GuiGraphics;

/**
 * A minimal vertical scroll bar: a track with a draggable thumb.
 *
 * <p>It is driven by the host screen, which forwards the mouse methods (so dragging the thumb keeps
 * working even when the cursor leaves it) and asks {@link #isActive()} whether scrolling applies at
 * all, as it is hidden when there is nothing to scroll.
 *
 * <p>The host owns the content and calls {@link #setRange} whenever the number of visible rows or
 * the content height changes; this class only tracks the clamped value and renders itself.
 */
public final class ScrollBar {
    private static final int TRACK_COLOR = 0x40000000;
    private static final int THUMB_COLOR = 0x80FFFFFF;
    private static final int THUMB_ACTIVE_COLOR = 0xC0FFFFFF;

    private int x;
    private int y;
    private int height;

    /** The current scroll position. */
    private int value;
    private int maximum;
    private int visible;

    private boolean dragging;
    private int grabOffset;

    /** Positions and sizes the bar. {@code height} is the full track length in pixels. */
    public void setBounds(final int x, final int y, final int height) {
        this.x = x;
        this.y = y;
        this.height = Math.max(1, height);
    }

    /**
     * Defines how far the thumb can travel. {@code maximum} is the last reachable position (
     * {@code totalRows - visibleRows}, floored at 0) and {@code visible} is how much fits on screen.
     */
    public void setRange(final int maximum, final int visible) {
        this.maximum = Math.max(0, maximum);
        this.visible = Math.max(1, visible);

        // Re-clamps so a shrinking range never leaves the value past the new end.
        this.value = Math.max(0, Math.min(this.value, this.maximum));
    }

    public int value() {
        return this.value;
    }

    public void setValue(final int value) {
        this.value = Math.max(0, Math.min(value, this.maximum));
    }

    public void scrollBy(final int delta) {
        this.setValue(this.value + delta);
    }

    /** Whether there is anything to scroll; when false the host should not scroll and should hide it. */
    public boolean isActive() {
        return this.maximum > 0;
    }

    /**
     * The thumb is the visible share of the track, at least 8 px. A 170 px track showing 17 of 40
     * rows gives 170 * 17 / 40 = 72.
     */
    private int thumbHeight() {
        int total = this.maximum + this.visible;
        return Math.max(ModConstants.TABLE_SCROLL_MIN_THUMB, this.height * this.visible / Math.max(1, total));
    }

    private int thumbTop() {
        int travel = this.height - this.thumbHeight();
        // Linear over the travel. With travel 98 and maximum 23, value 10 puts the thumb 980 / 23
        // = 42 px down.
        return this.y + (this.maximum <= 0 ? 0 : travel * this.value / this.maximum);
    }

    /**
     * The bar is 6 px wide; the hit area spans from x - 1 up to x + 7 and the full track height.
     */
    private boolean inside(final double mouseX, final double mouseY) {
        // Allow a sloppy horizontal grab so the thumb is not impossible to hit.
        return mouseX >= this.x - 1 && mouseX < this.x + ModConstants.TABLE_SCROLL_WIDTH + 1
                && mouseY >= this.y && mouseY < this.y + this.height;
    }

    /** Handles a press on the track (page jump) or the thumb (start a drag). Returns true if consumed. */
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Only the left button (0) counts, and only while there is something to scroll.
        if (button != 0 || !this.isActive() || !this.inside(mouseX, mouseY)) {
            return false;
        }

        int knob = this.thumbTop();
        if (mouseY >= knob && mouseY < knob + this.thumbHeight()) {
            this.dragging = true;
            // Remembers where on the thumb it was grabbed so the thumb does not jump to the
            // cursor.
            this.grabOffset = (int) mouseY - knob;
        } else {
            // A click on the track above or below the thumb moves one visible page.
            this.scrollBy(mouseY < knob ? -this.visible : this.visible);
        }
        return true;
    }

    public boolean mouseDragged(final double mouseX, final double mouseY, final int button) {
        if (!this.dragging || !this.isActive()) {
            return false;
        }

        int travel = this.height - this.thumbHeight();
        // There is no bounds check here, so dragging keeps working outside the bar.
        int offset = (int) mouseY - this.y - this.grabOffset;

        // This is the inverse of thumbTop, truncated and clamped to 0..maximum. It is set
        // directly, not through setValue.
        this.value = travel <= 0 ? 0 : Math.max(0, Math.min(this.maximum, offset * this.maximum / travel));
        return true;
    }

    public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
        // A release with any button ends the drag.
        if (!this.dragging) {
            return false;
        }

        this.dragging = false;
        return true;
    }

    public void render(final GuiGraphics graphics) {
        if (!this.isActive()) {
            return;
        }

        graphics.m_280509_(this.x, this.y, this.x + ModConstants.TABLE_SCROLL_WIDTH, this.y + this.height, TRACK_COLOR);

        int knob = this.thumbTop();
        graphics.m_280509_(this.x, knob, this.x + ModConstants.TABLE_SCROLL_WIDTH, knob + this.thumbHeight(),
                this.dragging ? THUMB_ACTIVE_COLOR : THUMB_COLOR);
    }
}
