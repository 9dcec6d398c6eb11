/*
 * Defines the structure kinds the radar can search for, each tied to a rarity tier, a structure
 * tag in the oreradar namespace, an optional home dimension and an icon stack. Range and drain are
 * read from the server config by tier on every call, not stored in the constant. The id string
 * feeds the tag, the translation key and the byId lookup alike.
 */
package com.valtemex.oreradar.structure;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.data.RadarTier;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public enum StructureType {
    /**
     * Entries built without a dimension get an empty one, which isAvailableIn treats as
     * overworld-only.
     */
    VILLAGE("village", RadarTier.COMMON, Items.EMERALD),
    RUINED_PORTAL("ruined_portal", RadarTier.COMMON, Items.OBSIDIAN),
    MINESHAFT("mineshaft", RadarTier.COMMON, Items.RAIL),
    SHIPWRECK("shipwreck", RadarTier.COMMON, Items.OAK_BOAT),
    OCEAN_RUIN("ocean_ruin", RadarTier.COMMON, Items.WET_SPONGE),
    DESERT_PYRAMID("desert_pyramid", RadarTier.COMMON, Items.SANDSTONE),
    JUNGLE_TEMPLE("jungle_temple", RadarTier.COMMON, Items.MOSSY_COBBLESTONE),
    IGLOO("igloo", RadarTier.COMMON, Items.SNOW_BLOCK),
    SWAMP_HUT("swamp_hut", RadarTier.COMMON, Items.CAULDRON),

    PILLAGER_OUTPOST("pillager_outpost", RadarTier.UNCOMMON, Items.CROSSBOW),
    OCEAN_MONUMENT("ocean_monument", RadarTier.UNCOMMON, Items.PRISMARINE),
    BURIED_TREASURE("buried_treasure", RadarTier.UNCOMMON, Items.MAP),
    NETHER_FORTRESS("nether_fortress", RadarTier.UNCOMMON, Level.NETHER, Items.NETHER_BRICK),
    NETHER_FOSSIL("nether_fossil", RadarTier.UNCOMMON, Level.NETHER, Items.BONE_BLOCK),

    WOODLAND_MANSION("woodland_mansion", RadarTier.RARE, Items.DARK_OAK_PLANKS),
    BASTION_REMNANT("bastion_remnant", RadarTier.RARE, Level.NETHER, Items.GOLD_BLOCK),
    STRONGHOLD("stronghold", RadarTier.RARE, Items.ENDER_EYE),
    TRAIL_RUINS("trail_ruins", RadarTier.RARE, Items.BRUSH),
    END_CITY("end_city", RadarTier.RARE, Level.END, Items.PURPUR_BLOCK),

    TRIAL_CHAMBERS("trial_chambers", RadarTier.VERY_RARE, Items.TRIAL_KEY),
    ANCIENT_CITY("ancient_city", RadarTier.VERY_RARE, Items.ECHO_SHARD);

    private final String id;
    private final RadarTier tier;
    private final TagKey<Structure> tag;
    private final Optional<ResourceKey<Level>> dimension;
    /**
     * Built once per constant; getIcon hands back this same stack.
     */
    private final ItemStack icon;

    StructureType(String id, RadarTier tier, Item iconItem) {
        this(id, tier, null, iconItem);
    }

    StructureType(String id, RadarTier tier, ResourceKey<Level> dimension, Item iconItem) {
        this.id = id;
        this.tier = tier;
        // For example, MINESHAFT gets the tag oreradar:mineshaft in the structure registry.
        this.tag = TagKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("oreradar", id));
        this.dimension = Optional.ofNullable(dimension);
        this.icon = new ItemStack(iconItem);
    }

    public String getId() { return id; }

    public RadarTier getTier() { return tier; }

    // Structures without an explicit dimension are only found in the overworld
    public boolean isAvailableIn(ResourceKey<Level> dimensionKey) {
        // NETHER_FORTRESS with the nether key matches its stored dimension and gives true; VILLAGE
        // with the end key has no dimension, so it compares overworld to end and gives false.
        return dimension.map(d -> d.equals(dimensionKey)).orElse(Level.OVERWORLD.equals(dimensionKey));
    }

    /**
     * Looked up per call by tier, so all types in one tier share a range.
     */
    public int getMaxRange() { return OreRadarServerConfig.CONFIG.structureMaxRange.get(tier).get(); }

    /**
     * Like the range, this is shared per tier and read fresh each time.
     */
    public double getDrainMultiplier() { return OreRadarServerConfig.CONFIG.structureDrainMultiplier.get(tier).get(); }

    public Component getDisplayName() {
        // ANCIENT_CITY, for instance, uses the key structure.oreradar.ancient_city.
        return Component.translatable("structure.oreradar." + id);
    }

    public TagKey<Structure> getTag() { return tag; }

    public ItemStack getIcon() { return icon; }

    /**
     * Scans every constant in order; a null, empty or unknown id returns empty instead of
     * throwing, and matching is case-sensitive.
     */
    public static Optional<StructureType> byId(String id) {
        if (id == null || id.isEmpty()) {
            return Optional.empty();
        }

        for (StructureType type : values()) {
            if (type.id.equals(id)) {
                return Optional.of(type);
            }
        }

        return Optional.empty();
    }
}
