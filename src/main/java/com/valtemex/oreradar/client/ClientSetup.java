/*
 * Binds each of the three radar menu types to its screen constructor when RegisterMenuScreensEvent
 * fires on the mod bus. Dist.CLIENT limits registration to the client side, so these screen
 * classes are not referenced on a dedicated server. Each lambda only forwards the menu, the player
 * inventory and the title.
 */
package com.valtemex.oreradar.client;

import com.valtemex.oreradar.OreRadarMod;
import com.valtemex.oreradar.menu.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = OreRadarMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each factory gets the menu of its own type, so a menu type paired with the wrong screen
        // does not compile.
        event.register(ModMenuTypes.ORE_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new OreRadarScreen(menu, playerInventory, title));
        event.register(ModMenuTypes.STRUCTURE_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new StructureRadarScreen(menu, playerInventory, title));
        event.register(ModMenuTypes.BIOME_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new BiomeRadarScreen(menu, playerInventory, title));
    }
}
