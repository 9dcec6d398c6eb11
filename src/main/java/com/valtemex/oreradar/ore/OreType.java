/*
 * Lists the ores a radar can search for, each with a string id, a rarity tier, the dimensions it
 * may be searched in and the blocks that count as a hit. Range ceilings and drain multipliers are
 * not stored per ore but read from server config by tier on each call. Display name and icon come
 * from the first listed block, except that an ore with a nether display block shows that block in
 * the nether. byId maps ids received over the network back to constants.
 */
package com.valtemex.oreradar.ore;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.data.RadarTier;

import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public enum OreType {
    COAL(
            "coal",
            RadarTier.COMMON,
            Blocks.COAL_ORE,
            Blocks.DEEPSLATE_COAL_ORE),
    IRON(
            "iron",
            RadarTier.COMMON,
            Blocks.IRON_ORE,
            Blocks.DEEPSLATE_IRON_ORE),
    COPPER(
            "copper",
            RadarTier.COMMON,
            Blocks.COPPER_ORE,
            Blocks.DEEPSLATE_COPPER_ORE),
    REDSTONE(
            "redstone",
            RadarTier.UNCOMMON,
            Blocks.REDSTONE_ORE,
            Blocks.DEEPSLATE_REDSTONE_ORE),
    LAPIS(
            "lapis",
            RadarTier.UNCOMMON,
            Blocks.LAPIS_ORE,
            Blocks.DEEPSLATE_LAPIS_ORE),
    /**
     * GOLD uses the NetherDisplay constructor, so it is searchable in the overworld and the
     * nether. It shows nether gold ore in the nether, while all three blocks match everywhere.
     */
    GOLD(
            "gold",
            RadarTier.UNCOMMON,
            new NetherDisplay(Blocks.NETHER_GOLD_ORE),
            Blocks.GOLD_ORE,
            Blocks.DEEPSLATE_GOLD_ORE,
            Blocks.NETHER_GOLD_ORE),
    DIAMOND(
            "diamond",
            RadarTier.RARE,
            Blocks.DIAMOND_ORE,
            Blocks.DEEPSLATE_DIAMOND_ORE),
    EMERALD(
            "emerald",
            RadarTier.RARE,
            Blocks.EMERALD_ORE,
            Blocks.DEEPSLATE_EMERALD_ORE),
    /**
     * Passing Level.NETHER makes quartz, and likewise ancient debris, available only in the
     * nether.
     */
    QUARTZ(
            "quartz",
            RadarTier.RARE,
            Level.NETHER,
            Blocks.NETHER_QUARTZ_ORE),
    ANCIENT_DEBRIS(
            "ancient_debris",
            RadarTier.VERY_RARE,
            Level.NETHER,
            Blocks.ANCIENT_DEBRIS);

    private final String id;
    private final RadarTier tier;
    private final Set<ResourceKey<Level>> dimensions;
    private final Block primaryBlock;
    private final Optional<Block> netherDisplayBlock;
    private final Set<Block> blocks;

    /**
     * The first block becomes the display block, so at least one block is required. Set.of rejects
     * duplicate blocks, which would make enum initialisation fail.
     */
    OreType(String id, RadarTier tier, Block... blocks) {
        this.id = id;
        this.tier = tier;
        this.dimensions = Set.of();
        this.primaryBlock = blocks[0];
        this.netherDisplayBlock = Optional.empty();
        this.blocks = Set.of(blocks);
    }

    /**
     * A null dimension gives an empty set, which isAvailableIn treats as overworld only.
     */
    OreType(String id, RadarTier tier, ResourceKey<Level> dimension, Block... blocks) {
        this.id = id;
        this.tier = tier;
        this.dimensions = dimension == null ? Set.of() : Set.of(dimension);
        this.primaryBlock = blocks[0];
        this.netherDisplayBlock = Optional.empty();
        this.blocks = Set.of(blocks);
    }

    OreType(String id, RadarTier tier, NetherDisplay display, Block... blocks) {
        this.id = id;
        this.tier = tier;
        this.dimensions = Set.of(Level.OVERWORLD, Level.NETHER);
        this.primaryBlock = blocks[0];
        this.netherDisplayBlock = Optional.of(display.netherBlock());
        this.blocks = Set.of(blocks);
    }

    /**
     * Wrapping the block in a record gives the third constructor a signature distinct from the
     * plain Block varargs one.
     */
    private record NetherDisplay(Block netherBlock) {
    }

    public String getId() {
        return id;
    }

    public RadarTier getTier() {
        return tier;
    }

    /**
     * An empty dimension set means overworld only; for example, COAL is available in the overworld
     * but not in the nether.
     */
    public boolean isAvailableIn(ResourceKey<Level> dimensionKey) {
        return dimensions.isEmpty() ? Level.OVERWORLD.equals(dimensionKey) : dimensions.contains(dimensionKey);
    }

    public int getMaxRange() {
        // Looked up on every call, so a config change applies without rebuilding the constants.
        // For example, DIAMOND reads the RARE entry.
        return OreRadarServerConfig.CONFIG.oreMaxRange.get(tier).get();
    }

    public double getDrainMultiplier() {
        return OreRadarServerConfig.CONFIG.oreDrainMultiplier.get(tier).get();
    }

    public Component getDisplayName(ResourceKey<Level> dimensionKey) {
        return displayBlock(dimensionKey).getName();
    }

    public boolean matches(BlockState state) {
        return blocks.contains(state.getBlock());
    }

    public ItemStack getIcon(ResourceKey<Level> dimensionKey) {
        return new ItemStack(displayBlock(dimensionKey));
    }

    private Block displayBlock(ResourceKey<Level> dimensionKey) {
        if (Level.NETHER.equals(dimensionKey) && netherDisplayBlock.isPresent()) {
            return netherDisplayBlock.get();
        }
        return primaryBlock;
    }

    /**
     * Matches ids exactly and case-sensitively over all constants. Null, empty or unknown ids give
     * empty, which the server handlers turn into their fallback ceiling.
     */
    public static Optional<OreType> byId(String id) {
        if (id == null || id.isEmpty()) {
            return Optional.empty();
        }
        for (OreType type : values()) {
            if (type.id.equals(id)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }
}
