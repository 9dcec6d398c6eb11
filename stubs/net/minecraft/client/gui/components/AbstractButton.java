// Stand-in for Minecraft's AbstractButton: a widget pressed by a click, Enter or Space.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** Enter, keypad Enter or Space press an active, visible button. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isActive() && (keyCode == 257 || keyCode == 335 || keyCode == 32)) {
            onPress();
            return true;
        }
        return false;
    }
}
