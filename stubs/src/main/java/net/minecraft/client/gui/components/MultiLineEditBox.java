// Stand-in for the host's MultiLineEditBox: a multi-line text area with a character limit.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Multi-line text area in which each edit replaces the range between cursor and selectStart, keeps
 * the character limit and notifies the value listener. Rendering wraps each newline-separated
 * paragraph and places the cursor on its wrapped line.
 */
public class MultiLineEditBox extends AbstractWidget {
    private static final int PADDING = 4;

    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int cursor;
    private int selectStart;
    private boolean selecting;
    private int characterLimit = Integer.MAX_VALUE;
    private Consumer<String> valueListener = text -> { };
    private double scrollAmount;
    /**
     * frame is never advanced here, so a focused box shows a steady cursor, while the real text
     * area blinks it.
     */
    private int frame;

    public MultiLineEditBox(final Font font, final int x, final int y, final int width, final int height,
            final Component placeholder, final Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    /** setCharacterLimit: the value is cut when it is longer. */
    public void m_239313_(final int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Character limit cannot be negative");
        }
        this.characterLimit = limit;
        if (this.value.length() > limit) {
            this.value = this.value.substring(0, limit);
            this.cursor = Math.min(this.cursor, limit);
            this.selectStart = Math.min(this.selectStart, limit);
            this.valueListener.accept(this.value);
        }
    }

    /** setValue: cut to the character limit, cursor at the end. */
    public void m_240159_(final String text) {
        String clean = text == null ? "" : text;
        this.value = clean.length() > this.characterLimit ? clean.substring(0, this.characterLimit) : clean;
        this.cursor = this.value.length();
        this.selectStart = this.cursor;
        this.valueListener.accept(this.value);
    }

    /** getValue */
    public String m_239249_() {
        return this.value;
    }

