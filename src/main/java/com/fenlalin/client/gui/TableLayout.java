package com.fenlalin.client.gui;

import com.fenlalin.util.ModConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Lays out a row of table columns within a fixed total width.
 *
 * <p>A column is either fixed (a given pixel width) or flexible (sized to its own content). The
 * flexible columns share what the fixed ones leave. Columns are laid out left to right and packed
 * flush, so there is no gap between them, and each cell's text is centred in its column.
 *
 * <p>Call {@link #compute()} once all columns are added, before reading any width or drawing.
 */
public final class TableLayout {
    private final Font font;
    private final int totalWidth;
    private final List<Component> titles = new ArrayList<>();
    private final List<Integer> declaredWidths = new ArrayList<>();
    private final List<Integer> naturalWidths = new ArrayList<>();
    private final List<Integer> growWeights = new ArrayList<>();
    private final List<Integer> widths = new ArrayList<>();

    public TableLayout(final Font font, final int totalWidth) {
        this.font = font;
        // Floored at 1 so a zero or negative total still yields a layout.
        this.totalWidth = Math.max(1, totalWidth);
    }

    /**
     * Adds a column. A positive {@code fixedWidth} reserves exactly that many pixels. Otherwise the
     * column is flexible and sized to fit its widest content. A flexible column first gets its natural
     * size (capped to the space the fixed columns leave), and any leftover is then expanded; see
     * {@link #addColumn(Component, int, List, int)} for how a growable column is given extra room.
     *
     * @param title      the column title; its width counts toward a flexible column
     * @param fixedWidth a positive pixel width for a fixed column, or 0 or less to fit the content
     * @param cells      the cells in this column (plain text); sampled only if the column is flexible
     */
    public void addColumn(final Component title, final int fixedWidth, final List<String> cells) {
        this.addColumn(title, fixedWidth, cells, 0);
    }

    /**
     * Adds a column. {@code growWeight} only matters for a flexible column: the leftover width of the
     * table is split between the flexible columns that have a positive weight, in proportion to it, so
     * 1 gets one share and 2 gets two. With no positive weight every flexible column grows by an equal
     * amount. A fixed column is never changed.
     */
    public void addColumn(final Component title, final int fixedWidth, final List<String> cells, final int growWeight) {
        int natural = fixedWidth;

        if (fixedWidth <= 0) {
            // A null title measures as empty. The title and every cell count toward the width,
            // plus 8 px of padding.
            int widest = this.font.m_92895_(title == null ? "" : title.getString());
            for (String cell : cells) {
                widest = Math.max(widest, this.font.m_92895_(cell == null ? "" : cell));
            }
            // 8 px of cell padding, 4 on each side.
            natural = widest + ModConstants.TABLE_CELL_PADDING * 2;
        }

        this.titles.add(title);
        // Fixed columns store their declared width as the natural width. compute never reads it
        // for them.
        this.declaredWidths.add(fixedWidth);
        this.naturalWidths.add(natural);
        // Negative weights count as 0, meaning no extra share.
        this.growWeights.add(Math.max(0, growWeight));
    }

    public int count() {
        return this.titles.size();
    }

    public int totalWidth() {
        return this.totalWidth;
    }

    /** Computes the column widths. Call once after all columns are added. */
    public void compute() {
        // Example: total 300, one fixed 60, and flexible columns of natural 50 (weight 1) and 40
        // (weight 2). That leaves 240 available and 150 over, split 50 and 100, giving widths 60,
        // 100, 140.
        final int count = this.titles.size();
        final int[] result = new int[count];
        int fixedSum = 0;
        int flexibleSum = 0;
        final List<Integer> flexible = new ArrayList<>();
        int growSum = 0;

        for (int index = 0; index < count; index++) {
            final int declared = this.declaredWidths.get(index);
            if (declared > 0) {
                result[index] = declared;
                fixedSum += declared;
            } else {
                // The natural width is floored at 1.
                result[index] = Math.max(1, this.naturalWidths.get(index));
                flexibleSum += result[index];
                flexible.add(index);
                growSum += this.growWeights.get(index);
            }
        }

        // Fixed columns are never reduced. available is floored at 1 so flexible columns keep at
        // least that to share.
        final int available = Math.max(1, this.totalWidth - fixedSum);

        // shrinkToFit stops once every flexible column is 1 px, so the sum is recomputed and may
        // still exceed available. remaining is then negative and nothing grows.
        if (flexibleSum > available) {
            this.shrinkToFit(result, flexible, available);
            flexibleSum = 0;
            for (final int index : flexible) {
                flexibleSum += result[index];
            }
        }

        final int remaining = available - flexibleSum;

        // With no flexible column, the leftover width stays unassigned and the row ends short of
        // totalWidth.
        if (remaining > 0 && !flexible.isEmpty()) {
            final List<Integer> growers = new ArrayList<>();
            for (final Integer index : flexible) {
                if (this.growWeights.get(index) > 0) {
                    growers.add(index);
                }
            }
            // With no positive weight, every flexible column gets an equal share.
            if (growSum <= 0) {
                growers.clear();
                growers.addAll(flexible);
            }

            int handed = 0;
            for (final int index : growers) {
                final int weight = growSum <= 0 ? 1 : this.growWeights.get(index);
                // Long arithmetic keeps remaining * weight from overflowing int.
                final int share = (int) ((long) remaining * weight / Math.max(1, growSum <= 0 ? growers.size() : growSum));
                result[index] += share;
                handed += share;
            }

            // Sweep the few pixels lost to rounding into the last grower so the packed row still lands edge
            // to edge on the right.
            if (handed < remaining) {
                // Example: with 100 left over and weights 1 and 2, the shares are 33 and 66, and
                // the last grower gets the missing 1.
                result[growers.get(growers.size() - 1)] += remaining - handed;
            }
        }

        // Cleared first so a second compute replaces the widths instead of appending.
        this.widths.clear();
        for (int index = 0; index < count; index++) {
            this.widths.add(result[index]);
        }
    }

    /** Shrinks the widest flexible columns until the flexible group fits the available space. */
    private void shrinkToFit(final int[] result, final List<Integer> flexible, final int available) {
        int sum = 0;
        for (final int index : flexible) {
            sum += result[index];
        }

        // Takes one pixel at a time from the widest column above 1 px, with ties going to the
        // earliest. For example, 120 and 80 fitted into 150 end at 75 and 75.
        while (sum > available) {
            int widest = -1;
            int widestIndex = -1;

            for (final int index : flexible) {
                if (result[index] > 1 && (widest < 0 || result[index] > widest) && result[index] > 0) {
                    widest = result[index];
                    widestIndex = index;
                }
            }

            // No column can shrink any further.
            if (widestIndex < 0) {
                break;
            }

            result[widestIndex] -= 1;
            sum -= 1;
        }
    }

    /**
     * Reading a width before compute throws, as the list is still empty.
     */
    public int width(final int index) {
        return this.widths.get(index);
    }

    /** The column's left edge, measured from the left of the table. */
    public int x(final int index) {
        // Sum of the preceding widths. Columns are flush, with no gap.
        int offset = 0;
        for (int slot = 0; slot < index; slot++) {
            offset += this.widths.get(slot);
        }
        return offset;
    }

    public Component title(final int index) {
        return this.titles.get(index);
    }

    /** The width available to text in a column, after the cell padding. */
    public int textWidth(final int index) {
        // 4 px padding on each side, floored at 1.
        return Math.max(1, this.widths.get(index) - ModConstants.TABLE_CELL_PADDING * 2);
    }

    /** Returns the text fitted to the column, cut with an ellipsis if it is too wide. */
    public String clip(final int index, final String text) {
        final String value = text == null ? "" : text;
        final int limit = this.textWidth(index);
        if (this.font.m_92895_(value) <= limit) {
            return value;
        }
        // The kept prefix leaves room for the width of the ellipsis.
        return this.font.m_92834_(value, Math.max(1, limit - this.font.m_92895_("...")))
                + "...";
    }

    public boolean isClipped(final int index, final String text) {
        // Same test as clip, so this is true exactly when clip would add an ellipsis.
        return this.font.m_92895_(text == null ? "" : text) > this.textWidth(index);
    }

    /** The left edge, relative to the table, at which the given text is drawn so it is centred in the column. */
    public int centeredX(final int index, final String text) {
        final String value = text == null ? "" : text;
        final int available = this.textWidth(index);
        final int width = Math.min(this.font.m_92895_(value), available);
        // Text wider than the column is centred as if it filled it, so it starts at the left
        // padding. Example: width 100 gives textWidth 92, and a 52 px text starts at 4 + 20 = 24.
        return this.x(index) + ModConstants.TABLE_CELL_PADDING + (available - width) / 2;
    }

    /** Draws a cell, centred and clipped to its column, relative to the left of the table. */
    public void drawCell(final GuiGraphics graphics, final int index, final String text, final int tableX, final int y,
                         final int color) {
        final String clipped = this.clip(index, text);
        // Same centring as centeredX, but using the clipped text's width.
        final int drawX = tableX + this.x(index) + ModConstants.TABLE_CELL_PADDING
                + (this.textWidth(index) - this.font.m_92895_(clipped)) / 2;
        graphics.m_280488_(this.font, clipped, drawX, y, color);
    }

    /** Draws every column title, centred and clipped to its column. */
    public void drawHeader(final GuiGraphics graphics, final int tableX, final int y, final int color) {
        for (int index = 0; index < this.titles.size(); index++) {
            // Titles go through the same clipping as cells; a null title draws as empty.
            final Component title = this.titles.get(index);
            final String text = this.clip(index, title == null ? "" : title.getString());
            final int drawX = tableX + this.x(index) + ModConstants.TABLE_CELL_PADDING
                    + (this.textWidth(index) - this.font.m_92895_(text)) / 2;
            graphics.m_280488_(this.font, text, drawX, y, color);
        }
    }

}
