// Stand-in for the host's Font: a plain built-in 5x7 pixel font with fixed metrics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Fixed metrics of the vanilla font (6 px per character, narrow/wide exceptions); §x codes take no room. */
public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** Glyph advance of most characters, in px. */
    public static final int NARROW_ADVANCE = 6;
    /** Glyph advance of a wide (East Asian) character, in px. */
    public static final int WIDE_ADVANCE = 9;

    /** 5 columns per glyph, one byte per column (bit 0 = top row, bit 7 = descender row), for ' '..'~'. */
    private static final long[] GLYPHS = {
        0x0000000000L, 0x00005F0000L, 0x0007000700L, 0x147F147F14L, 0x242A7F2A12L, 0x2313086462L, 0x3649552250L, 0x0005030000L,
        0x001C224100L, 0x0041221C00L, 0x14083E0814L, 0x08083E0808L, 0x0050300000L, 0x0808080808L, 0x0060600000L, 0x2010080402L,
        0x3E5149453EL, 0x00427F4000L, 0x4261514946L, 0x2141454B31L, 0x1814127F10L, 0x2745454539L, 0x3C4A494930L, 0x0171090503L,
        0x3649494936L, 0x064949291EL, 0x0036360000L, 0x0056360000L, 0x0814224100L, 0x1414141414L, 0x0041221408L, 0x0201510906L,
        0x324979413EL, 0x7E1111117EL, 0x7F49494936L, 0x3E41414122L, 0x7F4141221CL, 0x7F49494941L, 0x7F09090901L, 0x3E4149497AL,
        0x7F0808087FL, 0x00417F4100L, 0x2040413F01L, 0x7F08142241L, 0x7F40404040L, 0x7F020C027FL, 0x7F0408107FL, 0x3E4141413EL,
        0x7F09090906L, 0x3E4151215EL, 0x7F09192946L, 0x4649494931L, 0x01017F0101L, 0x3F4040403FL, 0x1F2040201FL, 0x3F4038403FL,
        0x6314081463L, 0x0708700807L, 0x6151494543L, 0x007F414100L, 0x0204081020L, 0x0041417F00L, 0x0402010204L, 0x4040404040L,
        0x0001020400L, 0x2054545478L, 0x7F48444438L, 0x3844444420L, 0x384444487FL, 0x3854545418L, 0x087E090102L, 0x98A4A4A47CL,
        0x7F08040478L, 0x00447D4000L, 0x4080807D00L, 0x7F10284400L, 0x00417F4000L, 0x7C04180478L, 0x7C08040478L, 0x3844444438L,
        0xFC24242418L, 0x18242424FCL, 0x7C08040408L, 0x4854545420L, 0x043F444020L, 0x3C4040207CL, 0x1C2040201CL, 0x3C4030403CL,
        0x4428102844L, 0x9CA0A0A07CL, 0x4464544C44L, 0x0008364100L, 0x00007F0000L, 0x0041360800L, 0x0804081008L,    };

    /** A few common punctuation marks beyond ASCII, same packing. */
    private static final java.util.Map<Integer, Long> EXTRA_GLYPHS = java.util.Map.ofEntries(
            java.util.Map.entry(0x2022, 0x001C1C1C00L),
            java.util.Map.entry(0x00B7, 0x0000080000L),
            java.util.Map.entry(0x2013, 0x0808080808L),
            java.util.Map.entry(0x2014, 0x0808080808L),
            java.util.Map.entry(0x2018, 0x0003050000L),
            java.util.Map.entry(0x2019, 0x0005030000L),
            java.util.Map.entry(0x201C, 0x0305000305L),
            java.util.Map.entry(0x201D, 0x0503000503L),
            java.util.Map.entry(0x2026, 0x4000400040L),
            java.util.Map.entry(0x00D7, 0x2214081422L),
            java.util.Map.entry(0x00B0, 0x0006090906L),
            java.util.Map.entry(0x2192, 0x08082A1C08L));

    /** Characters whose width differs from 5 px, with their glyph columns. */
    private static final java.util.Map<Integer, int[]> SIZED_GLYPHS = java.util.Map.ofEntries(
            java.util.Map.entry((int) ' ', new int[] {0, 0, 0}),
            java.util.Map.entry((int) '!', new int[] {0x5F}),
            java.util.Map.entry((int) '"', new int[] {0x03, 0x00, 0x03}),
            java.util.Map.entry((int) '\'', new int[] {0x03}),
            java.util.Map.entry((int) '(', new int[] {0x1C, 0x22, 0x41}),
            java.util.Map.entry((int) ')', new int[] {0x41, 0x22, 0x1C}),
            java.util.Map.entry((int) '*', new int[] {0x0A, 0x04, 0x0A}),
            java.util.Map.entry((int) ',', new int[] {0xC0}),
            java.util.Map.entry((int) '.', new int[] {0x40}),
            java.util.Map.entry((int) ':', new int[] {0x24}),
            java.util.Map.entry((int) ';', new int[] {0xE4}),
            java.util.Map.entry((int) '<', new int[] {0x08, 0x14, 0x22, 0x41}),
            java.util.Map.entry((int) '>', new int[] {0x41, 0x22, 0x14, 0x08}),
            java.util.Map.entry((int) '@', new int[] {0x3E, 0x41, 0x5D, 0x55, 0x5D, 0x1E}),
            java.util.Map.entry((int) 'I', new int[] {0x41, 0x7F, 0x41}),
            java.util.Map.entry((int) '[', new int[] {0x7F, 0x41, 0x41}),
            java.util.Map.entry((int) ']', new int[] {0x41, 0x41, 0x7F}),
            java.util.Map.entry((int) '`', new int[] {0x01, 0x02}),
            java.util.Map.entry((int) 'f', new int[] {0x08, 0x7E, 0x09, 0x01}),
            java.util.Map.entry((int) 'i', new int[] {0x7D}),
            java.util.Map.entry((int) 'k', new int[] {0x7F, 0x10, 0x28, 0x44}),
            java.util.Map.entry((int) 'l', new int[] {0x3F, 0x40}),
            java.util.Map.entry((int) 't', new int[] {0x04, 0x3E, 0x44}),
            java.util.Map.entry((int) '{', new int[] {0x08, 0x36, 0x41}),
            java.util.Map.entry((int) '|', new int[] {0x7F}),
            java.util.Map.entry((int) '}', new int[] {0x41, 0x36, 0x08}),
            java.util.Map.entry((int) '~', new int[] {0x10, 0x08, 0x08, 0x10, 0x10, 0x08}));

    /**
     * No font set is passed in, and all metrics come from the fixed tables above. Vanilla reads
     * glyph widths from the loaded font resources, so a resource-pack font changes widths there
     * but nothing here.
     */
    public Font() {
    }

    /** One code point of text with its effective style. */
    public record StyledChar(int codePoint, Style style) {
        public boolean bold() {
            return this.style != null && this.style.m_131154_();
        }
    }

    /** Whether a code point is drawn as a wide (East Asian) glyph. */
    public static boolean isWide(final int codePoint) {
        return codePoint >= 0x1100 && codePoint <= 0x115F
                || codePoint >= 0x2E80 && codePoint <= 0xA4CF
                || codePoint >= 0xAC00 && codePoint <= 0xD7A3
                || codePoint >= 0xF900 && codePoint <= 0xFAFF
                || codePoint >= 0xFE30 && codePoint <= 0xFE4F
                || codePoint >= 0xFF00 && codePoint <= 0xFF60
                || codePoint >= 0xFFE0 && codePoint <= 0xFFE6
                || codePoint >= 0x20000;
    }

    /** The advance of one plain code point, in px. */
    public int advance(final int codePoint) {
        if (isWide(codePoint)) {
            return WIDE_ADVANCE;
        }
        int[] sized = SIZED_GLYPHS.get(codePoint);
        return sized != null ? sized.length + 1 : NARROW_ADVANCE;
    }

    /** The advance of one styled code point, in px (bold is 1 px wider). */
    public int advance(final StyledChar c) {
        return this.advance(c.codePoint()) + (c.bold() ? 1 : 0);
    }

    /** The glyph columns of a character (bit 0 = top row), or null when the font has none. */
    public static int[] glyph(final int codePoint) {
        int[] sized = SIZED_GLYPHS.get(codePoint);
        if (sized != null) {
            return sized.clone();
        }
        long packed;
        if (codePoint >= 32 && codePoint <= 126) {
            packed = GLYPHS[codePoint - 32];
        } else {
            Long extra = EXTRA_GLYPHS.get(codePoint);
            if (extra == null) {
                return null;
            }
            packed = extra;
        }
        int[] columns = new int[5];
        for (int i = 0; i < 5; i++) {
            columns[i] = (int) (packed >> (8 * (4 - i)) & 0xFF);
        }
        return columns;
    }

    /** The code points of a plain string (unstyled), skipping "§x" formatting codes. */
    public static List<StyledChar> chars(final String text) {
        List<StyledChar> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '\u00a7' && i + n < text.length()) {
                i += n + Character.charCount(text.codePointAt(i + n));
                continue;
            }
            // Formatting codes are dropped without being applied, so every character here gets the
            // empty style. Vanilla applies the style a code sets, so after a bold code the
            // following characters count as bold and measure 1 px wider in width(String). This
            // stub does not do that.
            out.add(new StyledChar(cp, Style.f_131099_));
            i += n;
        }
        return out;
    }

    /** The code points of a component with their effective styles. */
    public static List<StyledChar> chars(final Component text) {
        List<StyledChar> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        text.visitStyled(Style.f_131099_, (style, piece) -> piece.codePoints()
                .forEach(cp -> out.add(new StyledChar(cp, style))));
        return out;
    }

    /** The code points of a formatted sequence with their styles. */
    public static List<StyledChar> chars(final FormattedCharSequence text) {
        List<StyledChar> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        text.accept((index, style, cp) -> {
            out.add(new StyledChar(cp, style));
            return true;
        });
        return out;
    }

    /** The width of styled text, in px. */
    public int width(final List<StyledChar> text) {
        int width = 0;
        for (StyledChar c : text) {
            width += this.advance(c);
        }
        return width;
    }

    /** width(String) */
    public int m_92895_(final String text) {
        return this.width(chars(text));
    }

    /** width(FormattedText) */
    public int m_92852_(final Component text) {
        return this.width(chars(text));
    }

    /** plainSubstrByWidth(text, maxWidth): the longest prefix not wider than maxWidth. */
    public String m_92834_(final String text, final int maxWidth) {
        return this.m_92837_(text, maxWidth, false);
    }

    /** plainSubstrByWidth(text, maxWidth, tail): the longest prefix (or suffix when tail) that fits. */
    public String m_92837_(final String text, final int maxWidth, final boolean tail) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        int width = 0;
        if (!tail) {
            int i = 0;
            while (i < text.length()) {
                int cp = text.codePointAt(i);
                int n = Character.charCount(cp);
                if (cp == '\u00a7' && i + n < text.length()) {
                    i += n + Character.charCount(text.codePointAt(i + n));
                    continue;
                }
                // Each character is measured unstyled, ignoring any bold code skipped above.
                // Vanilla measures this prefix with the styles those codes set, so with bold text
                // it can cut earlier than this stub does.
                int w = this.advance(cp);
                if (width + w > maxWidth) {
                    break;
                }
                width += w;
                i += n;
            }
            return text.substring(0, i);
        }
        int i = text.length();
        while (i > 0) {
            int cp = text.codePointBefore(i);
            int w = this.advance(cp);
            if (width + w > maxWidth) {
                break;
            }
            width += w;
            i -= Character.charCount(cp);
        }
        return text.substring(i);
    }

    /** split(FormattedText, maxWidth): word-wrapped styled lines, breaking at spaces and at '\n'. */
    public List<FormattedCharSequence> m_92923_(final Component text, final int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (List<StyledChar> line : this.wrapStyled(chars(text), maxWidth)) {
            lines.add(sequence(line));
        }
        return lines;
    }

    /** Word-wraps plain text (see wrapStyled). */
    public List<String> wrap(final String text, final int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (List<StyledChar> line : this.wrapStyled(chars(text), maxWidth)) {
            lines.add(plain(line));
        }
        return lines;
    }

    /** Word-wraps styled text to lines no wider than maxWidth. */
    public List<List<StyledChar>> wrapStyled(final List<StyledChar> text, final int maxWidth) {
        List<List<StyledChar>> lines = new ArrayList<>();
        List<StyledChar> current = new ArrayList<>();
        for (StyledChar c : text) {
            if (c.codePoint() == '\n') {
                lines.add(current);
                current = new ArrayList<>();
                continue;
            }
            current.add(c);
            while (this.width(current) > maxWidth && current.size() > 1) {
                int space = -1;
                for (int i = current.size() - 1; i > 0; i--) {
                    if (current.get(i).codePoint() == ' ' && this.width(current.subList(0, i)) <= maxWidth) {
                        space = i;
                        break;
                    }
                }
                if (space > 0) {
                    lines.add(new ArrayList<>(current.subList(0, space)));
                    current = new ArrayList<>(current.subList(space + 1, current.size()));
                } else {
                    int cut = current.size() - 1;
                    while (cut > 1 && this.width(current.subList(0, cut)) > maxWidth) {
                        cut--;
                    }
                    lines.add(new ArrayList<>(current.subList(0, cut)));
                    current = new ArrayList<>(current.subList(cut, current.size()));
                }
            }
        }
        lines.add(current);
        return lines;
    }

    /** The plain text of styled text. */
    public static String plain(final List<StyledChar> text) {
        StringBuilder out = new StringBuilder();
        for (StyledChar c : text) {
            out.appendCodePoint(c.codePoint());
        }
        return out.toString();
    }

    /** Styled text as a FormattedCharSequence (runs of one style each). */
    public static FormattedCharSequence sequence(final List<StyledChar> text) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        Style runStyle = null;
        for (StyledChar c : text) {
            if (runStyle != null && !runStyle.equals(c.style())) {
                parts.add(FormattedCharSequence.m_13714_(run.toString(), runStyle));
                run.setLength(0);
            }
            runStyle = c.style();
            run.appendCodePoint(c.codePoint());
        }
        if (runStyle != null) {
            parts.add(FormattedCharSequence.m_13714_(run.toString(), runStyle));
        }
        return FormattedCharSequence.m_13722_(parts);
    }
}
