package com.valtemex.oreradar.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Data component stored on an Ore Radar item.
 * Persists the ore's string registry ID, independent of registry numeric IDs,
 * plus the user-configured search {@code range}.
 */
public record OreRadarData(String oreId, int range) {

    /**
     * An empty oreId means no ore has been chosen. The default range of 16 blocks matches the
     * smallest tier default, the VERY_RARE maxRange.
     */
    public static final OreRadarData DEFAULT = new OreRadarData("", 16);

    /**
     * The keys "ore" and "range" are the saved field names. Changing them would make existing
     * items fail to decode.
     */
    public static final Codec<OreRadarData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("ore").forGetter(OreRadarData::oreId),
            Codec.INT.fieldOf("range").forGetter(OreRadarData::range)
    ).apply(instance, OreRadarData::new));

    /**
     * Range travels as a VarInt, so small non-negative values take only a byte or two.
     */
    public static final StreamCodec<ByteBuf, OreRadarData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OreRadarData::oreId,
            ByteBufCodecs.VAR_INT, OreRadarData::range,
            OreRadarData::new
    );
}
