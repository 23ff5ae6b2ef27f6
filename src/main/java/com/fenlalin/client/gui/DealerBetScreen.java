/*
 * Container screen over DealerBetMenu that draws the bet panel and sends the player's choices to
 * the server through ClientActions. The panel size comes from the menu's constants. The background
 * paints the panel, the bet-grid frame and a frame under each menu slot, and the label pass reads
 * the phase, remaining seconds, bet totals and flags from the menu. rebuildButtons runs from
 * m_7856_, and again from render whenever the menu's flags differ from builtFlags. m_7379_ is the
 * single exit: it reopens the dealer panel unless closeWithAction has cleared returnToPanel first.
 */
package com.fenlalin.client.gui;

import com.fenlalin.client.ClientActions;
import com.fenlalin.menu.DealerBetMenu;
import com.fenlalin.network.packet.DealerInteractPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Dealer bet panel: the bet slots, the bet totals and the action buttons.
 *
 * <p>The flags are snapshot-watched so a state flip from the server rebuilds
 * the buttons on the next frame. Every action button hands back to the server
 * and closes the screen; a plain close asks the dealer to reopen its panel.
 */
public class DealerBetScreen extends AbstractContainerScreen<DealerBetMenu> {

    /**
     * Prefix for the screen's lang keys; appending "create" gives
     * gui.devil_bone_gambler.dealer.create.
     */
    private static final String LANG = "gui.devil_bone_gambler.dealer.";
    private static final String AUTHOR = "gui.devil_bone_gambler.author";

    /**
     * ARGB fills: the 0xC0 alpha leaves the panel partly see-through, while the frame and slot
     * colours are fully opaque.
     */
    private static final int PANEL_COLOR = 0xC0101010;
    private static final int BET_FRAME_COLOR = 0xFF262626;
    private static final int SLOT_COLOR = 0xFF3B3B3B;
    private static final int SLOT_SHADE = 0xFF101010;
    private static final int LABEL_COLOR = 0xFFFFFFFF;
    private static final int MUTED_COLOR = 0xFFA0A0A0;

    /**
     * Label offsets are used as given in m_280003_, while the button rows add f_97736_ in
     * rebuildButtons.
     */
    private static final int TITLE_Y = 6;
    private static final int BET_TOTAL_Y = 76;
    private static final int BET_COUNT_Y = 86;
    private static final int BUTTON_WIDTH = 76;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_ROW_Y = 178;
    private static final int BUTTON_CLOSE_Y = 200;
    private static final int AUTHOR_OFFSET_Y = 224;
    private static final int PANEL_MARGIN = 8;
    /**
     * The frame reaches FRAME_INSET pixels left of and above the grid, but only FRAME_MARGIN
     * pixels past its right and bottom edges.
     */
    private static final int FRAME_INSET = 4;
    private static final int FRAME_MARGIN = 3;

    /** Cleared when an action button closes the screen, so the dealer panel isn't reopened. */
    private boolean returnToPanel = true;
    /**
     * Flags value the current buttons were built for; it holds Integer.MIN_VALUE until the first
     * build.
     */
    private int builtFlags = Integer.MIN_VALUE;

