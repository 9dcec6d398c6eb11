/*
 * Lists the vanilla biomes the biome radar can target, each with its biome path, a RadarTier, an
 * optional home dimension and an icon stack. The constructor derives the biome registry key from
 * the path in the minecraft namespace. BiomeRadarScreen filters values() with isAvailableIn for
 * the player's current dimension and resolves stored selections with byId. Maximum range and drain
 * multiplier are not stored on the constants: each call reads the server config entry for the
 * constant's tier, so config changes take effect without rebuilding anything.
 */
package com.valtemex.oreradar.biome;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.data.RadarTier;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * 原版生物群系枚举。每个 BiomeType 绑定稀有度（tier）、所属维度与图标。
 * 最大范围/耗能倍率按 tier 从服务端配置读取。
 * 可用性判定：当前 dimension 字段为维度 ResourceKey 表明该群系只在该维度生成；为 null 表明在 overworld 生成。
 */
public enum BiomeType {
    // COMMON
    PLAINS            ("plains",              RadarTier.COMMON, Items.GRASS_BLOCK),
    /**
     * Declaration order is the on-screen order: the screen keeps values() order after filtering
     * and lays buttons out ten per row.
     */
    FOREST            ("forest",              RadarTier.COMMON, Items.OAK_LOG),
    DESERT            ("desert",              RadarTier.COMMON, Items.SAND),
    TAIGA             ("taiga",               RadarTier.COMMON, Items.SPRUCE_LOG),
    SAVANNA           ("savanna",             RadarTier.COMMON, Items.ACACIA_LOG),
    SNOWY_PLAINS      ("snowy_plains",        RadarTier.COMMON, Items.SNOW_BLOCK),
    SWAMP             ("swamp",               RadarTier.COMMON, Items.LILY_PAD),
    JUNGLE            ("jungle",              RadarTier.COMMON, Items.JUNGLE_LOG),
    WINDSWEPT_HILLS   ("windswept_hills",     RadarTier.COMMON, Items.STONE),
    RIVER             ("river",               RadarTier.COMMON, Items.WATER_BUCKET),
    OCEAN             ("ocean",               RadarTier.COMMON, Items.KELP),
    BEACH             ("beach",               RadarTier.COMMON, Items.SANDSTONE),
    /**
     * Constants given Level.NETHER or Level.END appear only in that dimension; NETHER_WASTES,
     * WARPED_FOREST, CRIMSON_FOREST, SOUL_SAND_VALLEY and BASALT_DELTAS make five Nether buttons.
     */
    NETHER_WASTES     ("nether_wastes",       RadarTier.COMMON, Level.NETHER,    Items.NETHERRACK),
    THE_END           ("the_end",             RadarTier.COMMON, Level.END,       Items.END_STONE),

