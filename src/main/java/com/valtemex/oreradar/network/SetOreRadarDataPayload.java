/*
 * Carries an ore radar setting from client to server: the ore id, the requested range, and whether
 * the radar is in the main hand (false means the off hand). The codec below serialises it, and the
 * server handler clamps the range.
 */
package com.valtemex.oreradar.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetOreRadarDataPayload(String oreId, int range, boolean mainHand) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetOreRadarDataPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("oreradar", "set_ore_radar_data"));
    /**
     * Encoding order is id, range, hand; both sides must use this codec for the bytes to line up.
     */
    public static final StreamCodec<ByteBuf, SetOreRadarDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SetOreRadarDataPayload::oreId,
            ByteBufCodecs.VAR_INT, SetOreRadarDataPayload::range,
            ByteBufCodecs.BOOL, SetOreRadarDataPayload::mainHand,
            SetOreRadarDataPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