    public DealerBetScreen(DealerBetMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Taking the size from the menu means the panel and the slot layout share one set of
        // constants.
        this.f_97726_ = DealerBetMenu.PANEL_WIDTH;
        this.f_97727_ = DealerBetMenu.PANEL_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        rebuildButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Rebuild the buttons whenever the menu flags changed since the last build.
        if (builtFlags != this.f_97732_.flags()) {
            // This check runs before super draws, so a flag flip shows the new buttons in the same
            // frame.
            rebuildButtons();
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        // The panel fill comes first, then the grid frame, then the slot frames, each painting
        // over the last. The frame's width uses BET_COLUMNS, while its height assumes three rows.
        // With a SLOT_SIZE of 18 and three columns, the frame would span 4 + 54 + 3 = 61 px each
        // way.
        graphics.m_280509_(left, top, left + this.f_97726_, top + this.f_97727_, PANEL_COLOR);

        // The group frame around the 3x3 dealer bet grid.
        graphics.m_280509_(left + DealerBetMenu.BET_X - FRAME_INSET, top + DealerBetMenu.BET_Y - FRAME_INSET,
                left + DealerBetMenu.BET_X + DealerBetMenu.BET_COLUMNS * DealerBetMenu.SLOT_SIZE + FRAME_MARGIN,
                top + DealerBetMenu.BET_Y + 3 * DealerBetMenu.SLOT_SIZE + FRAME_MARGIN, BET_FRAME_COLOR);

        // Every slot in the menu gets a frame, wherever it sits in the layout; slot offsets are
        // relative to the panel, so left and top are added.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            drawSlotFrame(graphics, left + slot.f_40220_, top + slot.f_40221_);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, PANEL_MARGIN, TITLE_Y, LABEL_COLOR, false);
        // The countdown shows only in the recruit phase and is right-aligned: its x is the panel
        // width minus the margin minus the text width.
        if (this.f_97732_.phase() == DealerBetMenu.PHASE_RECRUIT) {
            Component remaining = Component.m_237110_(LANG + "remaining", this.f_97732_.remainingSeconds());
            graphics.m_280614_(this.f_96547_, remaining, this.f_97726_ - PANEL_MARGIN - this.f_96547_.m_92852_(remaining),
                    TITLE_Y, MUTED_COLOR, false);
        }
        graphics.m_280614_(this.f_96547_,
                Component.m_237110_(LANG + "bet_total", this.f_97732_.betValue()),
                PANEL_MARGIN, BET_TOTAL_Y, MUTED_COLOR, false);
        graphics.m_280614_(this.f_96547_,
                Component.m_237110_(LANG + "bet_count", this.f_97732_.betCount()),
                PANEL_MARGIN, BET_COUNT_Y, MUTED_COLOR, false);
        // The view-only note shares the bet-count row and is right-aligned the same way.
        if ((this.f_97732_.flags() & DealerBetMenu.FLAG_VIEW_ONLY) != 0) {
            Component viewOnly = Component.m_237115_("gui.devil_bone_gambler.dealer.bet_view_only");
            graphics.m_280614_(this.f_96547_, viewOnly,
                    this.f_97726_ - PANEL_MARGIN - this.f_96547_.m_92852_(viewOnly),
                    BET_COUNT_Y, MUTED_COLOR, false);
        }
        graphics.m_280614_(this.f_96547_, Component.m_237115_(AUTHOR),
                PANEL_MARGIN, AUTHOR_OFFSET_Y, MUTED_COLOR, false);
    }

    @Override
    public void m_7379_() {
        int dealerEntityId = this.f_97732_.dealerEntityId();
        // Both values are read before super.m_7379_() runs; a negative dealer id means there is no
        // dealer panel to reopen.
        boolean reopen = this.returnToPanel;
        super.m_7379_();
        if (reopen && dealerEntityId >= 0) {
            // A plain close hands back to the dealer's main panel.
            ClientActions.sendDealerInteract(dealerEntityId, DealerInteractPacket.ACTION_OPEN);
        }
    }

    /** Rebuilds the flag-dependent button row and remembers the flags built for. */
    private void rebuildButtons() {
        m_169413_();
        int flags = this.f_97732_.flags();
        this.builtFlags = flags;
        int leftX = this.f_97735_ + PANEL_MARGIN;
        // Right column: a panel width of 176 would put these buttons 176 - 8 - 76 = 92 px from the
        // panel's left edge.
        int rightX = this.f_97735_ + this.f_97726_ - PANEL_MARGIN - BUTTON_WIDTH;
        int rowY = this.f_97736_ + BUTTON_ROW_Y;
        // Because of the else-if, create wins over start, so at most one of the two takes the left
        // slot.
        if ((flags & DealerBetMenu.FLAG_CAN_CREATE) != 0) {
            m_142416_(Button.m_253074_(
                    Component.m_237115_(LANG + "create"),
                    button -> closeWithAction(DealerInteractPacket.ACTION_CREATE))
                    .m_252987_(leftX, rowY, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        } else if ((flags & DealerBetMenu.FLAG_CAN_START) != 0) {
            m_142416_(Button.m_253074_(
                    Component.m_237115_(LANG + "start"),
                    button -> closeWithAction(DealerInteractPacket.ACTION_START))
                    .m_252987_(leftX, rowY, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        }
        // Leave is offered only to members during recruiting, while the close button below is
        // always built.
        if ((flags & DealerBetMenu.FLAG_MEMBER) != 0
                && this.f_97732_.phase() == DealerBetMenu.PHASE_RECRUIT) {
            m_142416_(Button.m_253074_(
                    Component.m_237115_(LANG + "leave"),
                    button -> closeWithAction(DealerInteractPacket.ACTION_LEAVE))
                    .m_252987_(rightX, rowY, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
        }
        // Close goes through m_7379_ with returnToPanel still true, so it reopens the dealer panel
        // like any plain close.
        m_142416_(Button.m_253074_(
                Component.m_237115_(LANG + "close"),
                button -> this.m_7379_())
                .m_252987_(rightX, this.f_97736_ + BUTTON_CLOSE_Y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
    }

    /** Acts on the server, then closes the screen without reopening the dealer panel. */
    private void closeWithAction(int action) {
        // The flag must be cleared before the close: m_7379_ reads it, and if it were left true an
        // ACTION_OPEN would follow the chosen action.
        this.returnToPanel = false;
        ClientActions.sendDealerInteract(this.f_97732_.dealerEntityId(), action);
        this.m_7379_();
    }

    private void drawSlotFrame(GuiGraphics graphics, int x, int y) {
        // The 18x18 shade is drawn first and the 16x16 slot fill over it, which leaves a one-pixel
        // dark border.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, SLOT_SHADE);
        graphics.m_280509_(x, y, x + 16, y + 16, SLOT_COLOR);
    }
}
