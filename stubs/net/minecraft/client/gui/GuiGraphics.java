// Stand-in for Minecraft's GuiGraphics: draws rectangles, text, items and tooltips into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private List<Component> deferredLines;
    private int deferredX;
    private int deferredY;

    /** Stand-in only: one GUI unit is one pixel of the image. */
    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        // Same metrics as Font measures with, so drawn and measured widths agree.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /** Fills the rectangle between two corners (end exclusive), blending by the colour's alpha. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int argb) {
        fill(x, y, x + width, y + 1, argb);
        fill(x, y + height - 1, x + width, y + height, argb);
        fill(x, y + 1, x + 1, y + height - 1, argb);
        fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawText(font, text, x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawText(font, text.getString(), x, y, colorOf(text, color));
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        if (!stack.isEmpty()) {
            renderComponentTooltip(font, stack.getTooltipLines(Item.TooltipContext.EMPTY,
                    Minecraft.getInstance().player, TooltipFlag.NORMAL), mouseX, mouseY);
        }
    }

    /** Boxed lines right of and above the mouse, moved back inside the screen as the game does. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) {
            return;
        }
        int w = 0;
        for (Component line : lines) {
            w = Math.max(w, font.width(line));
        }
        // The first line is set 2 px apart from the rest, as in the game.
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + w + 4 > guiWidth()) {
            x = Math.max(4, mouseX - 24 - w);
        }
        y = Math.max(4, Math.min(y, guiHeight() - h - 4));
        fill(x - 4, y - 4, x + w + 4, y + h + 4, 0xF0100010);
        renderOutline(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y, 0xFFFFFFFF);
            y += i == 0 ? 12 : 10;
        }
    }

    /** A 16 x 16 square coloured from the item's id, with the id path's first letter in it. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Each channel kept in 0x40..0xBF so the white letter stays readable.
        fill(x, y, x + 16, y + 16, 0xFF404040 + (id.toString().hashCode() & 0x7F7F7F));
        String letter = id.getPath().isEmpty() ? "?" : id.getPath().substring(0, 1).toUpperCase(Locale.ROOT);
        drawCenteredString(Minecraft.getInstance().font, letter, x + 8, y + 4, 0xFFFFFF);
    }

    /** Stand-in for the game's deferred widget tooltip: kept until renderDeferredTooltip. */
    public void setDeferredTooltip(List<Component> lines, int x, int y) {
        deferredLines = lines;
        deferredX = x;
        deferredY = y;
    }

    /** Draws the deferred tooltip on top of everything; the game calls it after the screen's render. */
    public void renderDeferredTooltip() {
        if (deferredLines != null) {
            renderComponentTooltip(Minecraft.getInstance().font, deferredLines, deferredX, deferredY);
            deferredLines = null;
        }
    }

    private int drawText(Font font, String text, int x, int y, int color) {
        // As in the game, an alpha below 4 means opaque; the shadow is the colour at a quarter.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        put(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        put(font, text, x, y, color);
        return x + font.width(text) + 1; // one past the shadow, as in the game
    }

    private void put(Font font, String text, int x, int y, int argb) {
        g.setFont(font.awtFont());
        g.setColor(new Color(argb, true));
        // Baseline 7 px below the top, like the game's 8-px-high glyphs.
        g.drawString(text, x, y + 7);
    }

    /** A component's own colour wins over the given one; the given alpha is kept. */
    private static int colorOf(Component text, int color) {
        if (text instanceof MutableComponent m && m.getColor() != null && m.getColor().getColor() != null) {
            return color & 0xFF000000 | m.getColor().getColor();
        }
        return color;
    }
}
