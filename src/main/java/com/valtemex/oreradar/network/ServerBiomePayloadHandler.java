/*
 * Applies a client request to change a held biome radar's target and range. handle moves the work
 * onto the main server thread and picks the hand named in the payload. It drops the request unless
 * that hand holds a BiomeRadarItem. It then clamps the requested range and stores the id and range
 * in the stack's biome radar data component.
 */
package com.valtemex.oreradar.network;

import com.valtemex.oreradar.biome.BiomeType;
import com.valtemex.oreradar.data.BiomeRadarData;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.item.BiomeRadarItem;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerBiomePayloadHandler {
    private static final int MIN_RANGE = 16;
    private static final int FALLBACK_MAX_RANGE = 512;

    public static void handle(SetBiomeRadarDataPayload payload, IPayloadContext context) {
        // enqueueWork runs the lambda on the main thread, so reading and changing the player's
        // held stack does not race the game tick.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            InteractionHand hand = payload.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (!(stack.getItem() instanceof BiomeRadarItem)) {
                return;
            }
            Optional<BiomeType> type = BiomeType.byId(payload.biomeId());
            // An unknown or empty biome id falls back to a 512 ceiling and is still stored as
            // sent. For example, a requested 4 becomes 16 and 9000 becomes 512.
            int maxRange = type.map(BiomeType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
            int range = Mth.clamp(payload.range(), MIN_RANGE, maxRange);
            stack.set(ModDataComponents.BIOME_RADAR_DATA.get(), new BiomeRadarData(payload.biomeId(), range));
        });
    }
}
