/*
 * Carries a structure radar setting from client to server: the structure id, the requested range,
 * and whether the radar is in the main hand (false means the off hand). The codec below serialises
 * it, and the server handler clamps the range.
 */
package com.valtemex.oreradar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetStructureRadarDataPayload(String structureId, int range, boolean mainHand) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetStructureRadarDataPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("oreradar", "set_structure_radar_data"));
    /**
     * Encoding order is UTF-8 id, variable-length int range, then a boolean hand flag. Both sides
     * must use this codec for the bytes to line up.
     */
    public static final StreamCodec<ByteBuf, SetStructureRadarDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SetStructureRadarDataPayload::structureId,
            ByteBufCodecs.VAR_INT, SetStructureRadarDataPayload::range,
            ByteBufCodecs.BOOL, SetStructureRadarDataPayload::mainHand,
            SetStructureRadarDataPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
