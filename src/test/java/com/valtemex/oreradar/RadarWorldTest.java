package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valtemex.oreradar.item.RadarBatteryItem;
import com.valtemex.oreradar.network.SetBiomeRadarDataPayload;
import com.valtemex.oreradar.network.SetOreRadarDataPayload;
import com.valtemex.oreradar.network.SetStructureRadarDataPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The three radars held in the world: beeps by distance, idle and dead beeps, drain, warnings, searches. */
class RadarWorldTest {
    /**
     * Groups: 1 game tick, 2 note-block sound, 3 volume, 4 pitch.
     */
    private static final Pattern SOUND = Pattern.compile(
            "\\[tick (\\d+)] sound minecraft:block\\.note_block\\.(\\w+) players at .* volume (\\S+) pitch (\\S+)");
    /**
     * Matches the battery inside a radar. A missing damage field means damage 0.
     */
    private static final Pattern BATTERY = Pattern.compile(
            "_radar_battery=\\{id=oreradar:radar_battery, count=1(?:, damage=(\\d+))?}");

    /**
     * idlePitch is the pitch of that radar's idle beep.
     */
    private record Radar(String item, String target, String idlePitch) {
        CustomPacketPayload config(String id, int range) {
            return switch (item) {
                case "ore_radar" -> new SetOreRadarDataPayload(id, range, true);
                case "structure_radar" -> new SetStructureRadarDataPayload(id, range, true);
                default -> new SetBiomeRadarDataPayload(id, range, true);
            };
        }
    }

    private static final Radar ORE = new Radar("ore_radar", "diamond", "0.50");
    private static final Radar STRUCTURE = new Radar("structure_radar", "village", "0.40");
    private static final Radar BIOME = new Radar("biome_radar", "desert", "0.40");
    private static final List<Radar> RADARS = List.of(ORE, STRUCTURE, BIOME);

    private static String run(String... commands) {
        String out = TestGame.run(commands);
        // Any "Error:" in the output fails the test here, so no check runs after a command that
        // was refused.
        assertFalse(out.contains("Error:"), out);
        return out;
    }

    /** Runs the commands; the sounds as "ticks since the start kind volume pitch". */
    private static List<String> sounds(String... commands) {
        // Times are counted from the game time before the commands run.
        long start = TestGame.game().player().level().getGameTime();
        Matcher m = SOUND.matcher(run(commands));
        List<String> sounds = new ArrayList<>();
        while (m.find()) {
            sounds.add((Long.parseLong(m.group(1)) - start) + " " + m.group(2) + " " + m.group(3) + " " + m.group(4));
        }
        return sounds;
    }

    private static List<String> beeps(String sound, int... ticks) {
        List<String> beeps = new ArrayList<>();
        for (int tick : ticks) {
            beeps.add(tick + " " + sound);
        }
        return beeps;
    }

    /** Gives the radar, configures it as its screen does, and shift-clicks a battery of that damage into it. */
    private static void equip(Radar radar, String target, int range, int batteryDamage) {
        run("give oreradar:" + radar.item, "give oreradar:radar_battery");
        Inventory inventory = TestGame.game().player().getInventory();
        int slot = 0;
        while (!(inventory.getItem(slot).getItem() instanceof RadarBatteryItem)) {
            slot++;
        }
        // Damage is set before insertion, so the battery enters the radar already drained.
        inventory.getItem(slot).setDamageValue(batteryDamage);
        // Sets target and range as the screen's confirm would, before the screen is ever opened.
        PacketDistributor.sendToServer(radar.config(target, range));
        // Hotbar slot n is menu slot 28 + n. Escape closes the screen so drain can resume.
        run("use", "shift-click " + (28 + slot), "key escape");
    }

    /** Damage of the battery in the radar at that inventory slot; -1 when it holds none. */
    private static int batteryDamage(int slot) {
        // The trailing space keeps "slot 4" from matching "slot 40".
        String line = run("inventory").lines().filter(l -> l.startsWith("slot " + slot + " ")).findFirst().orElseThrow();
        Matcher m = BATTERY.matcher(line);
        return !m.find() ? -1 : m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
    }

