/*
 * Registers six item data component types through one deferred register: three carry each radar's
 * settings record (target id plus range) and three carry the battery inserted into that radar as
 * an item stack. Every type is both persistent, saved through the record's Codec, and
 * network-synchronized through its StreamCodec, so client and server stacks hold the same values.
 * The holders resolve only after DATA_COMPONENTS has run its registration.
 */
package com.valtemex.oreradar.data;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    /**
     * The string keys below become ids in the "oreradar" namespace, such as
     * oreradar:ore_radar_data, so renaming one changes the saved component id.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "oreradar");

    /**
     * Saved with the fields "ore" and "range"; the stream codec writes the id as UTF-8 and the
     * range as a VarInt.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<OreRadarData>> ORE_RADAR_DATA =
            DATA_COMPONENTS.registerComponentType("ore_radar_data", builder -> builder
                    .persistent(OreRadarData.CODEC)
                    .networkSynchronized(OreRadarData.STREAM_CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<StructureRadarData>> STRUCTURE_RADAR_DATA =
            DATA_COMPONENTS.registerComponentType("structure_radar_data", builder -> builder
                    .persistent(StructureRadarData.CODEC)
                    .networkSynchronized(StructureRadarData.STREAM_CODEC));

    /**
     * Holds the Radar Battery item inserted into the radar as a real item stack. Empty stack = no battery inserted.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemStack>> ORE_RADAR_BATTERY =
            DATA_COMPONENTS.registerComponentType("ore_radar_battery", builder -> builder
                    .persistent(ItemStack.OPTIONAL_CODEC)
                    .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC));

    /**
     * The optional codecs accept an empty stack, which is how "no battery inserted" survives
     * saving and syncing.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemStack>> STRUCTURE_RADAR_BATTERY =
            DATA_COMPONENTS.registerComponentType("structure_radar_battery", builder -> builder
                    .persistent(ItemStack.OPTIONAL_CODEC)
                    .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC));

    /**
     * Same pattern as the ore and structure settings, with the biome id under the field "biome".
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BiomeRadarData>> BIOME_RADAR_DATA =
            DATA_COMPONENTS.registerComponentType("biome_radar_data", builder -> builder
                    .persistent(BiomeRadarData.CODEC)
                    .networkSynchronized(BiomeRadarData.STREAM_CODEC));

    /**
     * Battery slot of the Biome Radar, stored the same way as the other two radars' batteries.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemStack>> BIOME_RADAR_BATTERY =
            DATA_COMPONENTS.registerComponentType("biome_radar_battery", builder -> builder
                    .persistent(ItemStack.OPTIONAL_CODEC)
                    .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC));
}
