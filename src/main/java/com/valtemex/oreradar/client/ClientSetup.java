package com.valtemex.oreradar.client;

import com.valtemex.oreradar.OreRadarMod;
import com.valtemex.oreradar.menu.BiomeRadarMenu;
import com.valtemex.oreradar.menu.ModMenuTypes;
import com.valtemex.oreradar.menu.OreRadarMenu;
import com.valtemex.oreradar.menu.StructureRadarMenu;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = OreRadarMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each factory casts the generic menu to its concrete type; a menu type paired with the
        // wrong screen would throw here when opened.
        event.register(ModMenuTypes.ORE_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new OreRadarScreen((OreRadarMenu) menu, playerInventory, title));
        event.register(ModMenuTypes.STRUCTURE_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new StructureRadarScreen((StructureRadarMenu) menu, playerInventory, title));
        event.register(ModMenuTypes.BIOME_RADAR_MENU.get(),
                (menu, playerInventory, title) -> new BiomeRadarScreen((BiomeRadarMenu) menu, playerInventory, title));
    }
}
