package com.fenlalin.client.manual;

import java.util.List;

/** Разобранная строка контента: тип блока, маркер и последовательность стилизованных фрагментов. */
public record ManualLine(Block block, String marker, List<ManualText> texts) {

    /** Блоки, на которые разбирается исходник: уровни заголовков, списки, абзацы и разделители. */
    public enum Block { PARAGRAPH, HEADING, SUBHEADING, MINOR, BULLET, NUMBER, SEPARATOR, SPACER }

    /**
     * A null marker becomes an empty string, so later code can call marker() without a null check.
     */
    public static ManualLine of(Block block, String marker, List<ManualText> texts) {
        return new ManualLine(block, marker == null ? "" : marker, texts);
    }

    /**
     * Separators and spacers carry no text; layout maps each to exactly one row.
     */
    public static ManualLine separator() {
        return new ManualLine(Block.SEPARATOR, "", List.of());
    }

    public static ManualLine spacer() {
        return new ManualLine(Block.SPACER, "", List.of());
    }
}
