package com.fenlalin.client.gui;

import com.fenlalin.client.ClientActions;
import com.fenlalin.network.packet.DealerInteractPacket;
import com.fenlalin.network.packet.DealerPanelPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Dealer GUI: the dealer sits in the center of a 3x3 grid (with health and satiety bars),
 * surrounded by up to eight member heads. Clicking a member requests that member's
 * bet window.
 */
public class DealerScreen extends Screen {
    private static final String LANG = "gui.devil_bone_gambler.dealer.";

    private static final ResourceLocation DEALER_TEXTURE = ResourceLocation.m_135820_("devil_bone_gambler:textures/entity/gamblers_dealer.png");

    private static final int PANEL_WIDTH = 200;
    private static final int PANEL_HEIGHT = 210;

    /**
     * Each cell is 34 pixels, and the drawn slot body is 32 (CELL - 2). That makes the grid 102
     * wide, and it sits (200 - 102) / 2 = 49 pixels in from the panel's left edge.
     */
    private static final int CELL = 34;
    private static final int GRID = CELL * 3;
    private static final int GRID_TOP = 32;

    /**
     * The chest item is scaled by 0.875, so its 16-pixel icon covers 14 pixels, and it is placed
     * this far in from the cell's bottom-right corner.
     */
    private static final int CHEST_SIZE = 14;

    /**
     * Size of the dealer texture; blit needs it to sample the face region at the
     * right scale.
     */
    private static final int TEXTURE_SIZE = 64;

    /** The face region of the dealer texture and the size it is drawn at. */
    private static final int HEAD_U = 8;
    private static final int HEAD_V = 8;
    private static final int HEAD_SOURCE = 8;
    /**
     * The portrait is drawn at x + 4 inside the 32-pixel body, which centers it: (32 - 24) / 2 =
     * 4.
     */
    private static final int PORTRAIT_SIZE = 24;

    /**
     * The two bars start at y + 25 and y + 29. At 3 pixels each, the lower one ends at y + 32, the
     * bottom of the slot body.
     */
    private static final int BAR_HEIGHT = 3;

    private static final int AUTHOR_OFFSET_Y = 198;

    private static final int STATUS_OFFSET_Y = 20;

    private static final int BUTTON_WIDTH = 88;
    private static final int BUTTON_HEIGHT = 20;

    private static final int PANEL_COLOR = 0xC0101010;
    private static final int SLOT_COLOR = 0xFF3B3B3B;
    private static final int SLOT_SHADE = 0xFF101010;
    private static final int BAR_BACK_COLOR = 0xFF202020;
    private static final int HEALTH_COLOR = 0xFFD03030;
    private static final int SATIETY_COLOR = 0xFFC08030;
    private static final int LABEL_COLOR = 0xFFFFFFFF;
    private static final int MUTED_COLOR = 0xFFA0A0A0;

    /**
     * Member slot cells [col, row] in the 3x3 grid; the dealer occupies the center
     * (1,1). Members fill the eight outer cells in this order.
     */
    private static final int[][] SLOT_CELLS = {
            { 1, 2 }, { 1, 0 }, { 0, 1 }, { 2, 1 }, { 2, 0 },
            { 0, 0 }, { 0, 2 }, { 2, 2 },
    };

    /**
     * With a null panel, only the frame, the title and the author line are drawn, and no buttons
     * are added.
     */
    private DealerPanelPacket panel;

    /** Hover tooltip for the dealer and member cells, shown after a delay. */
    private final DelayedTooltip tooltip = new DelayedTooltip();

    /**
     * Top-left corner of the centered panel. It is recomputed on every init, and the button
     * positions are derived from it.
     */
    private int leftPos;
    private int topPos;

    public DealerScreen(DealerPanelPacket panel) {
        super(Component.m_237115_(LANG + "title"));
        this.panel = panel;
    }

    /**
     * Replaces the shown data in place. Buttons are rebuilt because which ones exist depends on
     * the panel's flags and phase.
     */
    public void applyPanel(DealerPanelPacket updated) {
        // Restart the hover delay when the panel now belongs to a different dealer.
        if (panel == null || panel.dealerEntityId() != updated.dealerEntityId()) {
            tooltip.reset();
        }
        panel = updated;
        rebuildButtons();
    }

