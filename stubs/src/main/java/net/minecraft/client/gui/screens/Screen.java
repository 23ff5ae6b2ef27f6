// Stand-in for the host's Screen: widgets, focus, mouse/key dispatch and drawing at the GUI size.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** children: every widget that takes input */
    private final List<GuiEventListener> f_96540_ = new ArrayList<>();
    /** renderables: everything drawn by render */
    private final List<Renderable> f_169369_ = new ArrayList<>();
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private GuiEventListener focused;
    private boolean dragging;
    private boolean initialized;

    protected Screen(final Component title) {
        this.f_96539_ = title;
    }

    /** getTitle */
    public Component m_96636_() {
        return this.f_96539_;
    }

    /** render: every renderable in order. */
    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        for (Renderable renderable : new ArrayList<>(this.f_169369_)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: a dark translucent gradient over the world, or a plain dark fill without one. */
    public void m_280273_(final GuiGraphics graphics) {
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);
        } else {
            this.m_280039_(graphics);
        }
    }

    /** renderDirtBackground: a plain dark brown fill. */
    public void m_280039_(final GuiGraphics graphics) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF3B2E22);
    }

    /** keyPressed: Escape closes, the focused widget comes next, Tab moves the focus. */
    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (keyCode == 256 && this.m_6913_()) {
            this.m_7379_();
            return true;
        }
        if (this.focused != null && this.focused.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 258) {
            return this.moveFocus(!m_96638_());
        }
        return false;
    }

    /** Focuses the next (or previous) visible, active widget among the children. */
    private boolean moveFocus(final boolean forward) {
        List<GuiEventListener> focusable = new ArrayList<>();
        for (GuiEventListener child : this.f_96540_) {
            if (!(child instanceof AbstractWidget widget) || widget.f_93624_ && widget.f_93623_) {
                focusable.add(child);
            }
        }
        if (focusable.isEmpty()) {
            return false;
        }
        int index = focusable.indexOf(this.focused);
        int next = index < 0 ? (forward ? 0 : focusable.size() - 1)
                : Math.floorMod(index + (forward ? 1 : -1), focusable.size());
        this.m_7522_(focusable.get(next));
        return true;
    }

    /** keyReleased: to the focused widget. */
    @Override
    public boolean m_7920_(final int keyCode, final int scanCode, final int modifiers) {
        return this.focused != null && this.focused.m_7920_(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused widget. */
    @Override
    public boolean m_5534_(final char codePoint, final int modifiers) {
        return this.focused != null && this.focused.m_5534_(codePoint, modifiers);
    }

    /** mouseClicked: the first child that takes the click gets the focus (and the drag). */
    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        for (GuiEventListener child : new ArrayList<>(this.f_96540_)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                this.m_7522_(child);
                if (button == 0) {
                    this.m_7897_(true);
                }
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: ends the drag; the child under the mouse gets the release. */
    @Override
    public boolean m_6348_(final double mouseX, final double mouseY, final int button) {
        this.m_7897_(false);
        return this.m_94729_(mouseX, mouseY).filter(child -> child.m_6348_(mouseX, mouseY, button)).isPresent();
    }

    /** mouseDragged: to the focused child while dragging with the left button. */
    @Override
    public boolean m_7979_(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
        return this.focused != null && this.dragging && button == 0
                && this.focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseScrolled: to the child under the mouse. */
    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double delta) {
        return this.m_94729_(mouseX, mouseY).filter(child -> child.m_6050_(mouseX, mouseY, delta)).isPresent();
    }

    /** getChildAt */
    public Optional<GuiEventListener> m_94729_(final double mouseX, final double mouseY) {
        for (GuiEventListener child : this.f_96540_) {
            if (child.m_5953_(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean m_5953_(final double mouseX, final double mouseY) {
        return true;
    }

    /** setDragging */
    public void m_7897_(final boolean dragging) {
        this.dragging = dragging;
    }

    /** getFocused */
    public GuiEventListener m_7222_() {
        return this.focused;
    }

    /** setFocused(listener): the old one loses focus, the new one gains it. */
    public void m_7522_(final GuiEventListener listener) {
        if (this.focused == listener) {
            if (listener != null && !listener.m_93696_()) {
                listener.m_93692_(true);
            }
            return;
        }
        if (this.focused != null) {
            this.focused.m_93692_(false);
        }
        if (listener != null) {
            listener.m_93692_(true);
        }
        this.focused = listener;
    }

    /** setInitialFocus */
    protected void m_264313_(final GuiEventListener listener) {
        this.m_7522_(listener);
    }

    @Override
    public void m_93692_(final boolean focused) {
        if (!focused) {
            this.m_7522_(null);
        }
    }

    @Override
    public boolean m_93696_() {
        return this.focused != null;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** onClose: back to the game. */
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    /** addRenderableWidget: drawn and given input. */
    protected <T extends GuiEventListener & Renderable> T m_142416_(final T widget) {
        this.f_169369_.add(widget);
        this.f_96540_.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        this.f_169369_.clear();
        this.f_96540_.clear();
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() {
        return this.f_96540_;
    }

    /** init(minecraft, width, height): takes the size and font, clears the widgets, runs init(). */
    public void m_6575_(final Minecraft minecraft, final int width, final int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        if (this.initialized) {
            this.m_169413_();
            this.m_7522_(null);
        }
        this.m_7856_();
        this.initialized = true;
    }

    /** init */
    protected void m_7856_() {
    }

    /** tick */
    public void m_86600_() {
    }

    /** removed: the screen was replaced or closed. */
    public void m_7861_() {
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** getTooltipFromItem: the hover name, then what ItemTooltipEvent listeners add. */
    public static List<Component> m_280152_(final Minecraft minecraft, final ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft.f_91074_, lines));
        return lines;
    }

    /** hasControlDown */
    public static boolean m_96637_() {
        return InputConstants.isKeyDown(341) || InputConstants.isKeyDown(345);
    }

    /** hasShiftDown */
    public static boolean m_96638_() {
        return InputConstants.isKeyDown(340) || InputConstants.isKeyDown(344);
    }

    /** hasAltDown */
    public static boolean m_96639_() {
        return InputConstants.isKeyDown(342) || InputConstants.isKeyDown(346);
    }
}
