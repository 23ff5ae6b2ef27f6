// Stand-in for Forge's InputEvent: raw key and mouse button input of the client.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    protected InputEvent() {
    }

    /** A key went down, repeated or up (GLFW key code, scan code, action, modifier bits). */
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;

        public Key(final int key, final int scanCode, final int action, final int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
        }

        public int getKey() {
            return this.key;
        }

        public int getScanCode() {
            return this.scanCode;
        }

        public int getAction() {
            return this.action;
        }
    }

    /** A mouse button went down or up. */
    public abstract static class MouseButton extends InputEvent {
        private final int button;
        private final int action;

        protected MouseButton(final int button, final int action, final int modifiers) {
            this.button = button;
            this.action = action;
        }

        public int getButton() {
            return this.button;
        }

        public int getAction() {
            return this.action;
        }

        /** Before the game handles the button; cancelling stops the game's handling. */
        @Cancelable
        public static class Pre extends InputEvent.MouseButton {
            public Pre(final int button, final int action, final int modifiers) {
                super(button, action, modifiers);
            }
        }

        /** After the game handled the button. */
        public static class Post extends InputEvent.MouseButton {
            public Post(final int button, final int action, final int modifiers) {
                super(button, action, modifiers);
            }
        }
    }

    /** The mouse wheel turned. */
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        public MouseScrollingEvent(final double scrollDelta, final double mouseX, final double mouseY) {
        }
    }
}
