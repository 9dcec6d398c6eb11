package com.valtemex.oreradar.config;

import com.valtemex.oreradar.data.RadarTier;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Server-side tuning: the low-charge battery threshold, how often the Structure and Biome Radars re-run their
 * searches, the per-tier maximum search range users can configure, and the per-tier battery drain multiplier.
 */
public final class OreRadarServerConfig {

    /**
     * Battery-low alert threshold, as a percentage. When a battery's remaining charge is at or below this
     * percentage its tooltip turns red and the radar plays a 3-beep warning.
     */
    public final ModConfigSpec.IntValue lowChargeThresholdPercent;

    /**
     * How often the Structure Radar re-runs its structure search, in ticks (20 = 1 second). Structure lookups
     * are expensive (and can generate new chunks), so this is throttled to far below the beep's own cadence. A
     * player who actually walks into range of a structure won't be detected until the next search fires, so lower
     * values are more responsive at the cost of more server work.
     */
    public final ModConfigSpec.IntValue structureSearchIntervalTicks;

    /**
     * How often the Biome Radar re-runs its biome search, in ticks (20 = 1 second). Biome lookups are expensive
     * (and can generate new chunks), so this is throttled to far below the beep's own cadence. A player who
     * actually walks into range of a matching biome won't be detected until the next search fires, so lower
     * values are more responsive at the cost of more server work.
     */
    public final ModConfigSpec.IntValue biomeSearchIntervalTicks;

    /** Furthest (in blocks) the Ore Radar can be tuned to search for, per battery tier. */
    public final Map<RadarTier, ModConfigSpec.IntValue> oreMaxRange = new EnumMap<>(RadarTier.class);
    /** Battery drain multiplier for the Ore Radar - a 1.0x tier drains like the baseline; larger = shorter battery life. */
    public final Map<RadarTier, ModConfigSpec.DoubleValue> oreDrainMultiplier = new EnumMap<>(RadarTier.class);

    /** Furthest (in blocks) the Structure Radar can be tuned to search for, per battery tier. */
    public final Map<RadarTier, ModConfigSpec.IntValue> structureMaxRange = new EnumMap<>(RadarTier.class);
    /** Battery drain multiplier for the Structure Radar - a 1.0x tier drains like the baseline; larger = shorter battery life. */
    public final Map<RadarTier, ModConfigSpec.DoubleValue> structureDrainMultiplier = new EnumMap<>(RadarTier.class);

    /** Furthest (in blocks) the Biome Radar can be tuned to search for, per battery tier. */
    public final Map<RadarTier, ModConfigSpec.IntValue> biomeMaxRange = new EnumMap<>(RadarTier.class);
    /** Battery drain multiplier for the Biome Radar - a 1.0x tier drains like the baseline; larger = shorter battery life. */
    public final Map<RadarTier, ModConfigSpec.DoubleValue> biomeDrainMultiplier = new EnumMap<>(RadarTier.class);

    /**
     * Built once when the class loads. SPEC is what gets registered, and CONFIG holds the typed
     * handles that read from it.
     */
    public static final OreRadarServerConfig CONFIG;
    public static final ModConfigSpec SPEC;
    static {
        Pair<OreRadarServerConfig, ModConfigSpec> p = new ModConfigSpec.Builder().configure(OreRadarServerConfig::new);
        CONFIG = p.getLeft();
        SPEC = p.getRight();
    }

