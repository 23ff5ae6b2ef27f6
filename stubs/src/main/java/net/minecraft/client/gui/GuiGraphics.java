// Stand-in for the host's GuiGraphics: draws fills, text, item squares and textures onto an
// in-memory java.awt image (headless), through its PoseStack and scissor stack.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Draws into a headless java.awt image, where the game's GuiGraphics renders through the GPU.
 * Fills, gradients and texture blits go through the current pose transform and the innermost
 * scissor rectangle. They are scaled so that one GUI pixel spans scale by scale image pixels, then
 * alpha-blended per pixel. Text is drawn from Font.glyph bit columns, with a hollow box for a
 * non-blank code point that has none. Every string drawn is also recorded as a DrawnText, which
 * the game's class does not do.
 */
public class GuiGraphics {
    /** Textures read through the client resource manager; a missing one maps to null. */
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    /**
     * Each entry is already intersected with the one below it and is kept in GUI units; toDevice
     * multiplies it by scale when clipping.
     */
    private final Deque<int[]> scissors = new ArrayDeque<>();
    /**
     * drawnTexts returns this list itself rather than a copy, so a caller sees later draws and can
     * change the list.
     */
    private final List<DrawnText> texts = new ArrayList<>();

    /** A piece of text drawn, at its GUI position (before the pose). */
    public record DrawnText(String text, int x, int y, int color) {
    }

    /** Draws onto the image; one GUI pixel covers scale x scale image pixels. */
    public GuiGraphics(final BufferedImage image, final int scale) {
        this.image = image;
        this.scale = Math.max(1, scale);
    }

    public BufferedImage image() {
        return this.image;
    }

    /** Every text drawn so far, in order. */
    public List<DrawnText> drawnTexts() {
        return this.texts;
    }

    /** The plain strings drawn so far, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (DrawnText text : this.texts) {
            out.add(text.text());
        }
        return out;
    }

    /** guiWidth */
    public int m_280182_() {
        return this.image.getWidth() / this.scale;
    }

    /** guiHeight */
    public int m_280206_() {
        return this.image.getHeight() / this.scale;
    }

    /** pose */
    public PoseStack m_280168_() {
        return this.pose;
    }

    // ---- scissor

