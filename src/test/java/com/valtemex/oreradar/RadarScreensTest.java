package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtemex.oreradar.network.SetBiomeRadarDataPayload;
import com.valtemex.oreradar.network.SetOreRadarDataPayload;
import com.valtemex.oreradar.network.SetStructureRadarDataPayload;

import java.awt.Color;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Issue 4: the radars' screens, driven by right-click, clicks, typing, shift-clicks and closing. */
class RadarScreensTest {
    /**
     * Groups: 1 widget class, 2-3 x and y, 4-5 width and height, 6 the text-box value if any, 7
     * the message.
     */
    private static final Pattern WIDGET =
            Pattern.compile("  (\\w+) at (\\d+) (\\d+) size (\\d+)x(\\d+)(?: value \"(\\d*)\")? \"([^\"]*)\"");

    /** The open screen's widget whose message is the given text, as the `screen` listing shows it. */
    private static Matcher widget(String message) {
        // Returns the first widget listed with that message.
        Matcher m = WIDGET.matcher(TestGame.run("screen"));
        while (m.find()) {
            if (m.group(7).equals(message)) {
                return m;
            }
        }
        throw new AssertionError("no widget \"" + message + "\" on the screen");
    }

    private static void click(String message) {
        Matcher m = widget(message);
        // Clicks the widget's centre.
        int x = Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2;
        int y = Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(5)) / 2;
        // Fails at the click itself, not at some later check, when nothing lies under the point.
        assertFalse(TestGame.run("click " + x + " " + y).contains("Nothing to click"), message);
    }

    private static String rangeBox() {
        // An empty box lists value "" and gives ""; a widget without a value gives null.
        return widget("Range").group(6);
    }

    private static List<String> targets() {
        List<String> names = new ArrayList<>();
        Matcher m = WIDGET.matcher(TestGame.run("screen"));
        while (m.find()) {
            // Keeps only grid buttons, in listing order, so the order of targets is checked too.
            if (m.group(1).matches("(Ore|Structure|Biome)Button")) {
                names.add(m.group(7));
            }
        }
        return names;
    }

    /** Focuses the range box, erases it (at most 4 digits) and types the value. */
    private static void typeRange(String value) {
        click("Range");
        TestGame.run("key backspace", "key backspace", "key backspace", "key backspace");
        // An empty value leaves the box blank, which Apply turns into the default range.
        if (!value.isEmpty()) {
            TestGame.run("type " + value);
        }
    }

    private static String inventory() {
        return TestGame.run("inventory");
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ore_radar | Diamond Ore | 20 | ore_radar_data={ore=diamond, range=20}",
            "structure_radar | Village | 300 | structure_radar_data={structure=village, range=300}",
            "biome_radar | Desert | 200 | biome_radar_data={biome=desert, range=200}"})
    void useOpensScreenAndConfirmStoresTargetAndRange(String radar, String target, String range, String data) {
        TestGame.reset(10000, 64, 0);
        TestGame.run("give oreradar:" + radar);
        assertTrue(TestGame.run("use").contains("Used MAIN_HAND: SUCCESS"));
        // The exact colour fails if the background is drawn more or fewer times than once.
        assertEquals(new Color(42, 53, 75), backgroundColour(radar), "the world behind is darkened once");
        click(target);
        typeRange(range);
        click("Apply");
        click("Confirm");
        // Confirm closes the screen.
        assertNull(TestGame.game().minecraft().screen);
        // The stored data component shows both the target id and the range on the radar stack.
        assertTrue(inventory().contains("slot 0 (selected): oreradar:" + radar + " x1 oreradar:" + data + "\n"));
    }

    /** The colour of a screenshot's corner, where only the background is drawn over the sky. */
    private static Color backgroundColour(String name) {
        Path file = TestGame.GAME_DIR.resolve(name + ".png");
        TestGame.run("screenshot " + file);
        try {
            return new Color(ImageIO.read(file.toFile()).getRGB(0, 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each change is checked in the box and in the stored data: a lower-capped target re-clamps the range, typed
     * values are clamped to the target's max and the minimum, and an emptied box falls back to the default range
     * clamped to the max (structure and biome 128 over the very rare 96).
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ore_radar | Coal Ore | 60 | Diamond Ore | ore=diamond | 24 | 4 | 16",
            "structure_radar | Village | 300 | Ancient City | structure=ancient_city | 96 | 16 | 96",
            "biome_radar | Desert | 300 | Deep Dark | biome=deep_dark | 96 | 16 | 96"})
    void rangeIsClampedToSelectedTargetAndMinimum(String radar, String wide, String typed, String narrow,
            String id, String max, String min, String fallback) {
        TestGame.reset(12000, 64, 0);
        TestGame.run("give oreradar:" + radar, "use");
        click(wide);
        typeRange(typed);
        click("Apply");
        // The wide target accepts the typed value as is, so the later clamp comes only from
        // switching targets.
        assertEquals(typed, rangeBox());
        click(narrow);
        // Selecting the narrower target alone re-clamps and stores the range, with no Apply.
        assertRange(max, id, radar);
        applyRange("9999", max, id, radar);
        // 1 is below the minimum, so it is raised to the minimum.
        applyRange("1", min, id, radar);
        // An emptied box gives the default range, capped by the target's max.
        applyRange("", fallback, id, radar);
    }

    private static void applyRange(String typed, String expected, String id, String radar) {
        typeRange(typed);
        click("Apply");
        assertRange(expected, id, radar);
    }

    private static void assertRange(String expected, String id, String radar) {
        assertEquals(expected, rangeBox());
        assertTrue(inventory().contains(radar + "_data={" + id + ", range=" + expected + "}"), id + " " + expected);
    }

    /**
     * The screen opened from the offhand still names the offhand after the hands were swapped behind its back:
     * its payload meets another radar there and is dropped. The same handler, for the main hand, clamps what a
     * client sent to the target's max.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ore_radar | structure_radar | Diamond Ore | diamond | 24",
            "structure_radar | biome_radar | Village | village | 512",
            "biome_radar | ore_radar | Desert | desert | 512"})
    void payloadForHandWithoutThatRadarChangesNothing(String radar, String other, String target, String id, int max) {
        TestGame.reset(14000, 64, 0);
        // The radar moves to the offhand and the other radar takes slot 0. Selecting the empty
        // slot 1 makes "use" fall through to the offhand.
        TestGame.run("give oreradar:" + radar, "swap", "give oreradar:" + other, "select 1");
        assertTrue(TestGame.run("use").contains("Used OFF_HAND: SUCCESS"));
        // Swapping back leaves the other radar in the offhand, which the open screen still names.
        TestGame.run("select 0", "swap");
        // This click sends the screen's payload for the offhand, where the radar type no longer
        // matches.
        click(target);
        assertEquals("> inventory\nslot 0 (selected): oreradar:" + radar + " x1\nslot 40 (offhand): oreradar:"
                + other + " x1\n", inventory());

        CustomPacketPayload payload = switch (radar) {
            case "ore_radar" -> new SetOreRadarDataPayload(id, 9999, true);
            case "structure_radar" -> new SetStructureRadarDataPayload(id, 9999, true);
            default -> new SetBiomeRadarDataPayload(id, 9999, true);
        };
        PacketDistributor.sendToServer(payload);
        // The data key is the item name without "_radar": ore_radar stores ore=diamond.
        assertTrue(inventory().contains("slot 0 (selected): oreradar:" + radar + " x1 oreradar:" + radar + "_data={"
                + radar.replace("_radar", "") + "=" + id + ", range=" + max + "}\n"));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "ore_radar | Nether Gold Ore, Nether Quartz Ore, Ancient Debris",
            "structure_radar | Nether Fortress, Nether Fossil, Bastion Remnant",
            "biome_radar | Nether Wastes, Warped Forest, Crimson Forest, Soul Sand Valley, Basalt Deltas"})
    void netherScreensOfferOnlyNetherTargets(String radar, String expected) {
        TestGame.reset(16000, 64, 0);
        // Switching dimension before "use" builds the screen for the Nether.
        TestGame.run("dimension the_nether", "give oreradar:" + radar, "use");
        // The exact list and order: no overworld target may appear.
        assertEquals(List.of(expected.split(", ")), targets());
    }

    @ParameterizedTest
    @ValueSource(strings = {"ore_radar", "structure_radar", "biome_radar"})
    void shiftClickMovesOnlyBatteriesIntoAndOutOfTheRadar(String radar) {
        TestGame.reset(18000, 64, 0);
        // Menu slot 29 is hotbar slot 1 (the battery), 30 is hotbar slot 2 (sand).
        TestGame.run("give oreradar:" + radar, "give oreradar:radar_battery", "give minecraft:sand", "use",
                "shift-click 29", "shift-click 30");
        // The sand stays in slot 2, because only batteries move into the radar.
        assertEquals("> inventory\nslot 0 (selected): oreradar:" + radar + " x1 oreradar:" + radar
                + "_battery={id=oreradar:radar_battery, count=1}\nslot 2: minecraft:sand x1\n", inventory());
        // Back out it goes to the last free slot, the hotbar's end.
        TestGame.run("shift-click 0");
        // The battery comes back undamaged, at the full 72000 capacity.
        assertEquals("> inventory\nslot 0 (selected): oreradar:" + radar + " x1\nslot 2: minecraft:sand x1\n"
                + "slot 8: oreradar:radar_battery x1 damage 0/72000\n", inventory());
    }

    @Test
    void escapeCommitsTypedRangeAndDrainPausesOnlyWhileOpen() {
        TestGame.reset(19500, 64, 0);
        // Shift-click 29 moves hotbar slot 1's battery into the radar.
        TestGame.run("give oreradar:ore_radar", "give oreradar:radar_battery", "use", "shift-click 29");
        click("Diamond Ore");
        // The range is typed but not applied, so the stored range stays 16 while the screen is
        // open.
        typeRange("20");
        // After the logout in reset the radar pings at ticks 1 and 41: no drain while the screen is open.
        TestGame.run("tick 41");
        String open = inventory();
        assertTrue(open.contains("={ore=diamond, range=16}") && open.contains("radar_battery, count=1}"), open);
        // One ping (tick 81) after closing drains 2.5 (rare) * 20 / 24 = 2.08, i.e. 2 units.
        TestGame.run("key escape", "tick 40");
        assertNull(TestGame.game().minecraft().screen);
        String closed = inventory();
        assertTrue(closed.contains("={ore=diamond, range=20}") && closed.contains("count=1, damage=2}"), closed);
    }
}
