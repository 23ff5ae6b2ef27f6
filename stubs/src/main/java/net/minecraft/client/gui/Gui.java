// Stand-in for the host's Gui: the in-game HUD (hotbar, bars, overlay message, chat).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import standin.Host;

public class Gui {
    /** minecraft */
    protected final Minecraft f_92986_;
    private final ChatComponent chat;
    /** overlayMessageString */
    protected Component f_92990_;
    /** overlayMessageTime: ticks left */
    protected int f_92991_;
    /** tickCount */
    protected int f_92989_;

    public Gui(final Minecraft minecraft) {
        this.f_92986_ = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    /** getChat */
    public ChatComponent m_93076_() {
        return this.chat;
    }

    /** getGuiTicks */
    public int m_93079_() {
        return this.f_92989_;
    }

    /** setOverlayMessage: shown above the hotbar for 60 ticks, and to the client player. */
    public void m_93063_(final Component message, final boolean animateColor) {
        this.f_92990_ = message;
        // animateColor is ignored, so the message is always drawn white. Vanilla keeps the flag
        // and, when it is set, cycles the message colour through hues while the message shows.
        this.f_92991_ = 60;
        Host.shown(message);
    }

    /** tick(paused) */
    public void m_193832_(final boolean paused) {
        if (this.f_92991_ > 0) {
            --this.f_92991_;
        }
        if (!paused) {
            ++this.f_92989_;
        }
    }

    /** render(graphics, partialTick): the vanilla HUD layers. */
    public void m_280421_(final GuiGraphics graphics, final float partialTick) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        if (this.f_92986_.f_91066_.f_92062_) {
            return;
        }
        this.renderHotbar(graphics, partialTick, width, height);
        this.renderCrosshair(graphics, width, height);
        this.renderHealth(graphics, width, height);
        this.renderFood(graphics, width, height);
        this.renderExperience(graphics, width, height);
        this.renderOverlayMessage(graphics, partialTick, width, height);
        this.renderChat(graphics, width, height);
    }

    /** The nine hotbar slots at the bottom centre, the selected one framed white. */
    public void renderHotbar(final GuiGraphics graphics, final float partialTick, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92986_.f_91074_ == null) {
            return;
        }
        Inventory inventory = this.f_92986_.f_91074_.m_150109_();
        ItemStack held = this.f_92986_.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
        int left = width / 2 - 91;
        int top = height - 22;
        graphics.m_280509_(left, top, left + 182, top + 22, 0xA0000000);
        for (int i = 0; i < 9; i++) {
            int x = left + 3 + i * 20;
            ItemStack stack = inventory.m_8020_(i);
            // The selected slot is found by which slot holds the very main-hand stack, so no slot
            // is framed while that stack is empty. Vanilla frames the slot at the inventory's
            // selected index even when that slot is empty.
            boolean selected = stack == held && !held.m_41619_();
            graphics.m_280509_(x - 2, top + 1, x + 18, top + 21, selected ? 0xFFFFFFFF : 0xFF555555);
            graphics.m_280509_(x - 1, top + 2, x + 17, top + 20, 0xFF8B8B8B);
            graphics.m_280480_(stack, x, top + 3);
            graphics.m_280370_(this.f_92986_.f_91062_, stack, x, top + 3);
        }
    }

    /** A small cross at the centre while no screen is open. */
    public void renderCrosshair(final GuiGraphics graphics, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92986_.f_91080_ != null) {
            return;
        }
        graphics.m_280509_(width / 2 - 4, height / 2, width / 2 + 5, height / 2 + 1, 0xFFFFFFFF);
        graphics.m_280509_(width / 2, height / 2 - 4, width / 2 + 1, height / 2 + 5, 0xFFFFFFFF);
    }

    /** Health as a red bar (one px per half heart) left above the hotbar. */
    public void renderHealth(final GuiGraphics graphics, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92986_.f_91074_ == null) {
            return;
        }
        float max = Math.max(1.0F, this.f_92986_.f_91074_.m_21233_());
        float health = Math.max(0.0F, this.f_92986_.f_91074_.m_21223_());
        int left = width / 2 - 91;
        int top = height - 39;
        // A flat bar stands in for vanilla's heart icons. Absorption, armour and air are not drawn
        // at all.
        graphics.m_280509_(left, top, left + 81, top + 5, 0xFF3A0000);
        graphics.m_280509_(left, top, left + Math.round(81 * Math.min(1.0F, health / max)), top + 5, 0xFFE02020);
    }

    /** Food as an orange bar right above the hotbar. */
    public void renderFood(final GuiGraphics graphics, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92986_.f_91074_ == null) {
            return;
        }
        int food = this.f_92986_.f_91074_.m_36324_().m_38702_();
        int right = width / 2 + 91;
        int top = height - 39;
        graphics.m_280509_(right - 81, top, right, top + 5, 0xFF3A2000);
        int fill = Math.round(81 * Math.max(0, Math.min(20, food)) / 20.0F);
        graphics.m_280509_(right - fill, top, right, top + 5, 0xFFC08030);
    }

    /** The experience level in green above the hotbar. */
    public void renderExperience(final GuiGraphics graphics, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92986_.f_91074_ == null) {
            return;
        }
        int level = this.f_92986_.f_91074_.f_36078_;
        if (level > 0) {
            String text = String.valueOf(level);
            Font font = this.f_92986_.f_91062_;
            graphics.m_280056_(font, text, (width - font.m_92895_(text)) / 2, height - 31 - 4, 0x80FF20, true);
        }
    }

    /** The overlay (action bar) message centred above the hotbar while it lasts. */
    public void renderOverlayMessage(final GuiGraphics graphics, final float partialTick, final int width, final int height) {
        if (this.f_92986_.f_91066_.f_92062_ || this.f_92990_ == null || this.f_92991_ <= 0) {
            return;
        }
        Font font = this.f_92986_.f_91062_;
        int alpha = (int) Math.min(255.0F, (this.f_92991_ - partialTick) * 255.0F / 20.0F);
        if (alpha > 8) {
            int textWidth = font.m_92852_(this.f_92990_);
            graphics.m_280614_(font, this.f_92990_, (width - textWidth) / 2, height - 68, 0xFFFFFF | alpha << 24, true);
        }
    }

    /** The recent chat lines. */
    public void renderChat(final GuiGraphics graphics, final int width, final int height) {
        this.chat.m_280165_(graphics, this.f_92989_, 0, 0);
    }
}
