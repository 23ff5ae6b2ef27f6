// Stand-in for the host's Button: a pressable button with an OnPress action and a builder.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Runs its OnPress when it is pressed. The Builder supplies the position and defaults to a 150 by
 * 20 size.
 */
public class Button extends AbstractButton {
    public static final int DEFAULT_WIDTH = 150;
    public static final int DEFAULT_HEIGHT = 20;
    /** DEFAULT_NARRATION: the default narration as is. */
    protected static final CreateNarration f_252438_ = Supplier::get;

    /** onPress */
    protected final OnPress f_93717_;

    protected Button(final int x, final int y, final int width, final int height, final Component message,
            final OnPress onPress, final CreateNarration createNarration) {
        super(x, y, width, height, message);
        // createNarration is accepted but not stored, unlike in the game's Button, so a narration
        // override has no effect here.
        this.f_93717_ = onPress;
    }

    protected Button(final Builder builder) {
        this(builder.x, builder.y, builder.width, builder.height, builder.message, builder.onPress, builder.createNarration);
    }

    /** builder(message, onPress) */
    public static Builder m_253074_(final Component message, final OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void m_5691_() {
        this.f_93717_.m_93750_(this);
    }

    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        /** createNarrationMessage */
        MutableComponent m_253229_(Supplier<MutableComponent> defaultNarration);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private CreateNarration createNarration = f_252438_;

        public Builder(final Component message, final OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** pos */
        public Builder m_252794_(final int x, final int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** size */
        public Builder m_253046_(final int width, final int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** bounds */
        public Builder m_252987_(final int x, final int y, final int width, final int height) {
            return this.m_252794_(x, y).m_253046_(width, height);
        }

        /** build */
        public Button m_253136_() {
            return new Button(this);
        }
    }
}
