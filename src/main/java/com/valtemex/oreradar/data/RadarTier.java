package com.valtemex.oreradar.data;

/**
 * Shared power tier for every radar item, each with its own per-tier max search range and battery drain
 * multiplier (see {@link com.valtemex.oreradar.config.OreRadarServerConfig}).
 */
public enum RadarTier {
    /**
     * Declaration order is the index into the per-tier default arrays in the server config, so
     * reorder these together.
     */
    COMMON,
    UNCOMMON,
    RARE,
    VERY_RARE
}
