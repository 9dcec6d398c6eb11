/*
 * Mod entry point: the constructor registers the startup and server configs, attaches the item,
 * data component and menu registers to the mod event bus, and adds listeners for network
 * registration and creative tab filling. addCreative lists the four mod items only in the tools
 * and utilities tab.
 */
package com.valtemex.oreradar;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.config.OreRadarStartupConfig;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.item.ModItems;
import com.valtemex.oreradar.menu.ModMenuTypes;
import com.valtemex.oreradar.network.ModNetworking;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(OreRadarMod.MODID)
public class OreRadarMod {
    public static final String MODID = "oreradar";

    public OreRadarMod(IEventBus modEventBus, ModContainer container) {
        // 注册配置（先于所有注册表操作）
        container.registerConfig(ModConfig.Type.STARTUP, OreRadarStartupConfig.SPEC, "oreradar-startup.toml");
        container.registerConfig(ModConfig.Type.SERVER, OreRadarServerConfig.SPEC, "oreradar-server.toml");

        // 注册物品
        ModItems.ITEMS.register(modEventBus);
        // 注册自定义数据组件
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        // 注册菜单类型
        ModMenuTypes.MENU_TYPES.register(modEventBus);
        // 注册网络包
        modEventBus.addListener(ModNetworking::register);
        // A method reference to this instance, so the listener runs against the object built here.
        modEventBus.addListener(this::addCreative);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Every other tab key falls through untouched; within this tab the items appear in the
        // order they are accepted.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.ORE_RADAR);
            event.accept(ModItems.STRUCTURE_RADAR);
            event.accept(ModItems.BIOME_RADAR);
            event.accept(ModItems.RADAR_BATTERY);
        }
    }
}
