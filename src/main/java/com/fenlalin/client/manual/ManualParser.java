/*
 * Turns the manual's Markdown-like source into rendered rows in two passes. parse classifies each
 * stripped source line by its leading syntax into a ManualLine and uses inline to split its text
 * into BODY, BOLD and CODE runs. layout then wraps those lines into ManualRow rows of a given
 * pixel width, measuring runs either with a Font or with a supplied function. Every method is
 * static and keeps no state, so one parse result can be laid out again, for example at another
 * width.
 */
package com.fenlalin.client.manual;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.Font;

/**
 * Разбирает подмножество Markdown, на котором написан лексикон: заголовки (`# ## ###`),
 * списки (`-`, `*` и `N.`), жирный (`**`) и моноширинный (backtick) шрифт, разделители
 * (`---`, `***`, `___`) и абзацы, а также раскладывает результат по строкам заданной ширины.
 */
public final class ManualParser {

    /**
     * Needs digits, a dot and at least one whitespace before the item text: "12. Roll" yields
     * marker "12." and text "Roll", while "1.5 kg" or a bare "3." fall through to a paragraph.
     */
    private static final Pattern NUMBERED = Pattern.compile("^(\\d+)\\.\\s+(.*)$");
    private static final String BULLET_MARKER = "- ";
    private static final String BULLET_GLYPH = "•";

    private ManualParser() {}

    /** Разбирает строки лексикона в блочную модель. */
    public static List<ManualLine> parse(List<String> rawLines) {
        List<ManualLine> lines = new ArrayList<>();
        for (String raw : rawLines) {
            // Null entries count as blank and become spacers; stripping also drops indentation, so
            // nested list items come out at the same level as their parents.
            String line = raw == null ? "" : raw.strip();
            if (line.isEmpty()) {
                lines.add(ManualLine.spacer());
            } else if (line.equals("---") || line.equals("***") || line.equals("___")) {
                lines.add(ManualLine.separator());
            } else if (line.startsWith("### ")) {
                lines.add(ManualLine.of(ManualLine.Block.MINOR, "", emphasized(inline(line.substring(4)))));
            } else if (line.startsWith("## ")) {
                lines.add(ManualLine.of(ManualLine.Block.SUBHEADING, "", emphasized(inline(line.substring(3)))));
            } else if (line.startsWith("# ")) {
                lines.add(ManualLine.of(ManualLine.Block.HEADING, "", emphasized(inline(line.substring(2)))));
            } else if (line.startsWith(BULLET_MARKER) || line.startsWith("* ")) {
                // Both bullet prefixes are two characters long, which is why exactly two are
                // dropped; "**bold** rest" does not match "* " and stays a paragraph.
                lines.add(ManualLine.of(ManualLine.Block.BULLET, "", inline(line.substring(2))));
            } else {
                Matcher numbered = NUMBERED.matcher(line);
                if (numbered.matches()) {
                    lines.add(ManualLine.of(ManualLine.Block.NUMBER, numbered.group(1) + ".", inline(numbered.group(2))));
                } else {
                    lines.add(ManualLine.of(ManualLine.Block.PARAGRAPH, "", inline(line)));
                }
            }
        }
        return lines;
    }

    /** Делает все фрагменты заголовка жирными. */
    private static List<ManualText> emphasized(List<ManualText> parts) {
        // Overrides every run's style, so code spans inside a heading are drawn bold like the
        // rest.
        List<ManualText> bold = new ArrayList<>();
        for (ManualText part : parts) {
            bold.add(new ManualText(part.text(), ManualText.Style.BOLD));
        }
        return bold;
    }

    /** Режет строку по `**жирному**` и по `` `моноширинному` ``, собирая фрагменты со стилем. */
    private static List<ManualText> inline(String text) {
        // Example: "roll **two** and `d6`" gives BODY "roll ", BOLD "two", BODY " and ", CODE
        // "d6". Span contents are not parsed again, so "**`x`**" yields one BOLD run with the
        // backticks kept.
        List<ManualText> parts = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        int index = 0;
        while (index < text.length()) {
            if (text.startsWith("**", index)) {
                int end = text.indexOf("**", index + 2);
                // Without a closing pair indexOf returns -1, the check fails and the character is
                // kept as plain text; "****" closes at once and yields an empty BOLD run, which
                // wrap skips.
                if (end > index) {
                    flush(plain, parts);
                    parts.add(new ManualText(text.substring(index + 2, end), ManualText.Style.BOLD));
                    index = end + 2;
                    continue;
                }
            }
            if (text.charAt(index) == '`') {
                int end = text.indexOf('`', index + 1);
                if (end > index) {
                    flush(plain, parts);
                    parts.add(new ManualText(text.substring(index + 1, end), ManualText.Style.CODE));
                    index = end + 1;
                    continue;
                }
            }
            plain.append(text.charAt(index));
            index++;
        }
        flush(plain, parts);
        return parts;
    }

    private static void flush(StringBuilder plain, List<ManualText> parts) {
        // Emits only non-empty text and resets the builder, so adjacent spans leave no empty BODY
        // runs between them.
        if (plain.length() > 0) {
            parts.add(new ManualText(plain.toString(), ManualText.Style.BODY));
            plain.setLength(0);
        }
    }

