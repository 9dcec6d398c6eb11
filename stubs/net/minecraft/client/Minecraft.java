// Stand-in for Minecraft's client: the player's level as the client sees it, the open screen and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** The GUI size screens are opened at, in GUI units. */
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;

    private static Minecraft instance;

    public ClientLevel level;
    public Screen screen;
    public Font font = new Font();
    public Player player;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Replaces the open screen: the old one is told it was removed, the new one is laid out. */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) {
            old.removed();
        }
        if (screen != null) {
            // The size is always 960 x 540 here, where the game uses the window's scaled size.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
