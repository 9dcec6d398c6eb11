// Stand-in for Minecraft's NarratedElementType: the kinds of text a narrated element offers.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE,
    POSITION,
    HINT,
    USAGE
}
