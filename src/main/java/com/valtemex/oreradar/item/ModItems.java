/*
 * Registers the three radar items and the radar battery under the "oreradar" namespace through one
 * deferred register; each radar is limited to a stack of one, and the battery's durability serves
 * as its stored charge.
 */
package com.valtemex.oreradar.item;

import com.valtemex.oreradar.data.BatteryConstants;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("oreradar");

    public static final DeferredItem<OreRadarItem> ORE_RADAR =
            ITEMS.registerItem("ore_radar", OreRadarItem::new,
                    new Item.Properties().stacksTo(1));

    public static final DeferredItem<StructureRadarItem> STRUCTURE_RADAR =
            ITEMS.registerItem("structure_radar", StructureRadarItem::new,
                    new Item.Properties().stacksTo(1));

    public static final DeferredItem<BiomeRadarItem> BIOME_RADAR =
            ITEMS.registerItem("biome_radar", BiomeRadarItem::new,
                    new Item.Properties().stacksTo(1));

    /**
     * Durability is the charge that BiomeRadarItem spends through hurtAndBreak, so capacity here
     * sets how long a battery lasts; giving durability also limits the battery to stacks of one.
     */
    public static final DeferredItem<RadarBatteryItem> RADAR_BATTERY =
            ITEMS.registerItem("radar_battery", RadarBatteryItem::new,
                    new Item.Properties().durability(BatteryConstants.batteryCapacity()));
}
