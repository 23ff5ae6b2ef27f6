/*
 * Displays the manual for one kind as a centred panel. Each time setup runs, it lays out the
 * kind's lines into wrapped rows at the current content width and sizes a ScrollBar so that the
 * bar's value is the index of the first visible row. Each frame draws the panel and its border,
 * the title with a rule under it, the visible window of rows, the bar, and a right-aligned author
 * line. Wheel, press, drag and release events go to the bar first and reach the base screen only
 * when the bar does not take them.
 */
package com.fenlalin.client.gui;

import com.fenlalin.client.manual.ManualContent;
import com.fenlalin.client.manual.ManualLine;
import com.fenlalin.client.manual.ManualParser;
import com.fenlalin.client.manual.ManualRow;
import com.fenlalin.client.manual.ManualText;
import com.fenlalin.manual.ManualKind;
import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows the manual for a {@link ManualKind}, word-wrapped, with a scroll bar.
 *
 * <p>The text is laid out by {@link ManualParser#layout} into rows; each row may carry a marker that
 * is drawn to the left of its text and never drawn bold.
 */
public class ManualScreen extends Screen {
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 226;

    private static final int PADDING = 10;
    private static final int ROW_HEIGHT = 10;

    private static final int TITLE_Y = 8;
    private static final int CONTENT_Y = 24;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 16;
    private static final int FOOTER_Y = 200;
    private static final int FOOTER_GAP = 4;
    private static final int CONTENT_BOTTOM = FOOTER_Y - FOOTER_GAP;
    /**
     * (196 - 24) / 10 rounds down to 17, so 17 rows of 10 px fill 170 px. That stays inside the
     * clip bottom at CONTENT_BOTTOM.
     */
    private static final int VISIBLE_ROWS = (CONTENT_BOTTOM - CONTENT_Y) / ROW_HEIGHT;

    private static final int PANEL_COLOR = 0xF01A1410;
    private static final int BORDER_COLOR = 0xFF7A5C34;
    private static final int RULE_COLOR = 0xFF6B5A3A;
    private static final int TITLE_COLOR = 0xFFE8D8A8;
    private static final int HEADING_COLOR = 0xFFD8B860;
    private static final int SUBHEADING_COLOR = 0xFFC9B070;
    private static final int MINOR_COLOR = 0xFFA89058;
    private static final int BODY_COLOR = 0xFFD8D0C0;
    private static final int MARKER_COLOR = 0xFFB0A080;
    private static final int CODE_COLOR = 0xFF8FC8E8;
    private static final int NOTICE_COLOR = 0xFFC08080;
    private static final int AUTHOR_COLOR = 0xFF707070;

    private static final String LANG = "gui.devil_bone_gambler.manual.";

    private final ManualKind kind;
    private final ScrollBar scrollBar = new ScrollBar();

    /**
     * Starts empty so that drawing before setup shows the missing-text notice rather than failing
     * on null.
     */
    private List<ManualRow> rows = new ArrayList<>();

    private int leftPos;
    private int topPos;
    private int contentWidth;

    public ManualScreen(final ManualKind kind) {
        super(Component.m_237115_(kind.titleKey()));

        this.kind = kind;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Centres the fixed-size panel in the screen. Every later x and y is an offset from
        // leftPos and topPos.
        this.leftPos = (this.f_96543_ - PANEL_WIDTH) / 2;
        this.topPos = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // Leaves room for the scroll bar (6 px) and a 2 px gap on the right.
        this.contentWidth = PANEL_WIDTH - PADDING * 2 - ModConstants.TABLE_SCROLL_WIDTH - 2;

        // Rows are rebuilt from scratch at each setup, so wrapping always matches the width
        // computed just above.
        this.rows = ManualParser.layout(ManualContent.lines(this.kind), this.f_96547_, this.contentWidth);

        // Puts the bar flush against the right padding, in the gap that contentWidth left free,
        // and makes it as tall as the visible rows.
        this.scrollBar.setBounds(this.leftPos + PANEL_WIDTH - PADDING - ModConstants.TABLE_SCROLL_WIDTH,
                this.topPos + CONTENT_Y, VISIBLE_ROWS * ROW_HEIGHT);
        // The maximum is the first-row index of the last full window. With 40 rows it is 40 - 17 =
        // 23, so the last window shows rows 23 to 39. With 17 rows or fewer it is 0 and the bar is
        // inactive.
        this.scrollBar.setRange(Math.max(0, this.rows.size() - VISIBLE_ROWS), VISIBLE_ROWS);
        // Every setup returns the view to the first row.
        this.scrollBar.setValue(0);

        this.m_142416_(Button.m_253074_(Component.m_237115_(LANG + "close"), button -> this.m_7379_())
                .m_252987_(this.leftPos + PANEL_WIDTH / 2 - BUTTON_WIDTH / 2, this.topPos + FOOTER_Y,
                        BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
    }

    @Override
    public void m_88315_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        this.m_280273_(graphics);

        // One fill paints the background, then four 1 px strips paint the top, bottom, left and
        // right border edges.
        graphics.m_280509_(this.leftPos, this.topPos, this.leftPos + PANEL_WIDTH, this.topPos + PANEL_HEIGHT, PANEL_COLOR);
        graphics.m_280509_(this.leftPos, this.topPos, this.leftPos + PANEL_WIDTH, this.topPos + 1, BORDER_COLOR);
        graphics.m_280509_(this.leftPos, this.topPos + PANEL_HEIGHT - 1, this.leftPos + PANEL_WIDTH, this.topPos + PANEL_HEIGHT, BORDER_COLOR);
        graphics.m_280509_(this.leftPos, this.topPos, this.leftPos + 1, this.topPos + PANEL_HEIGHT, BORDER_COLOR);
        graphics.m_280509_(this.leftPos + PANEL_WIDTH - 1, this.topPos, this.leftPos + PANEL_WIDTH, this.topPos + PANEL_HEIGHT, BORDER_COLOR);

        graphics.m_280430_(this.f_96547_, this.f_96539_, this.leftPos + PADDING, this.topPos + TITLE_Y, TITLE_COLOR);

        // The rule sits 3 px above the first content row, between the title and the page.
        final int ruleY = this.topPos + CONTENT_Y - 3;
        graphics.m_280509_(this.leftPos + PADDING, ruleY,
                this.leftPos + PANEL_WIDTH - PADDING, ruleY + 1, RULE_COLOR);

        // The page is drawn before the bar, so the bar paints over the right margin of the page
        // area.
        this.drawPage(graphics);
        this.scrollBar.render(graphics);

        Component author = Component.m_237115_("gui.devil_bone_gambler.author");
        // Right-aligned: x is the panel's right padding edge minus the text width, and y puts the
        // text's bottom at the bottom padding.
        graphics.m_280430_(this.f_96547_, author,
                this.leftPos + PANEL_WIDTH - PADDING - this.f_96547_.m_92852_(author),
                this.topPos + PANEL_HEIGHT - PADDING - this.f_96547_.f_92710_,
                AUTHOR_COLOR);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the visible window of pre-wrapped rows, clipped to the page area. */
    private void drawPage(final GuiGraphics graphics) {
        final int left = this.leftPos + PADDING;
        final int top = this.topPos + CONTENT_Y;
        final int right = this.leftPos + PANEL_WIDTH - PADDING;
        final int bottom = this.topPos + CONTENT_BOTTOM;

        graphics.m_280588_(left, top, right, bottom);

        if (this.rows.isEmpty()) {
            Component missing = Component.m_237115_(LANG + "missing");
            // Centres the notice across contentWidth. Text wider than that gets a negative offset
            // and is cut by the clip.
            int x = left + (this.contentWidth - this.f_96547_.m_92852_(missing)) / 2;
            graphics.m_280430_(this.f_96547_, missing, x, top, NOTICE_COLOR);
        } else {
            for (int line = 0; line < VISIBLE_ROWS; line++) {
                // The bar's value is the index of the top row, so window line n shows row value +
                // n.
                final int index = this.scrollBar.value() + line;
                // Only reached when there are fewer rows than VISIBLE_ROWS, because the range
                // keeps a full window otherwise.
                if (index >= this.rows.size()) {
                    break;
                }

                this.drawRow(graphics, this.rows.get(index), top + line * ROW_HEIGHT);
            }
        }

        // Closes the clip opened above. Without it, later drawing such as the bar and the author
        // line would also be clipped to the page.
        graphics.m_280618_();
    }

    private void drawRow(final GuiGraphics graphics, final ManualRow row, final int y) {
        // A spacer still uses up a row slot in the window; it just draws nothing.
        if (row.isSpacer()) {
            return;
        }

        // Same right edge as leftPos + PADDING + contentWidth, so the separator spans exactly the
        // wrapped text width.
        int contentRight = this.leftPos + PANEL_WIDTH - PADDING - ModConstants.TABLE_SCROLL_WIDTH - 2;
        if (row.isSeparator()) {
            // A 1 px line through the vertical middle of the row, 5 px below its top.
            graphics.m_280509_(this.leftPos + PADDING, y + ROW_HEIGHT / 2,
                    contentRight, y + ROW_HEIGHT / 2 + 1, RULE_COLOR);
            return;
        }

        int x = this.leftPos + PADDING + row.indent();

        if (!row.marker().isEmpty()) {
            // The trailing space separates the marker from the text. The marker is drawn as a
            // plain string, so it never picks up bold.
            final String marker = row.marker() + " ";
            graphics.m_280488_(this.f_96547_, marker, x, y, MARKER_COLOR);
            x += this.f_96547_.m_92895_(marker);
        }

        final int base = colorOf(row.block());
        for (final ManualText text : row.texts()) {
            // Code segments ignore the block colour. Bold ones go through a formatted Component,
            // and everything else is drawn plainly in the block colour.
            if (text.style() == ManualText.Style.CODE) {
                graphics.m_280488_(this.f_96547_, text.text(), x, y, CODE_COLOR);
            } else if (text.style() == ManualText.Style.BOLD) {
                graphics.m_280430_(this.f_96547_, Component.m_237113_(text.text()).m_130940_(ChatFormatting.BOLD),
                        x, y, base);
            } else {
                graphics.m_280488_(this.f_96547_, text.text(), x, y, base);
            }
            // Segments are placed one after another, each starting where the width of the previous
            // one ends.
            x += text.width(this.f_96547_);
        }
    }

    private static int colorOf(final ManualLine.Block block) {
        if (block == ManualLine.Block.HEADING) return HEADING_COLOR;
        if (block == ManualLine.Block.SUBHEADING) return SUBHEADING_COLOR;
        if (block == ManualLine.Block.MINOR) return MINOR_COLOR;
        // Any other block, including null, falls back to the body colour.
        return BODY_COLOR;
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double delta) {
        // When nothing can scroll, the wheel event is left to the base screen.
        if (!this.scrollBar.isActive()) {
            return super.m_6050_(mouseX, mouseY, delta);
        }

        // A positive delta moves the view one row up, toward the start. The bar clamps the value
        // at both ends.
        this.scrollBar.scrollBy(delta > 0.0D ? -1 : 1);
        return true;
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        // The bar gets the first claim, so a press on its track or thumb never reaches the close
        // button.
        if (this.scrollBar.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(final double mouseX, final double mouseY, final int button, final double deltaX,
            final double deltaY) {
        // Drags are forwarded even when the cursor is outside the bar, so a thumb drag that
        // started earlier keeps following the mouse.
        if (this.scrollBar.mouseDragged(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean m_6348_(final double mouseX, final double mouseY, final int button) {
        if (this.scrollBar.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