    @Test
    void oreRadarBeepsFasterAndHigherAsTheOreGetsCloser() {
        TestGame.reset(100000, 64, 0);
        // The diamond is 8 blocks east of the player.
        run("setblock 100008 64 0 minecraft:diamond_ore");
        equip(ORE, "diamond", 16, 0);
        // 8 of 16 blocks: ratio 0.5, pitch 2.0 - 0.5, every round(2 + 28 * 0.5) = 16 ticks
        assertEquals(beeps("pling 0.60 1.50", 1, 17, 33), sounds("tick 33"));
        // 4 blocks: ratio 0.25, pitch 1.75, every 9 ticks, from the beep due 16 ticks after the last
        assertEquals(beeps("pling 0.60 1.75", 16, 25, 34), sounds("tp 100004 64 0", "tick 34"));
    }

    @Test
    void structureRadarBeepsByDistanceToTheVillage() {
        TestGame.reset(110015, 64, 0);
        // 65 blocks away, 5 chunks over: inside range 70 only because the search covers (70 >> 4) + 1 chunks
        run("structure minecraft:village_plains 110080 64 0");
        equip(STRUCTURE, "village", 70, 0);
        // ratio 65/70: pitch 1.6 - 0.8 * ratio = 0.86, every round(2 + 28 * ratio) = 28 ticks
        assertEquals(beeps("pling 0.60 0.86", 1, 29, 57), sounds("tick 57"));
        // 35 blocks: ratio 0.5, pitch 1.2, every 16 ticks
        assertEquals(beeps("pling 0.60 1.20", 28, 44, 60), sounds("tp 110045 64 0", "tick 60"));
    }

    @Test
    void biomeRadarBeepsByDistanceToTheFoundLatticePoint() {
        TestGame.reset(120000, 64, 0);
        run("biome minecraft:desert 120020 -4 120200 4");
        equip(BIOME, "desert", 96, 0);
        // The desert starts 20 blocks away, but the rings 8 apart first meet it 24 away: ratio 0.25
        assertEquals(beeps("pling 0.60 1.40", 1, 10, 19), sounds("tick 19"));
        // 8 blocks from that point: ratio 1/12, pitch 1.53, every round(4.33) = 4 ticks
        assertEquals(beeps("pling 0.60 1.53", 9, 13, 17), sounds("tp 120016 64 0", "tick 17"));
    }

    @Test
    void withoutTargetRadarsIdleAndWithoutBatteryTheyBeepDead() {
        TestGame.reset(130000, 64, 0);
        run("setblock 130004 64 0 minecraft:diamond_ore", "structure minecraft:village_plains 130016 64 0",
                "biome minecraft:desert 130008 -4 130040 4");
        for (Radar radar : RADARS) {
            TestGame.reset(130000, 64, 0);
            // An empty target id leaves the radar with nothing to find.
            equip(radar, "", 16, 0);
            assertEquals(beeps("pling 0.30 " + radar.idlePitch, 1, 41), sounds("tick 41"), radar.item);

            // The target is within range, but there is nothing to power the scan.
            TestGame.reset(130000, 64, 0);
            // No battery is given, only the radar and its config.
            run("give oreradar:" + radar.item);
            PacketDistributor.sendToServer(radar.config(radar.target, 16));
            // The dead beep is a bass at 0.50, on the same 40-tick rhythm as idle.
            assertEquals(beeps("bass 0.30 0.50", 1, 41), sounds("tick 41"), radar.item);
        }
    }

