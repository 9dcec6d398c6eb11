/*
 * Registers the three radar menu types under the "oreradar" namespace. Each client factory reads
 * the hand boolean and then the battery stack from the open packet's extra data, and passes both
 * to that menu's client constructor. The sender has to write the two values in that same order,
 * because the reads consume the buffer in sequence.
 */
package com.valtemex.oreradar.menu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    /**
     * Every menu constructor calls get() on one of these holders, which only resolves after this
     * register has run.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(BuiltInRegistries.MENU, "oreradar");

    public static final DeferredHolder<MenuType<?>, MenuType<OreRadarMenu>> ORE_RADAR_MENU =
            MENU_TYPES.register("ore_radar_menu",
                    () -> IMenuTypeExtension.create((containerId, playerInventory, extraData) -> {
                        // The hand is read before the battery because the buffer is consumed in
                        // order.
                        InteractionHand hand = readHand(extraData);
                        ItemStack battery = readBattery(extraData);
                        return new OreRadarMenu(containerId, playerInventory, hand, battery);
                    }));

    public static final DeferredHolder<MenuType<?>, MenuType<StructureRadarMenu>> STRUCTURE_RADAR_MENU =
            MENU_TYPES.register("structure_radar_menu",
                    () -> IMenuTypeExtension.create((containerId, playerInventory, extraData) -> {
                        InteractionHand hand = readHand(extraData);
                        ItemStack battery = readBattery(extraData);
                        return new StructureRadarMenu(containerId, playerInventory, hand, battery);
                    }));

    public static final DeferredHolder<MenuType<?>, MenuType<BiomeRadarMenu>> BIOME_RADAR_MENU =
            MENU_TYPES.register("biome_radar_menu",
                    () -> IMenuTypeExtension.create((containerId, playerInventory, extraData) -> {
                        InteractionHand hand = readHand(extraData);
                        ItemStack battery = readBattery(extraData);
                        return new BiomeRadarMenu(containerId, playerInventory, hand, battery);
                    }));

    // true is sent for the main hand, false for the off hand
    private static InteractionHand readHand(RegistryFriendlyByteBuf extraData) {
        return extraData.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    private static ItemStack readBattery(RegistryFriendlyByteBuf extraData) {
        // OPTIONAL_STREAM_CODEC accepts an empty stack, so a radar with no battery still opens,
        // and the client constructor then leaves the slot empty.
        return ItemStack.OPTIONAL_STREAM_CODEC.decode(extraData);
    }
}
