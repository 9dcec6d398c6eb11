/*
 * Checks what loading the mod produced, mostly by matching lines of the shared game's boot output.
 * Those lines cover registered items, data components, menus, screens and payloads, plus what each
 * creative tab received. Other checks confirm that every translation key built from the target
 * enums resolves, that each structure type's tag file exists on the class path and lists plain
 * ids, and that logging out resets every radar kind's ping cooldown.
 */
package com.valtemex.oreradar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.valtemex.oreradar.biome.BiomeType;
import com.valtemex.oreradar.ore.OreType;
import com.valtemex.oreradar.structure.StructureType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    private static final List<String> ITEMS = List.of("ore_radar", "structure_radar", "biome_radar", "radar_battery");
    /**
     * Each radar kind accounts for five boot lines: its data and battery components, menu, screen
     * and payload.
     */
    private static final List<String> RADARS = List.of("ore", "structure", "biome");

    @Test
    void loadingRegistersEverythingAndFillsOnlyTheToolsTab() {
        String boot = TestGame.BOOT_OUTPUT;
        List<String> expected = new ArrayList<>();
        ITEMS.forEach(i -> expected.add("Registered oreradar:" + i + " in minecraft:item"));
        for (String r : RADARS) {
            expected.add("Registered oreradar:" + r + "_radar_data in minecraft:data_component_type");
            expected.add("Registered oreradar:" + r + "_radar_battery in minecraft:data_component_type");
            expected.add("Registered oreradar:" + r + "_radar_menu in minecraft:menu");
            expected.add("Registered screen for menu oreradar:" + r + "_radar_menu");
            expected.add("Registered payload oreradar:set_" + r + "_radar_data to the server, version 1.0.0");
        }
        // The trailing newline stops a longer line that merely starts with the expected text from
        // counting as a match.
        expected.forEach(line -> assertTrue(boot.contains(line + "\n"), line + " in\n" + boot));
        // 13 is 4 items plus 3 kinds times 3 (data, battery, menu). Screen and payload lines begin
        // "Registered screen" or "Registered payload" and are not counted. The exact count catches
        // any extra oreradar registration.
        assertEquals(13, boot.lines().filter(l -> l.startsWith("Registered oreradar:")).count(), boot);

        List<String> tabs = boot.lines().filter(l -> l.startsWith("Creative tab ")).toList();
        // Exact text, so the four items must appear in this order.
        assertTrue(tabs.contains("Creative tab minecraft:tools_and_utilities got oreradar:ore_radar, "
                + "oreradar:structure_radar, oreradar:biome_radar, oreradar:radar_battery"), boot);
        List<String> others = tabs.stream().filter(l -> !l.contains("tools_and_utilities")).toList();
        // At least one other tab must be listed, otherwise the "got nothing" check below would
        // pass with nothing to check.
        assertFalse(others.isEmpty(), boot);
        others.forEach(l -> assertTrue(l.endsWith(" got nothing"), l));
    }

    /** ModEvents must drop every radar type's per-player state: after logout the next tick pings at once. */
    @Test
    void logoutDropsEachRadarsCooldown() {
        for (String radar : RADARS) {
            TestGame.reset(-20000, 64, 0);
            // An idle radar pings on its first tick, then waits 40 ticks.
            assertEquals(1, pings(TestGame.run("give oreradar:" + radar + "_radar", "tick 3")), radar);
            // If logout kept the cooldown, this tick would fall inside the 40-tick wait and print
            // no sound.
            assertEquals(1, pings(TestGame.run("logout", "tick")), radar);
        }
    }

    @Test
    void everyTranslationKeyTheCodeBuildsResolves() {
        assertNotNull(TestGame.BOOT_OUTPUT); // the booted game has loaded the lang files
        List<Component> names = new ArrayList<>();
        ITEMS.forEach(i -> names.add(Component.translatable("item.oreradar." + i)));
        // Fixed GUI keys, built the same way the code builds them, with the gui.oreradar. prefix.
        for (String key : List.of("battery_charge", "battery_low", "range", "apply", "confirm", "range_label_max",
                "insert_battery")) {
            names.add(Component.translatable("gui.oreradar." + key));
        }
        for (BiomeType type : BiomeType.values()) {
            names.add(type.getDisplayName());
        }
        for (StructureType type : StructureType.values()) {
            names.add(type.getDisplayName());
        }
        for (OreType type : OreType.values()) {
            // An ore's name depends on the dimension, so names are built only for the dimensions
            // where the ore is available.
            List.of(Level.OVERWORLD, Level.NETHER, Level.END).stream().filter(type::isAvailableIn)
                    .forEach(d -> names.add(type.getDisplayName(d)));
        }
        // An unresolved key prints as itself: lowercase words joined by dots.
        names.forEach(n -> assertFalse(n.getString().matches("[a-z0-9_]+(\\.[a-z0-9_]+)+"), n.getString()));
    }

    @Test
    void everyStructureTagNamesAStructure() throws IOException {
        for (StructureType type : StructureType.values()) {
            ResourceLocation tag = type.getTag().location();
            // A tag ns:p maps to data/ns/tags/worldgen/structure/p.json on the class path.
            String path = "data/" + tag.getNamespace() + "/tags/worldgen/structure/" + tag.getPath() + ".json";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                assertNotNull(in, path);
                JsonArray values = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values");
                assertFalse(values.isEmpty(), path);
                // Each entry must be a plain namespace:path id. A "#" tag reference or an
                // uppercase id fails the pattern.
                values.forEach(v -> assertTrue(v.getAsString().matches("[a-z0-9_]+:[a-z0-9_/]+"), path + ": " + v));
            }
        }
    }

    private static long pings(String out) {
        // Counts output lines containing "] sound ", the form the tick log gives each played
        // sound.
        return out.lines().filter(l -> l.contains("] sound ")).count();
    }
}
