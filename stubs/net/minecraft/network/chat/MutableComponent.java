// Stand-in for Minecraft's MutableComponent: text contents plus a colour.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private ChatFormatting color;

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /**
     * Keeps only the last format as the colour, while the game merges each format into the style,
     * so bold and a colour can stack.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        this.color = format;
        return this;
    }

    /** The colour set by withStyle, or null for the default. */
    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return translatable ? Language.getInstance().format(text, args) : text;
    }

    @Override
    public String toString() {
        return (translatable ? "translation{" + text + ", " + Arrays.toString(args) + "}" : "literal{" + text + "}");
    }
}
