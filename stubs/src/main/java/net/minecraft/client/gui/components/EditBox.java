// Stand-in for the host's EditBox: a one-line text field with cursor, selection, filter and responder.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Single-line text field in which each edit goes through insertText or deleteChars and is kept
 * only when the filter accepts the result. An accepted edit then moves the cursor, rescrolls the
 * shown part through setHighlightPos and tells the responder. Typing and key handling work only
 * while the box is visible, focused and editable. Editing follows the real EditBox, and the
 * differences from it are noted on the fields and the copy key.
 */
public class EditBox extends AbstractWidget {
    public static final int DEFAULT_TEXT_COLOR = 0xE0E0E0;
    /** The text the last copy/cut put on the clipboard (shared by every box). */
    private static String clipboard = "";

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    /**
     * Nothing in this stub advances frame, so it stays 0 and a focused box draws its cursor on
     * every render without blinking, unlike the real EditBox, whose cursor blinks over time.
     */
    private int frame;
    private boolean bordered = true;
    /**
     * No setter for isEditable, bordered or textColor exists in this stub, so every box stays
     * editable, bordered and in the default colour, while the real class has setEditable,
     * setBordered and setTextColor.
     */
    private boolean isEditable = true;
    private boolean shiftPressed;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textColorUneditable = 0x707070;
    /**
     * Nothing here sets suggestion, so it stays null and the grey suggestion text is never drawn;
     * the real class sets it through setSuggestion.
     */
    private String suggestion;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    private Component hint;

    public EditBox(final Font font, final int x, final int y, final int width, final int height, final Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(final Font font, final int x, final int y, final int width, final int height, final EditBox previous,
            final Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) {
            this.m_94144_(previous.m_94155_());
        }
    }