    // UNCOMMON
    FLOWER_FOREST             ("flower_forest",            RadarTier.UNCOMMON, Items.POPPY),
    BIRCH_FOREST              ("birch_forest",             RadarTier.UNCOMMON, Items.BIRCH_LOG),
    DARK_FOREST               ("dark_forest",              RadarTier.UNCOMMON, Items.DARK_OAK_LOG),
    OLD_GROWTH_PINE_TAIGA     ("old_growth_pine_taiga",    RadarTier.UNCOMMON, Items.SWEET_BERRIES),
    OLD_GROWTH_SPRUCE_TAIGA   ("old_growth_spruce_taiga",  RadarTier.UNCOMMON, Items.MOSS_BLOCK),
    SNOWY_TAIGA               ("snowy_taiga",              RadarTier.UNCOMMON, Items.PACKED_ICE),
    WINDSWEPT_FOREST          ("windswept_forest",         RadarTier.UNCOMMON, Items.MOSSY_COBBLESTONE),
    WINDSWEPT_GRAVELLY_HILLS  ("windswept_gravelly_hills", RadarTier.UNCOMMON, Items.GRAVEL),
    WINDSWEPT_SAVANNA         ("windswept_savanna",        RadarTier.UNCOMMON, Items.COARSE_DIRT),
    BADLANDS                  ("badlands",                 RadarTier.UNCOMMON, Items.RED_SAND),
    WOODED_BADLANDS           ("wooded_badlands",          RadarTier.UNCOMMON, Items.COARSE_DIRT),
    SPARSE_JUNGLE             ("sparse_jungle",            RadarTier.UNCOMMON, Items.COCOA_BEANS),
    STONY_SHORE               ("stony_shore",              RadarTier.UNCOMMON, Items.ANDESITE),
    SNOWY_BEACH               ("snowy_beach",              RadarTier.UNCOMMON, Items.SNOWBALL),
    MANGROVE_SWAMP            ("mangrove_swamp",           RadarTier.UNCOMMON, Items.MANGROVE_LOG),
    MEADOW                    ("meadow",                   RadarTier.UNCOMMON, Items.ALLIUM),
    GROVE                     ("grove",                    RadarTier.UNCOMMON, Items.POWDER_SNOW_BUCKET),
    SNOWY_SLOPES              ("snowy_slopes",             RadarTier.UNCOMMON, Items.SNOW_BLOCK),
    FROZEN_RIVER              ("frozen_river",             RadarTier.UNCOMMON, Items.ICE),
    LUKEWARM_OCEAN            ("lukewarm_ocean",           RadarTier.UNCOMMON, Items.TROPICAL_FISH),
    COLD_OCEAN                ("cold_ocean",               RadarTier.UNCOMMON, Items.COD),
    WARM_OCEAN                ("warm_ocean",               RadarTier.UNCOMMON, Items.BRAIN_CORAL_BLOCK),
    DEEP_OCEAN                ("deep_ocean",               RadarTier.UNCOMMON, Items.TRIDENT),
    WARPED_FOREST             ("warped_forest",            RadarTier.UNCOMMON, Level.NETHER, Items.WARPED_STEM),
    CRIMSON_FOREST            ("crimson_forest",           RadarTier.UNCOMMON, Level.NETHER, Items.CRIMSON_STEM),

    // RARE
    SUNFLOWER_PLAINS     ("sunflower_plains",     RadarTier.RARE, Items.SUNFLOWER),
    BAMBOO_JUNGLE        ("bamboo_jungle",        RadarTier.RARE, Items.BAMBOO),
    ICE_SPIKES           ("ice_spikes",           RadarTier.RARE, Items.BLUE_ICE),
    ERODED_BADLANDS      ("eroded_badlands",      RadarTier.RARE, Items.RED_SANDSTONE),
    CHERRY_GROVE         ("cherry_grove",         RadarTier.RARE, Items.CHERRY_LOG),
    JAGGED_PEAKS         ("jagged_peaks",         RadarTier.RARE, Items.CALCITE),
    FROZEN_PEAKS         ("frozen_peaks",         RadarTier.RARE, Items.PACKED_ICE),
    STONY_PEAKS          ("stony_peaks",          RadarTier.RARE, Items.TUFF),
    LUSH_CAVES           ("lush_caves",           RadarTier.RARE, Items.GLOW_BERRIES),
    DRIPSTONE_CAVES      ("dripstone_caves",      RadarTier.RARE, Items.POINTED_DRIPSTONE),
    FROZEN_OCEAN         ("frozen_ocean",         RadarTier.RARE, Items.ICE),
    DEEP_FROZEN_OCEAN    ("deep_frozen_ocean",    RadarTier.RARE, Items.BLUE_ICE),
    DEEP_LUKEWARM_OCEAN  ("deep_lukewarm_ocean",  RadarTier.RARE, Items.PUFFERFISH),
    DEEP_COLD_OCEAN      ("deep_cold_ocean",      RadarTier.RARE, Items.SALMON),
    SOUL_SAND_VALLEY     ("soul_sand_valley",     RadarTier.RARE, Level.NETHER, Items.SOUL_SAND),
    BASALT_DELTAS        ("basalt_deltas",        RadarTier.RARE, Level.NETHER, Items.BASALT),

