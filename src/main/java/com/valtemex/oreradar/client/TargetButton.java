package com.valtemex.oreradar.client;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Square grid button for one radar target: the target's icon on a flat face, framed while
 * selected, named by its message and tooltip. Pressing hands the button to the screen.
 *
 * @param <T> the target type
 * @param <B> the concrete button, so the screen's callback gets its own type back
 */
public abstract class TargetButton<T, B extends TargetButton<T, B>> extends AbstractButton {
    private final T type;
    private final ItemStack icon;
    private final Consumer<B> onPress;
    private boolean selected;

    /**
     * Size is both width and height, so the button is always square. The name serves as the
     * narrated message and as the hover tooltip.
     */
    protected TargetButton(int x, int y, int size, T type, ItemStack icon, Component name, Consumer<B> onPress) {
        super(x, y, size, size, name);
        this.type = type;
        this.icon = icon;
        this.onPress = onPress;
        setTooltip(Tooltip.create(name));
    }

    public T getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The cast is unchecked. It holds only while every subclass names itself as B, as the three
     * radar buttons do.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onPress() {
        onPress.accept((B) this);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        FlatButton.drawFace(graphics, this);
        // Centres the 16x16 item icon. On a 20-pixel button it sits 2 pixels in.
        graphics.renderItem(icon, getX() + (getWidth() - 16) / 2, getY() + (getHeight() - 16) / 2);
        // The outline is drawn after the icon, so the selection frame overlaps it rather than
        // hiding under it.
        if (selected) {
            graphics.renderOutline(getX(), getY(), getWidth(), getHeight(), 0xFFFFD700);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
