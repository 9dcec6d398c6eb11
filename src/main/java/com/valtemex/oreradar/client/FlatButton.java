/*
 * Draws a flat text button whose press runs the given callback, and provides the flat face that
 * the radar's square target buttons also paint, so both kinds of button look the same on the radar
 * screens.
 */
package com.valtemex.oreradar.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Text button drawn flat, to match the screens' fill-drawn panel, instead of the vanilla texture. */
public class FlatButton extends AbstractButton {
    private final Runnable onPress;

    public FlatButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        drawFace(graphics, this);
        // The label's top is (height - 8) / 2 so the 8-pixel font line sits centred. With height
        // 20 it starts 6 px down. Inactive buttons get grey text.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /** The flat face all the radar buttons share: a lighter 1-px border, brighter while hovered. */
    static void drawFace(GuiGraphics graphics, AbstractWidget widget) {
        int x = widget.getX();
        int y = widget.getY();
        // An inactive button always takes the darkest face, even under the mouse, because the
        // active check comes before the hover check.
        int face = !widget.active ? 0xFF202020 : widget.isHovered() ? 0xFF555555 : 0xFF373737;
        graphics.fill(x, y, x + widget.getWidth(), y + widget.getHeight(), 0xFF8B8B8B);
        // Drawn after the border fill and inset by 1 px, it leaves only a 1-px rim of border
        // colour. Swapping the two fills would let the border cover the face.
        graphics.fill(x + 1, y + 1, x + widget.getWidth() - 1, y + widget.getHeight() - 1, face);
    }
}