    // VERY_RARE
    MUSHROOM_FIELDS      ("mushroom_fields",      RadarTier.VERY_RARE, Items.RED_MUSHROOM_BLOCK),
    DEEP_DARK            ("deep_dark",            RadarTier.VERY_RARE, Items.SCULK),
    /**
     * THE_END plus these four End constants give five End buttons; the remaining 51 constants have
     * no dimension and fill the overworld grid.
     */
    END_HIGHLANDS        ("end_highlands",        RadarTier.VERY_RARE, Level.END, Items.PURPUR_BLOCK),
    END_MIDLANDS         ("end_midlands",         RadarTier.VERY_RARE, Level.END, Items.END_STONE_BRICKS),
    END_BARRENS          ("end_barrens",          RadarTier.VERY_RARE, Level.END, Items.END_STONE),
    SMALL_END_ISLANDS    ("small_end_islands",    RadarTier.VERY_RARE, Level.END, Items.ENDER_PEARL);

    /**
     * The vanilla biome path; it also serves as the byId lookup key and the translation key
     * suffix, and byId returns the first constant whose id matches.
     */
    private final String id;
    private final RadarTier tier;
    private final ResourceKey<Biome> biomeKey;
    /** 该枚举对应群系是否仅存在于某一维度；empty 表示只存在于主世界。 */
    private final Optional<ResourceKey<Level>> dimension;
    /**
     * Built once per constant; getIcon hands out this same instance rather than a copy.
     */
    private final ItemStack icon;

    /** 主世界群系便利构造。 */
    BiomeType(String id, RadarTier tier, Item iconItem) {
        // A null dimension becomes an empty Optional, which marks an overworld-only biome.
        this(id, tier, null, iconItem);
    }

    /** 显式指定所属维度构造（nullable）。 */
    BiomeType(String id, RadarTier tier, ResourceKey<Level> dimension, Item iconItem) {
        this.id = id;
        this.tier = tier;
        // For example, id "plains" yields the key minecraft:plains in the biome registry.
        this.biomeKey = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(id));
        // The three-argument constructor passes null here, which becomes empty and marks an
        // overworld-only biome.
        this.dimension = Optional.ofNullable(dimension);
        this.icon = new ItemStack(iconItem);
    }

    public String getId() { return id; }
    public RadarTier getTier() { return tier; }
    public ResourceKey<Biome> getBiomeKey() { return biomeKey; }

    /**
     * 该群系在指定维度是否可激活。
     */
    public boolean isAvailableIn(ResourceKey<Level> dimensionKey) {
        // NETHER_WASTES holds Level.NETHER, so only that key matches; PLAINS holds empty, so
        // orElse matches only Level.OVERWORLD. A null or any other dimension key yields false in
        // both branches, so no constant shows there.
        return dimension
                .map(d -> d.equals(dimensionKey))
                .orElse(Level.OVERWORLD.equals(dimensionKey));
    }

    /**
     * Reads the config map entry for this tier on every call, so biomeMaxRange must hold an entry
     * for each RadarTier.
     */
    public int getMaxRange() { return OreRadarServerConfig.CONFIG.biomeMaxRange.get(tier).get(); }
    /**
     * Same per-call lookup as getMaxRange, taken from the drain multiplier map.
     */
    public double getDrainMultiplier() { return OreRadarServerConfig.CONFIG.biomeDrainMultiplier.get(tier).get(); }

    public Component getDisplayName() {
        // For example, PLAINS yields the key biome.oreradar.plains.
        return Component.translatable("biome.oreradar." + id);
    }

    public ItemStack getIcon() {
        return icon;
    }

    /**
     * A linear scan over values(). Null or empty ids return empty before the scan, so stack data
     * with no selection maps to no biome, as does any id that matches no constant.
     */
    public static Optional<BiomeType> byId(String id) {
        if (id == null || id.isEmpty()) return Optional.empty();
        for (BiomeType t : values()) {
            if (t.id.equals(id)) return Optional.of(t);
        }
        return Optional.empty();
    }
}
