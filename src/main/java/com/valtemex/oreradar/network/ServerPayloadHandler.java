/*
 * Applies a client request to change a held ore radar's target ore and range. The work runs on the
 * main server thread via enqueueWork, and the request is ignored unless the chosen hand holds an
 * OreRadarItem. The requested range is clamped between 4 and the ore's tier ceiling from config
 * before the id and range are written to the stack's ore radar data component.
 */
package com.valtemex.oreradar.network;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.OreRadarData;
import com.valtemex.oreradar.item.OreRadarItem;
import com.valtemex.oreradar.ore.OreType;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {
    private static final int MIN_RANGE = 4;
    private static final int FALLBACK_MAX_RANGE = 64;

    public static void handle(SetOreRadarDataPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            InteractionHand hand = payload.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (!(stack.getItem() instanceof OreRadarItem)) {
                return;
            }
            Optional<OreType> type = OreType.byId(payload.oreId());
            // An unrecognised ore id gets the 64 ceiling instead of being rejected. For example,
            // range 100 becomes 64 and range 0 becomes 4.
            int maxRange = type.map(OreType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
            int range = Mth.clamp(payload.range(), MIN_RANGE, maxRange);
            stack.set(ModDataComponents.ORE_RADAR_DATA.get(), new OreRadarData(payload.oreId(), range));
        });
    }
}
