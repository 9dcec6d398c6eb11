// Stand-in for Minecraft's EditBox: a one-line text field with a filter, a max length and a cursor.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Every later change to the value must pass this. */
    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = Math.min(cursorPos, length);
        }
    }

    /** Ignored when the filter rejects it; cut to the max length; the cursor goes to the end. */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            cursorPos = value.length();
        }
    }

    public String getValue() {
        return value;
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    /** Inserts at the cursor what fits under the max length, if the filter accepts the result. */
    public void insertText(String text) {
        // Unlike the game's EditBox, this neither strips characters chat disallows from the text
        // nor replaces a selected range.
        int room = maxLength - value.length();
        if (room <= 0) {
            return;
        }
        String s = text.length() > room ? text.substring(0, room) : text;
        String result = value.substring(0, cursorPos) + s + value.substring(cursorPos);
        if (filter.test(result)) {
            value = result;
            cursorPos += s.length();
        }
    }

    /** Deletes num characters after the cursor, or before it when num is negative. */
    public void deleteChars(int num) {
        int to = Math.max(0, Math.min(value.length(), cursorPos + num));
        int from = Math.min(to, cursorPos);
        to = Math.max(to, cursorPos);
        String result = value.substring(0, from) + value.substring(to);
        if (from != to && filter.test(result)) {
            value = result;
            cursorPos = from;
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Printable as in the game's chat: no control characters and no section sign.
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    /**
     * Only backspace is handled; the game's box also handles arrows, delete, home, end and copy
     * and paste.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (canConsumeInput() && keyCode == 259) {
            deleteChars(-1);
            return true;
        }
        return false;
    }

    /** Puts the cursor before the character under the mouse. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int dx = (int) Math.floor(mouseX) - getX() - 4;
        int i = 0;
        while (i < value.length() && font.width(value.substring(0, i + 1)) <= dx) {
            i++;
        }
        cursorPos = i;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + getWidth(), y + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        int textY = y + (getHeight() - 8) / 2;
        graphics.drawString(font, value, x + 4, textY, 0xE0E0E0);
        if (isFocused()) {
            int cx = x + 4 + font.width(value.substring(0, cursorPos));
            graphics.fill(cx, textY - 1, cx + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }

    /** Takes typing only while shown, usable and focused (the game's "editable" is not modelled). */
    private boolean canConsumeInput() {
        return isActive() && isFocused();
    }
}
