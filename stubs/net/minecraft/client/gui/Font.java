// Stand-in for Minecraft's Font: measures text in GUI pixels with a small monospaced AWT font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import net.minecraft.network.chat.Component;

public class Font {
    // Plain 10 pt monospaced has a 6-pixel advance; no anti-aliasing or fractional metrics, so
    // these widths are exactly what GuiGraphics draws.
    private static final FontRenderContext FRC = new FontRenderContext(null, false, false);
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        // The game's own font gives each glyph its own width.
        return text.isEmpty() ? 0 : (int) Math.round(awtFont.getStringBounds(text, FRC).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The AWT font GuiGraphics draws with. */
    java.awt.Font awtFont() {
        return awtFont;
    }
}