    /**
     * Раскладывает блоки в строки заданной ширины. Продолжения пунктов списков получают
     * отступ на ширину маркера, длинные фрагменты по возможности разрезаются по границам слов.
     */
    public static List<ManualRow> layout(List<ManualLine> lines, Font font, int width) {
        // ManualText.width adds one pixel per character for BOLD runs, so bold text wraps earlier
        // than the same text in BODY.
        return layout(lines, run -> run.width(font), width);
    }

    /**
     * Вариант {@link #layout(List, Font, int)}, в котором ширина фрагмента
     * измеряется переданной функцией.
     */
    public static List<ManualRow> layout(List<ManualLine> lines, ToIntFunction<ManualText> advance, int width) {
        List<ManualRow> rows = new ArrayList<>();
        for (ManualLine line : lines) {
            if (line.block() == ManualLine.Block.SEPARATOR) {
                rows.add(ManualRow.separator());
            } else if (line.block() == ManualLine.Block.SPACER) {
                rows.add(ManualRow.spacer());
            } else {
                // Widths below one are raised to one so a zero or negative width still makes
                // progress, one forced character per row.
                wrap(line, advance, Math.max(1, width), rows);
            }
        }
        return rows;
    }

    private static void wrap(ManualLine line, ToIntFunction<ManualText> advance, int width, List<ManualRow> rows) {
        String marker = markerOf(line);
        // The marker is measured with a trailing space; continuation rows are indented by that
        // width so wrapped text lines up under the first row's text.
        int markerWidth = marker.isEmpty() ? 0 : advance.applyAsInt(new ManualText(marker + " ", ManualText.Style.BODY));
        ManualRow current = ManualRow.of(line.block(), marker, 0, new ArrayList<>());
        int available = width - markerWidth;

        for (ManualText part : line.texts()) {
            String text = part.text();
            while (!text.isEmpty()) {
                // Recomputed from the runs already on the row, so runs from several parts can
                // share one row.
                int room = available - widthOf(current, advance);
                String fit = fitPrefix(text, room, advance, part.style());
                // An empty fit means nothing more fits here: a row that already has content is
                // closed and the same text is retried on a fresh row.
                if (fit.isEmpty()) {
                    if (!current.isEmpty()) {
                        rows.add(current);
                        current = ManualRow.of(line.block(), "", markerWidth, new ArrayList<>());
                        available = width - markerWidth;
                        continue;
                    }
                    fit = text.substring(0, 1); // символ шире строки: ставится всё равно, чтобы не зациклиться
                }
                current = current.withText(new ManualText(fit, part.style()));
                // fitPrefix strips the space it broke at, so the rest drops it too.
                text = text.substring(fit.length()).stripLeading();
                // Leftover text means the row is full; when a part fits completely the row stays
                // open for the next part.
                if (!text.isEmpty()) {
                    rows.add(current);
                    current = ManualRow.of(line.block(), "", markerWidth, new ArrayList<>());
                    available = width - markerWidth;
                }
            }
        }
        // isEmpty also looks at the marker, so a bullet or numbered line whose runs are all empty
        // still emits a row with its marker.
        if (!current.isEmpty()) {
            rows.add(current);
        }
    }

    private static String markerOf(ManualLine line) {
        // Only bullets and numbered items get a marker; any marker stored on other blocks is
        // ignored.
        if (line.block() == ManualLine.Block.BULLET) {
            return BULLET_GLYPH;
        }
        if (line.block() == ManualLine.Block.NUMBER) {
            return line.marker();
        }
        return "";
    }

    private static int widthOf(ManualRow row, ToIntFunction<ManualText> advance) {
        int width = 0;
        for (ManualText text : row.texts()) {
            width += advance.applyAsInt(text);
        }
        return width;
    }

    /** Самый длинный префикс, влезающий в {@code room} пикселей, по возможности с разрезом по границе слова. */
    private static String fitPrefix(String text, int room, ToIntFunction<ManualText> advance, ManualText.Style style) {
        if (room <= 0) {
            return "";
        }
        if (advance.applyAsInt(new ManualText(text, style)) <= room) {
            return text;
        }
        int cut = 0;
        int width = 0;
        // Measures one character at a time until the next would overflow; cut ends as the count of
        // characters that fit.
        for (int index = 0; index < text.length(); index++) {
            int characterWidth = advance.applyAsInt(new ManualText(String.valueOf(text.charAt(index)), style));
            if (width + characterWidth > room) {
                break;
            }
            width += characterWidth;
            cut = index + 1;
        }
        if (cut <= 0) {
            return "";
        }
        int space = text.lastIndexOf(' ', cut - 1);
        // Breaks at the last space only if it lies past the midpoint of the fitting prefix,
        // otherwise cuts mid-word. Example: "roll the dice now" with cut 10 has its last space at
        // 8, greater than 5, so "roll the" is returned; "a bcdefghij" with cut 8 has its space at
        // 1 and is cut to "a bcdefg".
        if (space > cut / 2) {
            return text.substring(0, space + 1).stripTrailing();
        }
        return text.substring(0, cut);
    }
}
