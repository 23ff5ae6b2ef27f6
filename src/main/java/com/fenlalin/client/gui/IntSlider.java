package com.fenlalin.client.gui;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * Integer slider: maps the discrete steps onto AbstractSliderButton's 0..1 fraction and
 * re-labels itself with the live value. Values lie on a grid of {@code step} counted from
 * the minimum.
 */
public class IntSlider extends AbstractSliderButton {
    private final Component label;
    private final int step;
    private int minimum;
    private int maximum;

    /** Called with the current value whenever the slider applies a new value. */
    private IntConsumer valueListener;

    /**
     * Set once the slider accepts a mouse click; the owning screen clears it through
     * {@link #stopDraggingValue}.
     */
    private boolean draggingValue;

    public IntSlider(int x, int y, int width, int height, Component label, int minimum, int maximum, int initial) {
        this(x, y, width, height, label, minimum, maximum, initial, 1);
    }

    /**
     * Stepping slider. A range with maximum < minimum is treated as the zero-size range
     * [minimum, minimum]; a step below 1 is treated as 1.
     */
    public IntSlider(int x, int y, int width, int height, Component label, int minimum, int maximum, int initial, int step) {
        // super must run before the fields are set, so the initial fraction is built by static
        // helpers from the same clamped maximum and step the fields get.
        super(x, y, width, height, label, fraction(minimum, maximum, snap(minimum, Math.max(minimum, maximum), initial, Math.max(1, step))));
        this.label = label;
        this.minimum = minimum;
        this.maximum = Math.max(minimum, maximum);
        this.step = Math.max(1, step);
        this.refreshMessage();
    }

    public void setValueListener(IntConsumer listener) {
        this.valueListener = listener;
    }

    public int value() {
        // Rounds to the nearest integer, then snaps down onto the step grid. For range 0..10, step
        // 3 and fraction 0.95, this gives 9.5, rounded to 10, snapped to 9.
        return snapDown(this.minimum + (int) Math.round(this.f_93577_ * (this.maximum - this.minimum)));
    }

    /** The inclusive upper bound (the minimum when the range is zero-size). */
    public int maximum() {
        return this.maximum;
    }

    public void setValue(int value) {
        this.f_93577_ = fraction(this.minimum, this.maximum, snapNearest(value));
        this.refreshMessage();
    }

    /**
     * Re-ranges while keeping the selected value: the value is read before the bounds
     * change, then clamped into the new range.
     */
    public void setRange(int minimum, int maximum) {
        int selected = value();
        this.minimum = minimum;
        this.maximum = Math.max(minimum, maximum);
        this.f_93577_ = fraction(this.minimum, this.maximum, selected);
        this.refreshMessage();
    }

    public boolean isDraggingValue() {
        return this.draggingValue;
    }

    public void stopDraggingValue() {
        this.draggingValue = false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean consumed = super.m_6375_(mouseX, mouseY, button);
        // Only a click the parent accepted starts a drag.
        if (consumed) {
            this.draggingValue = true;
        }
        return consumed;
    }

    @Override
    protected void m_5697_() {
        // A drag may land between steps; settle on the value that will actually be used.
        this.f_93577_ = fraction(this.minimum, this.maximum, value());
        // The listener receives the snapped value, not the raw drag position.
        if (this.valueListener != null) {
            this.valueListener.accept(value());
        }
    }

    @Override
    public void m_7691_(double mouseX, double mouseY) {
        // On release, move the knob to the nearest selectable value before the parent's handling.
        this.f_93577_ = fraction(this.minimum, this.maximum, snapNearest(value()));
        this.refreshMessage();
        super.m_7691_(mouseX, mouseY);
    }

    /** Largest value on the step grid from minimum that is <= target, clamped to [minimum, maximum]. */
    private int snapDown(int target) {
        // For minimum 2, step 5 and target 14: the offset 12 minus 12 % 5 is 10, giving 12.
        int clamped = Math.max(this.minimum, Math.min(target, this.maximum));
        int offset = clamped - this.minimum;
        return this.minimum + offset - (offset % this.step);
    }

    /** Nearest value on the step grid from minimum, clamped to [minimum, maximum]. */
    private int snapNearest(int target) {
        int clamped = Math.max(this.minimum, Math.min(target, this.maximum));
        int offset = clamped - this.minimum;
        // Half a step is added before the integer division, so ties round up. With minimum 0 and
        // step 4, target 6 gives 8 and target 5 gives 4. The result is capped at the last grid
        // value not above maximum, the one value() reports there.
        return snapDown(this.minimum + (offset + step / 2) / this.step * this.step);
    }

    @Override
    protected void m_5695_() {
        refreshMessage();
    }

    private void refreshMessage() {
        // The label is followed by a space and the current value.
        this.m_93666_(this.label.m_6881_().m_7220_(Component.m_237113_(" " + this.value())));
    }

    /**
     * Static counterpart of snapDown, usable before the fields exist.
     */
    private static int snap(int minimum, int maximum, int value, int step) {
        int clamped = Math.max(minimum, Math.min(value, maximum));
        return minimum + (clamped - minimum) - ((clamped - minimum) % step);
    }

    private static double fraction(int minimum, int maximum, int value) {
        int range = Math.max(0, maximum - minimum);
        int clamped = Math.max(minimum, Math.min(value, maximum));
        // A zero-size range maps to 0 rather than dividing by zero; range 10..30 at value 15 gives
        // 0.25.
        return range <= 0 ? 0.0D : (double) (clamped - minimum) / range;
    }
}
