/*
 * Battery whose durability serves as its charge. chargePercent turns remaining durability into a
 * 0–100 percentage. The tooltip shows it in green, yellow at 50 or below, or red at or below the
 * shared low-charge threshold, where a warning line is added. The radar uses the same percentage
 * to arm its low-battery beeps.
 */
package com.valtemex.oreradar.item;

import com.valtemex.oreradar.data.BatteryConstants;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Battery stored in an {@link OreRadarItem}'s {@code ORE_RADAR_BATTERY} component; it has no
 * right-click behavior of its own.
 */
public class RadarBatteryItem extends Item {
    public RadarBatteryItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        int percent = chargePercent(stack);
        tooltipComponents.add(Component.translatable("gui.oreradar.battery_charge", percent)
                .withStyle(chargeColor(percent)));
        if (percent <= BatteryConstants.lowChargeThresholdPercent()) {
            tooltipComponents.add(Component.translatable("gui.oreradar.battery_low").withStyle(ChatFormatting.RED));
        }
    }

    /** Remaining charge as a percentage, 0-100; an item without durability counts as full. */
    public static int chargePercent(ItemStack battery) {
        int max = battery.getMaxDamage();
        if (max <= 0) {
            return 100;
        }
        // Example with max 200 and damage 130: 70 left, round(35.0) = 35 percent.
        int remaining = max - battery.getDamageValue();
        return Mth.clamp(Math.round(100.0f * remaining / max), 0, 100);
    }

    private static ChatFormatting chargeColor(int percent) {
        // The low threshold is checked first, so it wins even when set above 50.
        if (percent <= BatteryConstants.lowChargeThresholdPercent()) {
            return ChatFormatting.RED;
        }
        if (percent <= 50) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.GREEN;
    }
}
