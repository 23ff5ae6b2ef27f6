// Stand-in for the host's AbstractWidget: a rectangle with a message that takes mouse and keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Holds the bounds, the message and the active, visible and alpha flags. Rendering records the
 * hover state and then calls m_87963_. Mouse press, release and drag events reach onClick,
 * onRelease and onDrag for the left button only. Unlike the game's widget, no tooltip is updated
 * after rendering and a click plays no sound.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** width */
    public int f_93618_;
    /** height */
    public int f_93619_;
    private int x;
    private int y;
    private Component message;
    /** isHovered (as of the last render) */
    protected boolean f_93622_;
    /** active: takes input */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** alpha */
    protected float f_93625_ = 1.0F;
    private boolean focused;

    public AbstractWidget(final int x, final int y, final int width, final int height, final Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return this.x;
    }

    /** getY */
    public int m_252907_() {
        return this.y;
    }

    /** getWidth */
    public int m_5711_() {
        return this.f_93618_;
    }

    /** getHeight */
    public int m_93694_() {
        return this.f_93619_;
    }

    /** setMessage */
    public void m_93666_(final Component message) {
        this.message = message;
    }

    /** getMessage */
    public Component m_6035_() {
        return this.message;
    }

    /** isHoveredOrFocused */
    public boolean m_198029_() {
        return this.f_93622_ || this.focused;
    }

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        if (!this.f_93624_) {
            return;
        }
        this.f_93622_ = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
        this.m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** The font widgets draw with. */
    protected static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }

    /** renderScrollingString(graphics, font, margin, color): the message centred, clipped to the widget. */
    protected void m_280139_(final GuiGraphics graphics, final Font font, final int margin, final int color) {
        int left = this.x + margin;
        int right = this.x + this.f_93618_ - margin;
        String text = this.message == null ? "" : this.message.getString();
        int width = font.m_92895_(text);
        int textY = this.y + (this.f_93619_ - 8) / 2;
        // The game scrolls a message that is too wide back and forth over time. Here it is drawn
        // once from the left margin and clipped by a scissor.
        if (width > right - left) {
            graphics.m_280588_(left, this.y, right, this.y + this.f_93619_);
            graphics.m_280056_(font, text, left, textY, color, true);
            graphics.m_280618_();
        } else {
            graphics.m_280056_(font, text, (left + right - width) / 2, textY, color, true);
        }
    }

    /** isValidClickButton: the left button only. */
    protected boolean m_7972_(final int button) {
        return button == 0;
    }

    /** clicked(mouseX, mouseY): active, visible and inside. */
    protected boolean m_93680_(final double mouseX, final double mouseY) {
        return this.f_93623_ && this.f_93624_ && this.inside(mouseX, mouseY);
    }

    private boolean inside(final double mouseX, final double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
    }

    /** onClick */
    public void m_5716_(final double mouseX, final double mouseY) {
    }

    /** onRelease */
    public void m_7691_(final double mouseX, final double mouseY) {
    }

    /** onDrag */
    protected void m_7212_(final double mouseX, final double mouseY, final double dragX, final double dragY) {
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        if (!this.f_93623_ || !this.f_93624_) {
            return false;
        }
        if (this.m_7972_(button) && this.m_93680_(mouseX, mouseY)) {
            this.m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(final double mouseX, final double mouseY, final int button) {
        if (this.m_7972_(button)) {
            this.m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
        if (this.m_7972_(button)) {
            this.m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5953_(final double mouseX, final double mouseY) {
        return this.f_93623_ && this.f_93624_ && this.inside(mouseX, mouseY);
    }

    @Override
    public void m_93692_(final boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return this.focused;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + (this.message == null ? "" : this.message.getString()) + " @"
                + this.x + "," + this.y + " " + this.f_93618_ + "x" + this.f_93619_ + "]";
    }
}
