package com.valtemex.oreradar.network;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.StructureRadarData;
import com.valtemex.oreradar.item.StructureRadarItem;
import com.valtemex.oreradar.structure.StructureType;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Applies a client request to change a held structure radar's target and range. The work runs on
 * the main server thread, and the request is ignored unless the named hand holds a
 * StructureRadarItem. The structure type's configured maximum, or 512 for an unknown id, caps the
 * range, and 16 is the floor. The result is stored with the id in the stack's structure radar data
 * component.
 */
public class ServerStructurePayloadHandler {
    private static final int MIN_RANGE = 16;
    private static final int FALLBACK_MAX_RANGE = 512;

    public static void handle(SetStructureRadarDataPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            InteractionHand hand = payload.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (!(stack.getItem() instanceof StructureRadarItem)) {
                return;
            }
            Optional<StructureType> type = StructureType.byId(payload.structureId());
            int maxRange = type.map(StructureType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
            int range = Mth.clamp(payload.range(), MIN_RANGE, maxRange);
            // The id is stored as received even when byId found nothing; only the range is
            // corrected.
            stack.set(ModDataComponents.STRUCTURE_RADAR_DATA.get(), new StructureRadarData(payload.structureId(), range));
        });
    }
}
