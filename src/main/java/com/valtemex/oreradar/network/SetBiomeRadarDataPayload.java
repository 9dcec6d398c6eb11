/*
 * Carries a biome radar setting from client to server: the biome id, the requested range, and
 * whether the radar is in the main hand (false means the off hand). The codec below serialises it,
 * and the server handler validates the range.
 */
package com.valtemex.oreradar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetBiomeRadarDataPayload(String biomeId, int range, boolean mainHand) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetBiomeRadarDataPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("oreradar", "set_biome_radar_data"));
    /**
     * Fields are encoded and decoded in this order: UTF-8 id, variable-length int range, then a
     * boolean hand flag. Reordering them breaks decoding against a peer using the old order.
     */
    public static final StreamCodec<ByteBuf, SetBiomeRadarDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SetBiomeRadarDataPayload::biomeId,
            ByteBufCodecs.VAR_INT, SetBiomeRadarDataPayload::range,
            ByteBufCodecs.BOOL, SetBiomeRadarDataPayload::mainHand,
            SetBiomeRadarDataPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
