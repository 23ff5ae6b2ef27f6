/*
 * Holds one laid-out row of the manual; the factories turn a null marker into an empty one and
 * clamp the indent to zero or more, and withText returns a new row instead of changing this one.
 */
package com.fenlalin.client.manual;

import java.util.ArrayList;
import java.util.List;

/** Строка книги после переносов под ширину страницы: маркер остается у первой строки блока. */
public record ManualRow(ManualLine.Block block, String marker, int indent, List<ManualText> texts) {

    public static ManualRow of(ManualLine.Block block, String marker, int indent, List<ManualText> texts) {
        return new ManualRow(block, marker == null ? "" : marker, Math.max(0, indent), texts);
    }

    public static ManualRow separator() {
        return new ManualRow(ManualLine.Block.SEPARATOR, "", 0, List.of());
    }

    public static ManualRow spacer() {
        return new ManualRow(ManualLine.Block.SPACER, "", 0, List.of());
    }

    /**
     * Copies the list before appending, so rows already handed out keep their runs; wrap therefore
     * reassigns its current row after each call.
     */
    public ManualRow withText(ManualText text) {
        List<ManualText> grown = new ArrayList<>(texts);
        grown.add(text);
        return new ManualRow(block, marker, indent, grown);
    }

    public boolean isSeparator() {
        return block == ManualLine.Block.SEPARATOR;
    }

    public boolean isSpacer() {
        return block == ManualLine.Block.SPACER;
    }

    /**
     * A row holding only a marker still counts as non-empty.
     */
    public boolean isEmpty() {
        return texts.isEmpty() && marker.isEmpty();
    }
}
