/*
 * Clears per-player radar cooldowns on logout by passing the departing player's UUID to
 * clearCooldown on each of the three radar item classes; the annotation registers this static
 * handler for this mod's id.
 */
package com.valtemex.oreradar;

import com.valtemex.oreradar.item.BiomeRadarItem;
import com.valtemex.oreradar.item.OreRadarItem;
import com.valtemex.oreradar.item.StructureRadarItem;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = OreRadarMod.MODID)
public class ModEvents {

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        OreRadarItem.clearCooldown(event.getEntity().getUUID());
        StructureRadarItem.clearCooldown(event.getEntity().getUUID());
        BiomeRadarItem.clearCooldown(event.getEntity().getUUID());
    }
}
