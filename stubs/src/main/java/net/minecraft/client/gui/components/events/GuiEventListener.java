// Stand-in for the host's GuiEventListener: mouse, key and focus input of a GUI element.
package net.minecraft.client.gui.components.events;

/**
 * Input hooks that answer false by default, as in the real interface, which also has a mouseMoved
 * hook that is not present here.
 */
public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        return false;
    }

    /** mouseReleased */
    default boolean m_6348_(final double mouseX, final double mouseY, final int button) {
        return false;
    }

    /** mouseDragged */
    default boolean m_7979_(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
        return false;
    }

    /** mouseScrolled */
    default boolean m_6050_(final double mouseX, final double mouseY, final double delta) {
        return false;
    }

    /** keyPressed */
    default boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        return false;
    }

    /** keyReleased */
    default boolean m_7920_(final int keyCode, final int scanCode, final int modifiers) {
        return false;
    }

    /** charTyped */
    default boolean m_5534_(final char codePoint, final int modifiers) {
        return false;
    }

    /** isMouseOver */
    default boolean m_5953_(final double mouseX, final double mouseY) {
        return false;
    }

    /** setFocused(boolean) */
    void m_93692_(boolean focused);

    /** isFocused */
    boolean m_93696_();
}
