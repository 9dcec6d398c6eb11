package com.valtemex.oreradar.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Data component stored on a Biome Radar item.
 *
 * <p>{@code biomeId} is the id string of the target biome, with an empty string meaning "not yet configured";
 * {@code range} is the search radius in blocks.</p>
 */
public record BiomeRadarData(String biomeId, int range) {

    /**
     * An empty id means no biome has been picked yet. 128 is the same default range the Structure
     * Radar uses.
     */
    public static final BiomeRadarData DEFAULT = new BiomeRadarData("", 128);

    /**
     * Field names "biome" and "range" are the keys used when the item is saved. Renaming them
     * would stop existing saves from decoding.
     */
    public static final Codec<BiomeRadarData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("biome").forGetter(BiomeRadarData::biomeId),
            Codec.INT.fieldOf("range").forGetter(BiomeRadarData::range)
    ).apply(instance, BiomeRadarData::new));

    /**
     * Field order here fixes the wire layout of id then range, and the client and server must
     * agree on it.
     */
    public static final StreamCodec<ByteBuf, BiomeRadarData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BiomeRadarData::biomeId,
            ByteBufCodecs.VAR_INT, BiomeRadarData::range,
            BiomeRadarData::new
    );
}