    /**
     * Runs on open and on every resize. The panel is re-centered before the buttons are rebuilt
     * from leftPos and topPos.
     */
    @Override
    protected void m_7856_() {
        leftPos = (this.f_96543_ - PANEL_WIDTH) / 2;
        topPos = (this.f_96544_ - PANEL_HEIGHT) / 2;
        rebuildButtons();
    }

    /**
     * Cells are drawn before super so the buttons appear over the panel. The tooltip is drawn last
     * so it sits above everything.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(leftPos, topPos, leftPos + PANEL_WIDTH, topPos + PANEL_HEIGHT, PANEL_COLOR);
        int gridLeft = leftPos + (PANEL_WIDTH - GRID) / 2;
        int gridTop = topPos + GRID_TOP;
        if (panel != null) {
            // The dealer sits in the grid center; members fill the eight outer cells.
            drawDealerCell(graphics, gridLeft + CELL, gridTop + CELL);
            List<DealerPanelPacket.MemberEntry> members = panel.members();
            // Members beyond the eighth have no cell, so they are never drawn, clicked or given a
            // tooltip.
            for (int i = 0; i < members.size() && i < SLOT_CELLS.length; i++) {
                drawMemberCell(graphics, gridLeft + SLOT_CELLS[i][0] * CELL, gridTop + SLOT_CELLS[i][1] * CELL, members.get(i));
            }
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        drawLabels(graphics);
        drawTooltip(graphics, mouseX, mouseY);
    }

    /**
     * A click on a member cell sends the open request and consumes the click. The index always
     * lies within members(), because memberCellAt only returns indexes below its size.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int clicked = memberCellAt(mouseX, mouseY);
        if (clicked >= 0 && panel != null) {
            ClientActions.sendDealerBetOpenRequest(panel.dealerEntityId(), panel.members().get(clicked).playerId());
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** The dealer panel doesn't pause the game. */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * All widgets are cleared first, so repeated calls never stack duplicates. Without a panel,
     * not even Close is added.
     */
    private void rebuildButtons() {
        this.m_169413_();
        if (panel == null) {
            return;
        }
        int leftColumn = leftPos + 8;
        int rightColumn = leftPos + PANEL_WIDTH - 8 - BUTTON_WIDTH;
        // The lower row sits 180 below topPos, and the upper row 22 above it, leaving a 2-pixel
        // gap between the rows.
        int bottomRow = topPos + PANEL_HEIGHT - 30;
        int topRow = bottomRow - (BUTTON_HEIGHT + 2);
        if (panel.canCreate()) {
            this.m_142416_(Button.m_253074_(Component.m_237115_(LANG + "create"), b -> send(DealerInteractPacket.ACTION_CREATE))
                    .m_252987_(leftColumn, topRow, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        }
        if (panel.canStart()) {
            this.m_142416_(Button.m_253074_(Component.m_237115_(LANG + "start"), b -> send(DealerInteractPacket.ACTION_START))
                    .m_252987_(leftColumn, topRow, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        }
        // Leaving is only offered to members while the phase is 1.
        if (panel.selfIsMember() && panel.phase() == 1) {
            this.m_142416_(Button.m_253074_(Component.m_237115_(LANG + "leave"), b -> send(DealerInteractPacket.ACTION_LEAVE))
                    .m_252987_(rightColumn, topRow, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        }
        // Close is always added, in the lower right.
        this.m_142416_(Button.m_253074_(Component.m_237115_(LANG + "close"), b -> m_7379_())
                .m_252987_(rightColumn, bottomRow, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
    }

    /**
     * Sends the action code for the current dealer and then closes the screen. Without a panel it
     * does nothing.
     */
    private void send(int action) {
        if (panel == null) {
            return;
        }
        ClientActions.sendDealerInteract(panel.dealerEntityId(), action);
        m_7379_();
    }

    private void drawDealerCell(GuiGraphics graphics, int x, int y) {
        drawCellFrame(graphics, x, y);
        // The dealer's face, cropped from its entity texture.
        graphics.m_280411_(DEALER_TEXTURE, x + 4, y + 1, PORTRAIT_SIZE, PORTRAIT_SIZE, HEAD_U, HEAD_V, HEAD_SOURCE, HEAD_SOURCE, TEXTURE_SIZE, TEXTURE_SIZE);
        // Health and satiety bars below the portrait.
        float healthFraction = panel.dealerMaxHealth() <= 0f ? 0f : panel.dealerHealth() / panel.dealerMaxHealth();
        // The cast keeps integer satiety from dividing down to 0; for example, 7 of 10 gives 0.7
        // rather than 0.
        float satietyFraction = panel.dealerMaxSatiety() <= 0 ? 0f : (float) panel.dealerSatiety() / panel.dealerMaxSatiety();
        int barLeft = x + 1;
        int barWidth = CELL - 2;
        int barTop = y + 1 + PORTRAIT_SIZE;
        drawBar(graphics, barLeft, barTop, barWidth, healthFraction, HEALTH_COLOR);
        drawBar(graphics, barLeft, barTop + BAR_HEIGHT + 1, barWidth, satietyFraction, SATIETY_COLOR);
    }

    /** A member cell: the member's head with a small chest icon in the bottom-right corner. */
    private void drawMemberCell(GuiGraphics graphics, int x, int y, DealerPanelPacket.MemberEntry entry) {
        drawCellFrame(graphics, x, y);
        PlayerFaceRenderer.m_280354_(graphics, skinOf(entry.playerId()), x, y, CELL - 2);
        // The pose is pushed and popped so the chest's translate and scale don't leak into later
        // draws.
        graphics.m_280168_().m_85836_();
        // The chest's top-left lands at x + 18, y + 18: 32 - 14.
        graphics.m_280168_().m_85837_(x + CELL - 2 - CHEST_SIZE, y + CELL - 2 - CHEST_SIZE, 0.0D);
        graphics.m_280168_().m_85841_(0.875F, 0.875F, 1.0F);
        graphics.m_280480_(new ItemStack(Items.f_42009_), 0, 0);
        graphics.m_280168_().m_85849_();
    }

    /** Draws a cell's frame: a dark border around the slot body. */
    private void drawCellFrame(GuiGraphics graphics, int x, int y) {
        // The shade is 34 square and starts one pixel up and left. The 32-square body drawn over
        // it leaves a one-pixel dark border on every side.
        graphics.m_280509_(x - 1, y - 1, x + CELL - 1, y + CELL - 1, SLOT_SHADE);
        graphics.m_280509_(x, y, x + CELL - 2, y + CELL - 2, SLOT_COLOR);
    }

    /** A bar: dark background, colored fill for the given fraction. */
    private void drawBar(GuiGraphics graphics, int x, int y, int width, float fraction, int color) {
        graphics.m_280509_(x, y, x + width, y + BAR_HEIGHT, BAR_BACK_COLOR);
        // The fraction is clamped to 0..1 and the fill is truncated: width 32 at 0.5 fills 16, and
        // at 0.99 fills 31.
        int fill = (int) (width * Math.max(0f, Math.min(1f, fraction)));
        graphics.m_280509_(x, y, x + fill, y + BAR_HEIGHT, color);
    }

    private void drawLabels(GuiGraphics graphics) {
        // The title is drawn even without a panel.
        graphics.m_280430_(this.f_96547_, this.f_96539_, leftPos + 8, topPos + 8, LABEL_COLOR);
        if (panel == null) {
            return;
        }
        // The remaining time shows right-aligned beside the title, only for a wager in phase 1.
        if (panel.hasWager() && panel.phase() == 1) {
            Component remaining = Component.m_237110_(LANG + "remaining", panel.remainingSeconds());
            // Right-aligned by subtracting the text width from the inner right edge, 8 pixels in.
            graphics.m_280430_(this.f_96547_, remaining, leftPos + PANEL_WIDTH - 8 - this.f_96547_.m_92852_(remaining), topPos + 8, MUTED_COLOR);
        }
        graphics.m_280430_(this.f_96547_, Component.m_237115_("gui.devil_bone_gambler.author"), leftPos + 8, topPos + AUTHOR_OFFSET_Y, MUTED_COLOR);
    }

    /**
     * Hover tooltips for the member and dealer cells, shown after the tooltip delay.
     * Member cells are checked first; hovering nothing clears the hover state.
     */
    private void drawTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (panel == null) {
            return;
        }
        // This geometry must match render and memberCellAt, or tooltips drift from the drawn
        // cells. The hit area is the 32-pixel body, excluding the border.
        int gridLeft = leftPos + (PANEL_WIDTH - GRID) / 2;
        int gridTop = topPos + GRID_TOP;
        List<DealerPanelPacket.MemberEntry> members = panel.members();
        for (int i = 0; i < members.size() && i < SLOT_CELLS.length; i++) {
            int cellX = gridLeft + SLOT_CELLS[i][0] * CELL;
            int cellY = gridTop + SLOT_CELLS[i][1] * CELL;
            if (mouseX >= cellX && mouseX < cellX + CELL - 2 && mouseY >= cellY && mouseY < cellY + CELL - 2) {
                DealerPanelPacket.MemberEntry entry = members.get(i);
                List<Component> lines = new ArrayList<>();
                // An empty name shows the offline label instead of a blank line.
                lines.add(entry.name().isEmpty()
                        ? Component.m_237115_(LANG + "offline_member")
                        : Component.m_237113_(entry.name()));
                lines.add(Component.m_237110_(LANG + "bet_value", entry.betValue()));
                lines.add(Component.m_237110_(LANG + "bet_count", entry.betCount()));
                // selfId() is null without a local player; equals then fails and the hint for
                // others shows.
                lines.add(Component.m_237115_(entry.playerId().equals(selfId())
                        ? LANG + "open_hint" : LANG + "open_hint_others"));
                // The key carries the UUID, so moving to another member restarts the delay.
                tooltip.render(graphics, this.f_96547_, "member:" + entry.playerId(), lines, mouseX, mouseY);
                return;
            }
        }
        int dealerX = gridLeft + CELL;
        int dealerY = gridTop + CELL;
        if (mouseX >= dealerX && mouseX < dealerX + CELL - 2 && mouseY >= dealerY && mouseY < dealerY + CELL - 2) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_(LANG + "pocket_space", panel.dealerPocketFree()));
            // Health is truncated for display, so 19.6 shows as 19.
            lines.add(Component.m_237110_(LANG + "health", (int) panel.dealerHealth(), (int) panel.dealerMaxHealth()));
            lines.add(Component.m_237110_(LANG + "satiety", panel.dealerSatiety(), panel.dealerMaxSatiety()));
            // Locale.ROOT keeps the decimal separator a dot in every locale; 12.34 shows as
            // "12.3".
            lines.add(Component.m_237110_(LANG + "experience", Component.m_237113_(String.format(Locale.ROOT, "%.1f", panel.dealerExperience()))));
            tooltip.render(graphics, this.f_96547_, "dealer", lines, mouseX, mouseY);
            return;
        }
        // Hovering nothing clears the hover state, so returning to a cell waits the full delay
        // again.
        tooltip.render(graphics, this.f_96547_, null, null, mouseX, mouseY);
    }

    /** The member cell index under the cursor, or -1. */
    private int memberCellAt(double mouseX, double mouseY) {
        if (panel == null) {
            return -1;
        }
        int gridLeft = leftPos + (PANEL_WIDTH - GRID) / 2;
        int gridTop = topPos + GRID_TOP;
        List<DealerPanelPacket.MemberEntry> members = panel.members();
        for (int i = 0; i < members.size() && i < SLOT_CELLS.length; i++) {
            int cellX = gridLeft + SLOT_CELLS[i][0] * CELL;
            int cellY = gridTop + SLOT_CELLS[i][1] * CELL;
            if (mouseX >= cellX && mouseX < cellX + CELL - 2 && mouseY >= cellY && mouseY < cellY + CELL - 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null while no local player exists.
     */
    private UUID selfId() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ == null ? null : minecraft.f_91074_.m_20148_();
    }

    /**
     * A member's skin from the player list; members not listed fall back to the
     * default skin for their UUID.
     */
    private ResourceLocation skinOf(UUID playerId) {
        // The player list exists only while connected. Without it, or for a UUID missing from it,
        // the default skin derived from the UUID is used.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() != null) {
            PlayerInfo info = minecraft.m_91403_().m_104949_(playerId);
            if (info != null) {
                return info.m_105337_();
            }
        }
        return DefaultPlayerSkin.m_118627_(playerId);
    }
}