    private void insertText(final String text) {
        int start = Math.min(this.cursor, this.selectStart);
        int end = Math.max(this.cursor, this.selectStart);
        StringBuilder filtered = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\n' || EditBox.isAllowedChatCharacter(c)) {
                filtered.append(c);
            }
        }
        int room = this.characterLimit - this.value.length() + (end - start);
        String insert = filtered.length() > room ? filtered.substring(0, Math.max(0, room)) : filtered.toString();
        this.value = new StringBuilder(this.value).replace(start, end, insert).toString();
        this.cursor = start + insert.length();
        this.selectStart = this.cursor;
        this.valueListener.accept(this.value);
    }

    private void deleteText(final int count) {
        if (this.cursor != this.selectStart) {
            this.insertText("");
            return;
        }
        int target = Math.max(0, Math.min(this.value.length(), this.cursor + count));
        int start = Math.min(target, this.cursor);
        int end = Math.max(target, this.cursor);
        if (start != end) {
            this.value = new StringBuilder(this.value).delete(start, end).toString();
            this.cursor = start;
            this.selectStart = start;
            this.valueListener.accept(this.value);
        }
    }

    private void seekCursor(final int pos) {
        this.cursor = Math.max(0, Math.min(this.value.length(), pos));
        if (!this.selecting) {
            this.selectStart = this.cursor;
        }
    }

    private int lineStart(final int pos) {
        return this.value.lastIndexOf('\n', pos - 1) + 1;
    }

    private int lineEnd(final int pos) {
        int end = this.value.indexOf('\n', pos);
        return end == -1 ? this.value.length() : end;
    }

    /** Moves the cursor a line up (-1) or down (1), keeping the column where it can. */
    private void seekLine(final int direction) {
        int start = this.lineStart(this.cursor);
        int column = this.cursor - start;
        if (direction < 0) {
            if (start == 0) {
                this.seekCursor(0);
                return;
            }
            int previousStart = this.lineStart(start - 1);
            this.seekCursor(Math.min(previousStart + column, start - 1));
        } else {
            int end = this.lineEnd(this.cursor);
            if (end >= this.value.length()) {
                this.seekCursor(this.value.length());
                return;
            }
            int nextStart = end + 1;
            this.seekCursor(Math.min(nextStart + column, this.lineEnd(nextStart)));
        }
    }

    /**
     * Clicking does nothing in this stub because mouseClicked keeps its false default; the real
     * text area moves the cursor to the clicked point.
     */
    @Override
    public boolean m_5534_(final char codePoint, final int modifiers) {
        if (this.f_93624_ && this.m_93696_() && EditBox.isAllowedChatCharacter(codePoint)) {
            this.insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (!this.f_93624_ || !this.m_93696_()) {
            return false;
        }
        this.selecting = Screen.m_96638_();
        boolean control = Screen.m_96637_() && !Screen.m_96638_() && !Screen.m_96639_();
        // Of the Control shortcuts only select-all is handled; the real text area also copies,
        // cuts and pastes through the system clipboard and moves or deletes by word while Control
        // is held.
        if (control && keyCode == 65) {
            this.cursor = this.value.length();
            this.selectStart = 0;
            return true;
        }
        switch (keyCode) {
            case 257:
            case 335:
                this.insertText("\n");
                return true;
            case 259:
                this.deleteText(-1);
                return true;
            case 261:
                this.deleteText(1);
                return true;
            case 262:
                this.seekCursor(this.cursor + 1);
                return true;
            case 263:
                this.seekCursor(this.cursor - 1);
                return true;
            case 264:
                this.seekLine(1);
                return true;
            case 265:
                this.seekLine(-1);
                return true;
            case 268:
                this.seekCursor(control ? 0 : this.lineStart(this.cursor));
                return true;
            case 269:
                this.seekCursor(control ? this.value.length() : this.lineEnd(this.cursor));
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double delta) {
        if (!this.f_93624_) {
            return false;
        }
        int lines = this.font.wrap(this.value, this.innerWidth()).size();
        double max = Math.max(0, lines * this.font.f_92710_ - (this.f_93619_ - PADDING * 2));
        this.scrollAmount = Math.max(0.0D, Math.min(max, this.scrollAmount - delta * this.font.f_92710_ / 2.0D));
        return true;
    }

    private int innerWidth() {
        return this.f_93618_ - PADDING * 2;
    }

    @Override
    protected void m_87963_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        int x = this.m_252754_();
        int y = this.m_252907_();
        int edge = this.m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0;
        graphics.m_280509_(x - 1, y - 1, x + this.f_93618_ + 1, y + this.f_93619_ + 1, edge);
        graphics.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, 0xFF000000);
        int textX = x + PADDING;
        int textY = y + PADDING;
        graphics.m_280588_(x + 1, y + 1, x + this.f_93618_ - 1, y + this.f_93619_ - 1);
        if (this.value.isEmpty() && !this.m_93696_()) {
            graphics.m_280554_(this.font, this.placeholder, textX, textY, this.innerWidth(), 0xCCE0E0E0);
        } else {
            int lineY = textY - (int) this.scrollAmount;
            int consumed = 0;
            boolean cursorDrawn = false;
            // Only the cursor is drawn; the selection is never shaded here, unlike in the real
            // text area.
            boolean blink = this.m_93696_() && this.frame / 6 % 2 == 0;
            String[] paragraphs = this.value.split("\n", -1);
            for (String paragraph : paragraphs) {
                List<String> lines = this.font.wrap(paragraph, this.innerWidth());
                int offset = 0;
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    graphics.m_280056_(this.font, line, textX, lineY, 0xFFE0E0E0, true);
                    int lineFrom = consumed + offset;
                    int lineTo = lineFrom + line.length();
                    boolean lastLine = i == lines.size() - 1;
                    if (blink && !cursorDrawn && this.cursor >= lineFrom && (this.cursor < lineTo || lastLine && this.cursor == lineTo)) {
                        int cursorX = textX + this.font.m_92895_(line.substring(0, this.cursor - lineFrom));
                        graphics.m_280509_(cursorX, lineY - 1, cursorX + 1, lineY + this.font.f_92710_, 0xFFD0D0D0);
                        cursorDrawn = true;
                    }
                    offset += line.length();
                    if (!lastLine && offset < paragraph.length() && paragraph.charAt(offset) == ' ') {
                        ++offset;
                    }
                    lineY += this.font.f_92710_;
                }
                consumed += paragraph.length() + 1;
            }
        }
        graphics.m_280618_();
    }
}
