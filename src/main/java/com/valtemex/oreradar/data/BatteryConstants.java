package com.valtemex.oreradar.data;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.config.OreRadarStartupConfig;

/**
 * Access to the Radar Battery's configurable stats, read via the config system rather than hardcoded:
 * <ul>
 *   <li>{@code oreradar-startup.toml}'s {@code battery.batteryCapacity}</li>
 *   <li>{@code oreradar-server.toml}'s {@code battery.lowChargeThresholdPercent}</li>
 * </ul>
 */
public final class BatteryConstants {
    /**
     * Maximum charge a single battery can hold - the number of game ticks of baseline (1.0x) searching a fresh
     * battery lasts. Default 72000 = 60 minutes (see {@code oreradar-startup.toml}'s {@code battery.batteryCapacity}).
     */
    public static int batteryCapacity() {
        // Reads the live startup value, so this must not be called before startup configs have
        // loaded.
        return OreRadarStartupConfig.CONFIG.batteryCapacity.get();
    }

    /** See {@link OreRadarServerConfig#lowChargeThresholdPercent}. */
    public static int lowChargeThresholdPercent() {
        // Server config values are only available after the server config has loaded. The value is
        // read fresh on every call, so a reload takes effect immediately.
        return OreRadarServerConfig.CONFIG.lowChargeThresholdPercent.get();
    }

    private BatteryConstants() {
    }
}
