package com.valtemex.oreradar.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Startup-tier settings that are baked in at registration time and so must match across client and server.
 */
public final class OreRadarStartupConfig {

    /** Charge a single Radar Battery holds, in ticks of 1.0x-drain searching; sets the battery's max durability. */
    public final ModConfigSpec.IntValue batteryCapacity;

    public static final OreRadarStartupConfig CONFIG;
    public static final ModConfigSpec SPEC;
    static {
        // Same builder pattern as the server config: one spec and one typed holder, created
        // together when the class loads.
        Pair<OreRadarStartupConfig, ModConfigSpec> p = new ModConfigSpec.Builder().configure(OreRadarStartupConfig::new);
        CONFIG = p.getLeft();
        SPEC = p.getRight();
    }

    /**
     * The range is 1000..1000000. This value becomes the battery item's max durability when the
     * item is registered, so a change only takes effect on restart.
     */
    OreRadarStartupConfig(ModConfigSpec.Builder builder) {
        builder.push("battery");
        this.batteryCapacity = builder
                .comment(
                        "How much charge a single Radar Battery holds, in ticks of common-tier",
                        "(1.0x drain multiplier) searching before it breaks. 20 ticks = 1 second.",
                        "Default 72000 = 60 minutes of common-tier use; rarer ores/structures",
                        "drain faster than this (see oreradar-server.toml) and so drain a battery",
                        "sooner. This is a STARTUP setting because it sets the battery item's max",
                        "durability at registration time - it must match across client and server.")
                .defineInRange("batteryCapacity", 72000, 1000, 1000000);
        builder.pop();
    }
}