    @Test
    void targetBeyondRangeOrOutsideTheDimensionIdles() {
        TestGame.reset(140000, 64, 0);
        // Diamond beyond range 16; a village 80 blocks away lies in the searched chunks (radius
        // (64 >> 4) + 1 = 5) but beyond range 64; the desert's first lattice point is (56, 56), 79 away.
        run("setblock 140020 64 0 minecraft:diamond_ore", "structure minecraft:village_plains 140080 64 0",
                "biome minecraft:desert 140050 50 140060 60");
        TestGame.reset(150000, 64, 0);
        run("dimension the_nether", "setblock 150004 64 0 minecraft:diamond_ore",
                "structure minecraft:village_plains 150016 64 0", "biome minecraft:desert 150000 -4 150040 4");
        for (Radar radar : RADARS) {
            TestGame.reset(140000, 64, 0);
            // Each target sits just beyond range: diamond at 20 > 16, village at 80 > 64, desert
            // at 79 > 64.
            equip(radar, radar.target, radar == ORE ? 16 : 64, 0);
            assertEquals(beeps("pling 0.30 " + radar.idlePitch, 1, 41), sounds("tick 41"), radar.item);

            // Set up in the overworld, then carried into the Nether, where its target doesn't exist.
            TestGame.reset(150000, 64, 0);
            equip(radar, radar.target, 16, 0);
            assertEquals(beeps("pling 0.30 " + radar.idlePitch, 1, 41),
                    sounds("dimension the_nether", "tick 41"), radar.item);
            // No charge is used while the target cannot exist in this dimension.
            assertEquals(0, batteryDamage(0), radar.item);
        }
    }

    @Test
    void oreRadarDrainsPerPingWithCarryOverButNotWhileItsScreenIsOpen() {
        TestGame.reset(160000, 64, 0);
        run("setblock 160006 64 0 minecraft:diamond_ore");
        // Rare tier: 2.5 * 12 / 24 = 1.25 per ping, so four pings take 1 + 1 + 1 + 2.
        equip(ORE, "diamond", 12, 0);
        // The copy captures the radar stack before any drain.
        ItemStack snapshot = TestGame.game().player().getInventory().getItem(0).copy();
        assertEquals(beeps("pling 0.60 1.50", 1, 17, 33, 49), sounds("tick 49"));
        // Four pings at 1.25 each add up to 5.
        assertEquals(5, batteryDamage(0));
        assertFalse(ItemStack.isSameItemSameComponents(snapshot, TestGame.game().player().getInventory().getItem(0)),
                "a copy taken before, as the game's sync keeps, still shows the old battery");
        // The screen stops the drain, not the pings.
        assertEquals(beeps("pling 0.60 1.50", 16, 32), sounds("use", "tick 32"));
        assertEquals(5, batteryDamage(0));
        run("key escape", "tick 16");
        // The fifth ping brings the total to 6.25, which stores as 6 whole points.
        assertEquals(6, batteryDamage(0));
    }

    @Test
    void structureAndBiomeRadarsDrainEveryTickButNotWhileTheirScreenIsOpen() {
        for (Radar radar : List.of(STRUCTURE, BIOME)) {
            TestGame.reset(170000, 64, 0);
            // Common tier: 1.0 * 64 / 512 = 0.125 per tick, whole points only.
            equip(radar, radar.target, 64, 0);
            ItemStack snapshot = TestGame.game().player().getInventory().getItem(0).copy();
            // 39 ticks at 0.125 make 4.875, stored as 4.
            run("tick 39");
            assertEquals(4, batteryDamage(0), radar.item);
            assertFalse(ItemStack.isSameItemSameComponents(snapshot, TestGame.game().player().getInventory().getItem(0)),
                    radar.item + ": a copy taken before still shows the old battery");
            run("tick 1");
            // The 40th tick reaches exactly 5.
            assertEquals(5, batteryDamage(0), radar.item);
            run("use", "tick 40");
            assertEquals(5, batteryDamage(0), radar.item);
            run("key escape", "tick 8");
            // Eight more ticks add exactly 1.
            assertEquals(6, batteryDamage(0), radar.item);
        }
    }