    /**
     * Key paths come from push/pop nesting, so every push needs its matching pop before the next
     * section starts. Otherwise later keys would nest under the wrong table.
     */
    OreRadarServerConfig(ModConfigSpec.Builder builder) {
        builder.push("battery");
        this.lowChargeThresholdPercent = builder
                .comment(
                        "Remaining-charge percentage at or below which a battery is considered",
                        "\"low\": its tooltip turns red and the radar plays a 3-beep warning.")
                .defineInRange("lowChargeThresholdPercent", 20, 0, 100);
        builder.pop();

        builder.push("structure_radar");
        this.structureSearchIntervalTicks = builder
                .comment(
                        "How often (in ticks, 20 = 1 second) the Structure Radar re-runs its structure",
                        "search. Structure lookups are expensive and can generate new chunks, so this",
                        "is deliberately much slower than the beep itself. Lower = more responsive",
                        "but heavier on the server; higher = cheaper but slower to notice you've",
                        "walked into (or out of) range.")
                .defineInRange("searchIntervalTicks", 60, 5, 1200);
        builder.pop();

        // The same section name as the tiered "biome_radar" section below, so the interval sits in
        // one table with the biome tiers.
        builder.push("biome_radar");
        this.biomeSearchIntervalTicks = builder
                .comment(
                        "How often (in ticks, 20 = 1 second) the Biome Radar re-runs its biome",
                        "search. Biome lookups are expensive and can generate new chunks, so this",
                        "is deliberately much slower than the beep itself. Lower = more responsive",
                        "but heavier on the server; higher = cheaper but slower to notice you've",
                        "walked into (or out of) range.")
                .defineInRange("searchIntervalTicks", 60, 5, 1200);
        // The tiered sections below use itemKey as the top-level table. "structure_radar" and
        // "biome_radar" reuse the tables above, so their per-tier keys sit next to searchIntervalTicks.
        builder.pop();

        // Default max ranges per tier, in blocks, ordered COMMON to VERY_RARE.
        defineTieredSection(builder, "ore_radar", oreMaxRange, oreDrainMultiplier, "ore",
                new int[]{64, 40, 24, 16});
        // Each defaults array is indexed by RadarTier ordinal. It must hold exactly one entry per
        // tier or the loop reads past its end.
        defineTieredSection(builder, "structure_radar", structureMaxRange, structureDrainMultiplier, "structure",
                new int[]{512, 320, 192, 96});
        defineTieredSection(builder, "biome_radar", biomeMaxRange, biomeDrainMultiplier, "biome",
                new int[]{512, 320, 192, 96});
    }

    /**
     * Shared helper for all radars - one {@code maxRange} (blocks) and one {@code drainMultiplier} (x baseline
     * drain) per {@link RadarTier}, populated into the given maps so callers can look values up purely by tier.
     */
    private static void defineTieredSection(ModConfigSpec.Builder builder, String itemKey,
                                            Map<RadarTier, ModConfigSpec.IntValue> rangeMap,
                                            Map<RadarTier, ModConfigSpec.DoubleValue> drainMap, String noun,
                                            int[] defaultRangesByTier) {
        // These drain defaults are indexed by tier ordinal, like defaultRangesByTier. Adding a
        // RadarTier constant without extending both arrays throws at class load.
        double[] defaultDrainsByTier = {1.0, 1.5, 2.5, 4.0};
        RadarTier[] tiers = RadarTier.values();
        builder.push(itemKey);
        for (int i = 0; i < tiers.length; i++) {
            RadarTier tier = tiers[i];
            // Locale.ROOT keeps keys such as "very_rare" stable no matter what the JVM's default
            // locale is. This string becomes both the TOML table name and the word used in the
            // comment text.
            String key = tier.name().toLowerCase(Locale.ROOT);
            builder.push(key);
            rangeMap.put(tier, builder
                    .comment("Furthest (in blocks) a " + key + "-tier " + noun + " can be tuned to search for.")
                    .defineInRange("maxRange", defaultRangesByTier[i], 1, 4096));
            drainMap.put(tier, builder
                    .comment("Battery drain for a " + key + "-tier " + noun + ", relative to the 1.0x baseline"
                            + " (see oreradar-startup.toml for how long a full battery lasts at 1.0x).")
                    .defineInRange("drainMultiplier", defaultDrainsByTier[i], 0.01, 100.0));
            builder.pop();
        }
        builder.pop();
    }
}
