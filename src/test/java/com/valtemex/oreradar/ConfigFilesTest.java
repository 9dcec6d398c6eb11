/*
 * Runs each test against its own game process in an empty temporary directory, then reads the TOML
 * config files that the game writes there. start() must come first: it launches the process and
 * blocks until the first marker returns, so both files exist. send() drives the game by writing
 * commands to its standard input and collecting the echoed output up to a marker line. After each
 * test, quit() closes that input and waits for the process to exit.
 */
package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs its own game in a separate JVM, so the shared game keeps the default configs. */
class ConfigFilesTest {
    /**
     * Startup config under config/, server config under the world's serverconfig, both relative to
     * the game directory.
     */
    private static final String STARTUP = "config/oreradar-startup.toml";
    private static final String SERVER = "world/serverconfig/oreradar-server.toml";

    /**
     * JUnit supplies a fresh empty directory per test, so a run with no write() starts with no
     * config files.
     */
    @TempDir
    Path dir;
    private Process game;
    private Writer in;
    private BufferedReader out;

    @AfterEach
    void quit() throws Exception {
        in.close(); // end of input ends the game
        // Fails the test if the process hasn't exited within 30 seconds.
        assertTrue(game.waitFor(30, TimeUnit.SECONDS));
    }

    @Test
    void freshRunWritesBothFilesWithDefaultsAndComments() throws Exception {
        start();
        CommentedConfig startup = read(STARTUP);
        CommentedConfig server = read(SERVER);
        assertValue(startup, "battery.batteryCapacity", 72000);
        assertValue(server, "battery.lowChargeThresholdPercent", 20);
        assertValue(server, "structure_radar.searchIntervalTicks", 60);
        assertValue(server, "biome_radar.searchIntervalTicks", 60);
        assertValue(server, "ore_radar.rare.maxRange", 24);
        // Only a biome_radar section is expected; a key spelled biome_rader must not appear.
        assertFalse(server.contains("biome_rader"));
    }

    @Test
    void editedValuesAreReadAndAnOutOfRangeOneFallsBack() throws Exception {
        // Written before start() so the game reads these values while loading. The capacity of
        // 2000 then shows as damage 0/2000.
        write(STARTUP, "[battery]\nbatteryCapacity = 2000\n");
        // A threshold of 500 is outside the allowed range. The game falls back to the default 20
        // and writes it back to the file. A rare maxRange of 30 is in range and kept.
        write(SERVER, "[battery]\nlowChargeThresholdPercent = 500\n[ore_radar.rare]\nmaxRange = 30\n");
        start();
        // The screen listing at the end gives the widget positions that click() parses below.
        String shown = send("give oreradar:ore_radar", "give oreradar:radar_battery", "inventory", "tooltip 1",
                "use", "screen");
        assertTrue(shown.contains("slot 1: oreradar:radar_battery x1 damage 0/2000\n"), shown);
        // At 500 (or clamped to 100) a full battery would show red and low.
        assertTrue(shown.contains("\"Charge: 100%\" green\n"), shown);
        assertFalse(shown.contains("Low battery!"), shown);
        // The rewritten file holds the default, not the 500 that was typed.
        assertEquals(20, read(SERVER).<Integer>get("battery.lowChargeThresholdPercent"));

        // Diamond is rare: a typed 999 is clamped to the configured max.
        String set = send(click(shown, "Diamond Ore"), click(shown, "Range"), "key backspace", "key backspace",
                "key backspace", "type 999", click(shown, "Apply"), "screen");
        assertTrue(set.contains("value \"30\" \"Range\""), set);
        assertEquals(30, read(SERVER).<Integer>get("ore_radar.rare.maxRange"));
    }

    private void start() throws IOException {
        // Prefers the class path Maven Surefire records for tests, falling back to java.class.path
        // when that property is absent.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Starts the same java binary as this JVM with the game's main class and the temporary
        // directory as --gameDir. Standard error is merged into standard output so the single
        // reader receives all output.
        game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp,
                "net.minecraft.client.main.Main", "--gameDir", dir.toString()).redirectErrorStream(true).start();
        in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8);
        out = new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8));
        send(); // waits for the world to start, so both files are written
    }

    /** Runs the commands and returns what the game printed up to their end. */
    private String send(String... commands) throws IOException {
        for (String command : commands) {
            in.write(command + "\n");
        }
        // Marker line: the game echoes every input line prefixed by "> ", so its echo shows where
        // this batch's output ends.
        in.write("# sent\n");
        in.flush();
        StringBuilder text = new StringBuilder();
        // Also stops at end of stream, returning whatever was read if the game exits. The marker's
        // own echo is left out.
        for (String line = out.readLine(); line != null && !line.equals("> # sent"); line = out.readLine()) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    /** A click on the middle of the widget with this message in the screen listing. */
    private static String click(String screen, String message) {
        // Matches " at X Y size WxH", optionally followed by a value "digits", then the quoted
        // message. Pattern.quote makes the message's text literal.
        Matcher m = Pattern.compile(" at (\\d+) (\\d+) size (\\d+)x(\\d+)(?: value \"\\d*\")? \""
                + Pattern.quote(message) + "\"").matcher(screen);
        assertTrue(m.find(), message + " in\n" + screen);
        int[] v = {0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            v[i] = Integer.parseInt(m.group(i + 1));
        }
        // Aims at the centre: a widget at 100 50 of size 20x20 gives "click 110 60".
        return "click " + (v[0] + v[2] / 2) + " " + (v[1] + v[3] / 2);
    }

    private static void assertValue(CommentedConfig config, String path, int expected) {
        assertEquals(expected, config.<Integer>get(path), path);
        // Requiring a comment on each key checks that the generated file documents the setting as
        // well as its value.
        assertNotNull(config.getComment(path), path);
    }

    private CommentedConfig read(String file) throws IOException {
        // Parses with NightConfig's TOML parser into a CommentedConfig, so comments can be checked
        // too.
        return new TomlParser().parse(Files.readString(dir.resolve(file)));
    }

    private void write(String file, String text) throws IOException {
        // Creates the parent folders, since the temporary game directory starts empty.
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), text);
    }
}