    /** setResponder */
    public void m_94151_(final Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue: accepted only when the filter allows it; cut to the max length; cursor to the end. */
    public void m_94144_(final String text) {
        if (!this.filter.test(text)) {
            return;
        }
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.m_94178_();
        this.m_94208_(this.cursorPos);
        this.onValueChange(text);
    }

    /** getValue */
    public String m_94155_() {
        return this.value;
    }

    /** getHighlighted: the selected text. */
    public String m_94173_() {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        return this.value.substring(start, end);
    }

    /** setFilter */
    public void m_94153_(final Predicate<String> filter) {
        this.filter = filter;
    }

    /** insertText: replaces the selection with the text (filtered, cut to fit the max length). */
    public void m_94164_(final String text) {
        int start = Math.min(this.cursorPos, this.highlightPos);
        int end = Math.max(this.cursorPos, this.highlightPos);
        int room = this.maxLength - this.value.length() - (start - end);
        String insert = filterText(text);
        int length = insert.length();
        if (room < length) {
            insert = insert.substring(0, Math.max(0, room));
            length = insert.length();
        }
        String result = new StringBuilder(this.value).replace(start, end, insert).toString();
        if (this.filter.test(result)) {
            this.value = result;
            this.m_94196_(start + length);
            this.m_94208_(this.cursorPos);
            this.onValueChange(this.value);
        }
    }

    /** SharedConstants.filterText: drops the section sign and control characters. */
    private static String filterText(final String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** SharedConstants.isAllowedChatCharacter */
    public static boolean isAllowedChatCharacter(final char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private void onValueChange(final String text) {
        if (this.responder != null) {
            this.responder.accept(text);
        }
    }

    private void deleteText(final int count) {
        if (Screen.m_96637_()) {
            this.m_94176_(count);
        } else {
            this.m_94180_(count);
        }
    }

    /** deleteWords */
    public void m_94176_(final int count) {
        if (!this.value.isEmpty()) {
            if (this.highlightPos != this.cursorPos) {
                this.m_94164_("");
            } else {
                this.m_94180_(this.m_94184_(count) - this.cursorPos);
            }
        }
    }

    /** deleteChars */
    public void m_94180_(final int count) {
        if (this.value.isEmpty()) {
            return;
        }
        if (this.highlightPos != this.cursorPos) {
            this.m_94164_("");
            return;
        }
        int target = Math.max(0, Math.min(this.value.length(), this.cursorPos + count));
        int start = Math.min(target, this.cursorPos);
        int end = Math.max(target, this.cursorPos);
        if (start != end) {
            String result = new StringBuilder(this.value).delete(start, end).toString();
            if (this.filter.test(result)) {
                this.value = result;
                this.m_94192_(start);
            }
        }
    }

    /** getWordPosition(count): the position count words away from the cursor. */
    public int m_94184_(final int count) {
        int pos = this.cursorPos;
        boolean back = count < 0;
        for (int i = 0; i < Math.abs(count); i++) {
            if (!back) {
                int length = this.value.length();
                int space = this.value.indexOf(' ', pos);
                pos = space == -1 ? length : space;
                while (pos < length && this.value.charAt(pos) == ' ') {
                    ++pos;
                }
            } else {
                while (pos > 0 && this.value.charAt(pos - 1) == ' ') {
                    --pos;
                }
                while (pos > 0 && this.value.charAt(pos - 1) != ' ') {
                    --pos;
                }
            }
        }
        return pos;
    }

    /** moveCursor(delta) */
    public void m_94188_(final int delta) {
        this.m_94192_(this.cursorPos + delta);
    }

    /** moveCursorTo: moves the cursor (the selection follows unless Shift is held); tells the responder. */
    public void m_94192_(final int pos) {
        this.m_94196_(pos);
        if (!this.shiftPressed) {
            this.m_94208_(this.cursorPos);
        }
        this.onValueChange(this.value);
    }

    /** setCursorPosition */
    public void m_94196_(final int pos) {
        this.cursorPos = Math.max(0, Math.min(this.value.length(), pos));
    }

    /** moveCursorToStart */
    public void m_94198_() {
        this.m_94192_(0);
    }

    /** moveCursorToEnd */
    public void m_94178_() {
        this.m_94192_(this.value.length());
    }

    @Override
    public boolean m_7933_(final int keyCode, final int scanCode, final int modifiers) {
        if (!this.m_94204_()) {
            return false;
        }
        this.shiftPressed = Screen.m_96638_();
        boolean control = Screen.m_96637_() && !Screen.m_96638_() && !Screen.m_96639_();
        if (control && keyCode == 65) {
            this.m_94178_();
            this.m_94208_(0);
            return true;
        }
        if (control && keyCode == 67) {
            // Copy, cut and paste use only this class's static clipboard string, unlike the real
            // EditBox, which reads and writes the system clipboard through the game's keyboard
            // handler, so text never moves between this box and other programs.
            clipboard = this.m_94173_();
            return true;
        }
        if (control && keyCode == 86) {
            if (this.isEditable) {
                this.m_94164_(clipboard);
            }
            return true;
        }
        if (control && keyCode == 88) {
            clipboard = this.m_94173_();
            if (this.isEditable) {
                this.m_94164_("");
            }
            return true;
        }
        switch (keyCode) {
            case 259:
                if (this.isEditable) {
                    this.shiftPressed = false;
                    this.deleteText(-1);
                    this.shiftPressed = Screen.m_96638_();
                }
                return true;
            case 261:
                if (this.isEditable) {
                    this.shiftPressed = false;
                    this.deleteText(1);
                    this.shiftPressed = Screen.m_96638_();
                }
                return true;
            case 262:
                if (Screen.m_96637_()) {
                    this.m_94192_(this.m_94184_(1));
                } else {
                    this.m_94188_(1);
                }
                return true;
            case 263:
                if (Screen.m_96637_()) {
                    this.m_94192_(this.m_94184_(-1));
                } else {
                    this.m_94188_(-1);
                }
                return true;
            case 268:
                this.m_94198_();
                return true;
            case 269:
                this.m_94178_();
                return true;
            default:
                return false;
        }
    }

    /** canConsumeInput: visible, focused and editable. */
    public boolean m_94204_() {
        return this.f_93624_ && this.m_93696_() && this.isEditable;
    }

    @Override
    public boolean m_5534_(final char codePoint, final int modifiers) {
        if (!this.m_94204_()) {
            return false;
        }
        if (isAllowedChatCharacter(codePoint)) {
            if (this.isEditable) {
                this.m_94164_(Character.toString(codePoint));
            }
            return true;
        }
        return false;
    }

    @Override
    public void m_5716_(final double mouseX, final double mouseY) {
        int offset = (int) Math.floor(mouseX) - this.m_252754_();
        if (this.bordered) {
            offset -= 4;
        }
        String shown = this.font.m_92834_(this.value.substring(this.displayPos), this.m_94210_());
        this.m_94192_(this.font.m_92834_(shown, offset).length() + this.displayPos);
    }

    @Override
    protected void m_87963_(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        if (!this.f_93624_) {
            return;
        }
        int x = this.m_252754_();
        int y = this.m_252907_();
        if (this.bordered) {
            int edge = this.m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0;
            graphics.m_280509_(x - 1, y - 1, x + this.f_93618_ + 1, y + this.f_93619_ + 1, edge);
            graphics.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, 0xFF000000);
        }
        int color = this.isEditable ? this.textColor : this.textColorUneditable;
        int cursor = this.cursorPos - this.displayPos;
        int highlight = this.highlightPos - this.displayPos;
        String shown = this.font.m_92834_(this.value.substring(this.displayPos), this.m_94210_());
        boolean cursorShown = cursor >= 0 && cursor <= shown.length();
        boolean blink = this.m_93696_() && this.frame / 6 % 2 == 0 && cursorShown;
        int textX = this.bordered ? x + 4 : x;
        int textY = this.bordered ? y + (this.f_93619_ - 8) / 2 : y;
        int end = textX;
        if (highlight > shown.length()) {
            highlight = shown.length();
        }
        if (!shown.isEmpty()) {
            String before = cursorShown ? shown.substring(0, cursor) : shown;
            end = graphics.m_280056_(this.font, before, textX, textY, color, true);
        }
        boolean inside = this.cursorPos < this.value.length() || this.value.length() >= this.maxLength;
        int cursorX = end;
        if (!cursorShown) {
            cursorX = cursor > 0 ? textX + this.f_93618_ : textX;
        } else if (inside) {
            cursorX = end - 1;
            --end;
        }
        if (!shown.isEmpty() && cursorShown && cursor < shown.length()) {
            graphics.m_280056_(this.font, shown.substring(cursor), end, textY, color, true);
        }
        if (this.hint != null && shown.isEmpty() && !this.m_93696_()) {
            graphics.m_280614_(this.font, this.hint, end, textY, color, true);
        }
        if (!inside && this.suggestion != null) {
            graphics.m_280056_(this.font, this.suggestion, cursorX - 1, textY, 0xFF808080, true);
        }
        if (blink) {
            if (inside) {
                graphics.m_280509_(cursorX, textY - 1, cursorX + 1, textY + 1 + 9, 0xFFD0D0D0);
            } else {
                graphics.m_280056_(this.font, "_", cursorX, textY, color, true);
            }
        }
        if (highlight != cursor) {
            int highlightX = textX + this.font.m_92895_(shown.substring(0, highlight));
            graphics.m_280509_(Math.min(cursorX, highlightX - 1), textY - 1, Math.max(cursorX, highlightX - 1),
                    textY + 1 + 9, 0x800000FF);
        }
    }

    /** setMaxLength */
    public void m_94199_(final int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
            this.onValueChange(this.value);
        }
    }

    /** getInnerWidth */
    public int m_94210_() {
        return this.bordered ? this.f_93618_ - 8 : this.f_93618_;
    }

    /** setHighlightPos: also scrolls the shown part so the position stays visible. */
    public void m_94208_(final int pos) {
        int length = this.value.length();
        this.highlightPos = Math.max(0, Math.min(length, pos));
        if (this.displayPos > length) {
            this.displayPos = length;
        }
        int inner = this.m_94210_();
        String shown = this.font.m_92834_(this.value.substring(this.displayPos), inner);
        int last = shown.length() + this.displayPos;
        if (this.highlightPos == this.displayPos) {
            this.displayPos -= this.font.m_92837_(this.value, inner, true).length();
        }
        if (this.highlightPos > last) {
            this.displayPos += this.highlightPos - last;
        } else if (this.highlightPos <= this.displayPos) {
            this.displayPos -= this.displayPos - this.highlightPos;
        }
        this.displayPos = Math.max(0, Math.min(length, this.displayPos));
    }

    /** setHint */
    public void m_257771_(final Component hint) {
        this.hint = hint;
    }
}