    @Test
    void crossingTheLowThresholdWarnsWithThreeBeepsOnce() {
        for (Radar radar : RADARS) {
            TestGame.reset(180000, 64, 0);
            // 72000 - 57240 left is 20.5%, shown as 21%; the first drain takes it to 20%.
            equip(radar, radar.target, radar == ORE ? 24 : 512, 57240);
            List<String> sounds = sounds("tick 90");
            // The ore radar drains after its warning step, the others before it, in the same tick.
            int first = radar == ORE ? 2 : 1;
            assertEquals(beeps("bass 0.50 2.00", first, first + 4, first + 8),
                    sounds.stream().filter(s -> s.contains(" bass ")).toList(), radar.item);
            assertEquals(beeps("pling 0.30 " + radar.idlePitch, 1, 41, 81),
                    sounds.stream().filter(s -> s.contains(" pling ")).toList(), radar.item);
        }
    }

    @Test
    void batteryBreaksAtItsLastPointAndLeavesTheRadarEmpty() {
        for (Radar radar : RADARS) {
            TestGame.reset(190000, 64, 0);
            // Damage 71999 leaves one point, which the first drain uses up.
            equip(radar, radar.target, radar == ORE ? 24 : 512, 71999);
            // The battery is already gone by the first beep, so every beep is the dead bass.
            assertEquals(beeps("bass 0.30 0.50", 1, 41), sounds("tick 41"), radar.item);
            assertEquals(-1, batteryDamage(0), radar.item);
        }
    }

    @Test
    void structureSearchRunsAgainOnlyAfterItsInterval() {
        TestGame.reset(200000, 64, 0);
        run("structure minecraft:village_plains 200060 64 0");
        equip(STRUCTURE, "village", 64, 0);
        // 60 blocks: every 28 ticks at 0.85; the nearer village placed after the first search is
        // found by the search at tick 61 (16 blocks: every 9 ticks at 1.40).
        assertEquals(List.of("1 pling 0.60 0.85", "29 pling 0.60 0.85", "57 pling 0.60 0.85",
                "85 pling 0.60 1.40", "94 pling 0.60 1.40"),
                sounds("tick", "structure minecraft:village_plains 200016 64 0", "tick 93"));
    }

    @Test
    void biomeSearchRunsAgainOnlyAfterItsInterval() {
        TestGame.reset(210000, 64, 0);
        run("biome minecraft:desert 210048 -4 210055 4");
        equip(BIOME, "desert", 64, 0);
        // 48 blocks: every 23 ticks at 1.00; the nearer desert painted after the first search is
        // found by the search at tick 61 (16 blocks: every 9 ticks at 1.40).
        assertEquals(List.of("1 pling 0.60 1.00", "24 pling 0.60 1.00", "47 pling 0.60 1.00",
                "70 pling 0.60 1.40", "79 pling 0.60 1.40"),
                sounds("tick", "biome minecraft:desert 210016 -4 210023 4", "tick 78"));
    }

    @Test
    void offhandRadarWorksAndKeepsItsOwnStateApartFromTheMainHand() {
        TestGame.reset(220000, 64, 0);
        run("setblock 220006 64 0 minecraft:diamond_ore", "setblock 219984 64 0 minecraft:coal_ore");
        equip(ORE, "diamond", 12, 0);
        run("swap");
        // The second radar lands in slot 0, while the first stays in the offhand.
        equip(ORE, "coal", 64, 0);
        // Main hand: coal 16 of 64, every 9 ticks at 1.75, 1 per ping. Offhand: diamond 6 of 12,
        // every 16 ticks at 1.50, 1.25 per ping.
        assertEquals(List.of("1 pling 0.60 1.75", "1 pling 0.60 1.50", "10 pling 0.60 1.75", "17 pling 0.60 1.50",
                "19 pling 0.60 1.75", "28 pling 0.60 1.75", "33 pling 0.60 1.50", "37 pling 0.60 1.75"),
                sounds("tick 37"));
        // Main hand, coal: five pings at 1 each.
        assertEquals(5, batteryDamage(0));
        // Slot 40 is the offhand. Three pings at 1.25 make 3.75, stored as 3.
        assertEquals(3, batteryDamage(40));
    }
}