    /** enableScissor(minX, minY, maxX, maxY) in GUI coordinates; nests by intersection. */
    public void m_280588_(final int minX, final int minY, final int maxX, final int maxY) {
        int[] rect = {minX, minY, maxX, maxY};
        int[] outer = this.scissors.peekLast();
        if (outer != null) {
            rect = new int[] {Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]),
                Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
        }
        this.scissors.addLast(rect);
    }

    /** disableScissor */
    public void m_280618_() {
        if (this.scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        this.scissors.removeLast();
    }

    // ---- fills

    /** fill(minX, minY, maxX, maxY, argb) */
    public void m_280509_(final int minX, final int minY, final int maxX, final int maxY, final int color) {
        this.fillRect(minX, minY, maxX, maxY, color);
    }

    /** fillGradient(minX, minY, maxX, maxY, colorFrom, colorTo): vertical gradient. */
    public void m_280024_(final int minX, final int minY, final int maxX, final int maxY, final int from, final int to) {
        int top = Math.min(minY, maxY);
        int bottom = Math.max(minY, maxY);
        int rows = Math.max(1, bottom - top);
        for (int row = top; row < bottom; row++) {
            float t = rows <= 1 ? 0.0F : (float) (row - top) / (rows - 1);
            this.fillRect(minX, row, maxX, row + 1, lerpColor(t, from, to));
        }
    }

    private static int lerpColor(final float t, final int from, final int to) {
        int a = Math.round((from >>> 24) + t * ((to >>> 24) - (from >>> 24)));
        int r = Math.round((from >> 16 & 0xFF) + t * ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)));
        int g = Math.round((from >> 8 & 0xFF) + t * ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)));
        int b = Math.round((from & 0xFF) + t * ((to & 0xFF) - (from & 0xFF)));
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** Fills a GUI rectangle through the pose and the scissor, blending by the colour's alpha. */
    private void fillRect(final double x1, final double y1, final double x2, final double y2, final int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        int[] device = this.toDevice(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        for (int py = device[1]; py < device[3]; py++) {
            for (int px = device[0]; px < device[2]; px++) {
                this.blend(px, py, color);
            }
        }
    }

    /** A GUI rectangle through the pose, as device pixels {x1, y1, x2, y2}, clipped by scissor and image. */
    private int[] toDevice(final double x1, final double y1, final double x2, final double y2) {
        PoseStack.Pose last = this.pose.m_85850_();
        double[] a = last.transform(x1, y1, 0.0D);
        double[] b = last.transform(x2, y2, 0.0D);
        double left = Math.min(a[0], b[0]);
        double top = Math.min(a[1], b[1]);
        double right = Math.max(a[0], b[0]);
        double bottom = Math.max(a[1], b[1]);
        int[] rect = {
            (int) Math.round(left * this.scale), (int) Math.round(top * this.scale),
            (int) Math.round(right * this.scale), (int) Math.round(bottom * this.scale)
        };
        int[] scissor = this.scissors.peekLast();
        if (scissor != null) {
            rect[0] = Math.max(rect[0], scissor[0] * this.scale);
            rect[1] = Math.max(rect[1], scissor[1] * this.scale);
            rect[2] = Math.min(rect[2], scissor[2] * this.scale);
            rect[3] = Math.min(rect[3], scissor[3] * this.scale);
        }
        rect[0] = Math.max(rect[0], 0);
        rect[1] = Math.max(rect[1], 0);
        rect[2] = Math.min(rect[2], this.image.getWidth());
        rect[3] = Math.min(rect[3], this.image.getHeight());
        return rect;
    }

    private void blend(final int px, final int py, final int color) {
        int alpha = color >>> 24;
        if (alpha == 0) {
            return;
        }
        if (alpha == 255) {
            this.image.setRGB(px, py, color);
            return;
        }
        int dst = this.image.getRGB(px, py);
        int dstAlpha = dst >>> 24;
        float sa = alpha / 255.0F;
        float da = dstAlpha / 255.0F * (1.0F - sa);
        float outA = sa + da;
        int r = Math.round(((color >> 16 & 0xFF) * sa + (dst >> 16 & 0xFF) * da) / outA);
        int g = Math.round(((color >> 8 & 0xFF) * sa + (dst >> 8 & 0xFF) * da) / outA);
        int b = Math.round(((color & 0xFF) * sa + (dst & 0xFF) * da) / outA);
        this.image.setRGB(px, py, Math.round(outA * 255.0F) << 24 | r << 16 | g << 8 | b);
    }

    // ---- text

    /** drawString(font, String, x, y, color): with shadow. */
    public int m_280488_(final Font font, final String text, final int x, final int y, final int color) {
        return this.m_280056_(font, text, x, y, color, true);
    }

    /** drawString(font, String, x, y, color, shadow) */
    public int m_280056_(final Font font, final String text, final int x, final int y, final int color, final boolean shadow) {
        return this.drawText(font, Font.chars(text), x, y, color, shadow);
    }

    /** drawString(font, Component, x, y, color): with shadow. */
    public int m_280430_(final Font font, final Component text, final int x, final int y, final int color) {
        return this.m_280614_(font, text, x, y, color, true);
    }

    /** drawString(font, Component, x, y, color, shadow) */
    public int m_280614_(final Font font, final Component text, final int x, final int y, final int color, final boolean shadow) {
        return this.drawText(font, Font.chars(text), x, y, color, shadow);
    }

    /** drawString(font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(final Font font, final FormattedCharSequence text, final int x, final int y, final int color, final boolean shadow) {
        return this.drawText(font, Font.chars(text), x, y, color, shadow);
    }

    /** drawCenteredString(font, Component, centerX, y, color): with shadow. */
    public void m_280653_(final Font font, final Component text, final int centerX, final int y, final int color) {
        List<Font.StyledChar> chars = Font.chars(text);
        this.drawText(font, chars, centerX - font.width(chars) / 2, y, color, true);
    }

    /** drawWordWrap(font, text, x, y, width, color): lines 9 px apart, no shadow. */
    public void m_280554_(final Font font, final Component text, final int x, final int y, final int width, final int color) {
        int lineY = y;
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            this.m_280649_(font, line, x, lineY, color, false);
            lineY += font.f_92710_;
        }
    }

    /** Draws styled text; returns the x after it (plus 1 with a shadow). */
    private int drawText(final Font font, final List<Font.StyledChar> text, final int x, final int y, final int color,
            final boolean shadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        this.texts.add(new DrawnText(Font.plain(text), x, y, argb));
        if (shadow) {
            this.drawGlyphs(font, text, x + 1, y + 1, argb, true);
        }
        int end = this.drawGlyphs(font, text, x, y, argb, false);
        return shadow ? end + 1 : end;
    }

    private int drawGlyphs(final Font font, final List<Font.StyledChar> text, final int x, final int y, final int argb,
            final boolean shadow) {
        int cursor = x;
        for (Font.StyledChar c : text) {
            int color = argb;
            TextColor styleColor = c.style() == null ? null : c.style().m_131135_();
            if (styleColor != null) {
                color = argb & 0xFF000000 | styleColor.m_131265_() & 0xFFFFFF;
            }
            if (shadow) {
                color = (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
            }
            int cp = c.codePoint();
            int advance = font.advance(c);
            this.drawGlyph(font, cp, cursor, y, color);
            if (c.bold()) {
                this.drawGlyph(font, cp, cursor + 1, y, color);
            }
            if (c.style() != null && c.style().m_131171_()) {
                this.fillRect(cursor - 1, y + 3, cursor + advance, y + 4, color);
            }
            if (c.style() != null && c.style().m_131168_()) {
                this.fillRect(cursor - 1, y + 8, cursor + advance, y + 9, color);
            }
            cursor += advance;
        }
        return cursor;
    }

    private void drawGlyph(final Font font, final int cp, final int x, final int y, final int color) {
        int[] columns = Font.glyph(cp);
        if (columns != null) {
            for (int col = 0; col < columns.length; col++) {
                for (int row = 0; row < 8; row++) {
                    if ((columns[col] >> row & 1) != 0) {
                        this.fillRect(x + col, y + row, x + col + 1, y + row + 1, color);
                    }
                }
            }
        } else if (!Character.isWhitespace(cp)) {
            int w = font.advance(cp) - 1;
            this.fillRect(x, y, x + w, y + 1, color);
            this.fillRect(x, y + 6, x + w, y + 7, color);
            this.fillRect(x, y + 1, x + 1, y + 6, color);
            this.fillRect(x + w - 1, y + 1, x + w, y + 6, color);
        }
    }

    // ---- items

    /** The square colour an item is drawn with: from its registry name. */
    public static int itemColor(final ItemStack stack) {
        // This hashes the registry key's string form. OR-ing in 0x303030 keeps every channel at 48
        // or more, so a hash channel of 0x05 becomes 0x35 and no square comes out near black.
        Object key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        int hash = String.valueOf(key).hashCode();
        return 0xFF000000 | (hash & 0xFFFFFF) | 0x303030;
    }

    /** renderItem(stack, x, y): a 16x16 coloured square (nothing for an empty stack). */
    public void m_280480_(final ItemStack stack, final int x, final int y) {
        // The game renders the item's model here, but this stub draws a square instead. It fills a
        // 14x14 border at a quarter of the colour's brightness, then a 12x12 centre in itemColor.
        if (stack == null || stack.m_41619_()) {
            return;
        }
        int color = itemColor(stack);
        int border = (color & 0xFCFCFC) >> 2 | 0xFF000000;
        this.fillRect(x + 1, y + 1, x + 15, y + 15, border);
        this.fillRect(x + 2, y + 2, x + 14, y + 14, color);
    }

    /** renderItemDecorations(font, stack, x, y): the count when above 1. */
    public void m_280370_(final Font font, final ItemStack stack, final int x, final int y) {
        this.m_280302_(font, stack, x, y, null);
    }

    /** renderItemDecorations(font, stack, x, y, text): the text (or count above 1) bottom-right. */
    public void m_280302_(final Font font, final ItemStack stack, final int x, final int y, final String text) {
        if (stack == null || stack.m_41619_()) {
            return;
        }
        // The game also draws the durability bar and the cooldown overlay in this method; this
        // stub draws only the count or the text.
        if (stack.m_41613_() != 1 || text != null) {
            String label = text == null ? String.valueOf(stack.m_41613_()) : text;
            this.m_280056_(font, label, x + 19 - 2 - font.m_92895_(label), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    // ---- textures

    /** The texture image (through the client resource manager), or null when there is none. */
    public static BufferedImage texture(final ResourceLocation location) {
        if (TEXTURES.containsKey(location)) {
            return TEXTURES.get(location);
        }
        BufferedImage image = null;
        Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(location);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().m_215507_()) {
                image = ImageIO.read(in);
            } catch (Exception e) {
                image = null;
            }
        }
        TEXTURES.put(location, image);
        return image;
    }

    /** blit: draws the texture region scaled onto the rectangle (magenta/black when missing). */
    public void m_280411_(final ResourceLocation texture, final int x, final int y, final int width, final int height,
            final float u, final float v, final int uWidth, final int vHeight, final int textureWidth, final int textureHeight) {
        // Pixels are sampled nearest-neighbour from the cached image, and u and v are scaled by
        // the image size over textureWidth and textureHeight. For example, a 32-pixel-wide image
        // passed with textureWidth 16 is read at twice each u coordinate.
        BufferedImage source = texture(texture);
        if (source == null) {
            this.fillRect(x, y, x + width, y + height, 0xFFF800F8);
            this.fillRect(x, y, x + width / 2, y + height / 2, 0xFF000000);
            this.fillRect(x + width / 2, y + height / 2, x + width, y + height, 0xFF000000);
            return;
        }
        double sx = source.getWidth() / (double) textureWidth;
        double sy = source.getHeight() / (double) textureHeight;
        int[] device = this.toDevice(x, y, x + width, y + height);
        PoseStack.Pose last = this.pose.m_85850_();
        double[] origin = last.transform(x, y, 0.0D);
        double[] corner = last.transform(x + width, y + height, 0.0D);
        double deviceWidth = (corner[0] - origin[0]) * this.scale;
        double deviceHeight = (corner[1] - origin[1]) * this.scale;
        if (deviceWidth == 0.0D || deviceHeight == 0.0D) {
            return;
        }
        for (int py = device[1]; py < device[3]; py++) {
            double fy = (py + 0.5D - origin[1] * this.scale) / deviceHeight;
            int ty = (int) Math.floor((v + fy * vHeight) * sy);
            for (int px = device[0]; px < device[2]; px++) {
                double fx = (px + 0.5D - origin[0] * this.scale) / deviceWidth;
                int tx = (int) Math.floor((u + fx * uWidth) * sx);
                if (tx >= 0 && ty >= 0 && tx < source.getWidth() && ty < source.getHeight()) {
                    this.blend(px, py, source.getRGB(tx, ty));
                }
            }
        }
    }

    // ---- tooltips

    /** renderComponentTooltip(font, lines, mouseX, mouseY) */
    public void m_280666_(final Font font, final List<Component> lines, final int mouseX, final int mouseY) {
        List<List<Font.StyledChar>> styled = new ArrayList<>();
        for (Component line : lines) {
            styled.add(Font.chars(line));
        }
        this.drawTooltip(font, styled, mouseX, mouseY);
    }

    /** Draws a tooltip box near the mouse, kept on screen. */
    private void drawTooltip(final Font font, final List<List<Font.StyledChar>> lines, final int mouseX, final int mouseY) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (List<Font.StyledChar> line : lines) {
            width = Math.max(width, font.width(line));
        }
        int height = lines.size() == 1 ? 8 : 8 + 2 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width + 4 > this.m_280182_()) {
            x = Math.max(4, mouseX - 16 - width);
        }
        if (y + height + 3 > this.m_280206_()) {
            y = this.m_280206_() - height - 3;
        }
        y = Math.max(4, y);
        this.m_280168_().m_85836_();
        this.m_280168_().m_85837_(0.0D, 0.0D, 400.0D);
        int background = 0xF0100010;
        this.fillRect(x - 3, y - 4, x + width + 3, y - 3, background);
        this.fillRect(x - 3, y + height + 3, x + width + 3, y + height + 4, background);
        this.fillRect(x - 3, y - 3, x + width + 3, y + height + 3, background);
        this.fillRect(x - 4, y - 3, x - 3, y + height + 3, background);
        this.fillRect(x + width + 3, y - 3, x + width + 4, y + height + 3, background);
        this.m_280024_(x - 3, y - 3 + 1, x - 3 + 1, y + height + 3 - 1, 0x505000FF, 0x5028007F);
        this.m_280024_(x + width + 2, y - 3 + 1, x + width + 3, y + height + 3 - 1, 0x505000FF, 0x5028007F);
        this.fillRect(x - 3, y - 3, x + width + 3, y - 3 + 1, 0x505000FF);
        this.fillRect(x - 3, y + height + 2, x + width + 3, y + height + 3, 0x5028007F);
        int lineY = y;
        for (int i = 0; i < lines.size(); i++) {
            this.drawText(font, lines.get(i), x, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
        this.m_280168_().m_85849_();
    }
}
