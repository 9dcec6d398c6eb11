package com.valtemex.oreradar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The stand-in game, booted once per JVM in a fresh game folder; tests drive it with typed commands and read what
 * it printed.
 */
public final class TestGame {
    public static final Path GAME_DIR;
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static final Main GAME;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("oreradar-game");
            // Booting prints into OUTPUT. BOOT_OUTPUT below reads it only because static fields
            // initialise in textual order, so that field must stay after this block.
            GAME = new Main(GAME_DIR, new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so a failure here stops the
            // class loading for every test in this JVM.
            throw new UncheckedIOException(e);
        }
    }

    /** What the game printed while loading. */
    public static final String BOOT_OUTPUT = OUTPUT.toString(StandardCharsets.UTF_8);

    private TestGame() {
    }

    /** Runs the commands and returns what the game printed for them, echoes included. */
    public static String run(String... commands) {
        // This is cleared first so the result holds only these commands' output, not the boot text
        // or an earlier run.
        OUTPUT.reset();
        for (String command : commands) {
            GAME.execute(command);
        }
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * A fresh start for the next test: no screen, the radars' state dropped by a logout, an empty inventory with
     * slot 0 selected, and the player back in the overworld at the given spot (tests keep to their own area,
     * since the world keeps what was placed in it).
     */
    public static void reset(int x, int y, int z) {
        Minecraft minecraft = GAME.minecraft();
        if (minecraft.screen != null) {
            // setScreen(null) below is what calls removed() on the old screen.
            GAME.player().closeContainer();
            minecraft.setScreen(null);
        }
        Inventory inventory = GAME.player().getInventory();
        Collections.fill(inventory.items, ItemStack.EMPTY);
        inventory.offhand.set(0, ItemStack.EMPTY);
        // Each test then starts in the overworld with slot 0 selected, whatever the previous test
        // left.
        run("logout", "select 0", "dimension overworld", "tp " + x + " " + y + " " + z);
    }

    public static Main game() {
        return GAME;
    }
}
