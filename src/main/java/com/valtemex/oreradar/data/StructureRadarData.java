package com.valtemex.oreradar.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Data component stored on a Structure Radar item.
 * Persists the target structure's id string (e.g. {@code "minecraft:stronghold"}), with an
 * empty string meaning "not yet configured", plus the user-configured search {@code range} in blocks.
 */
public record StructureRadarData(String structureId, int range) {

    /**
     * An empty structureId means nothing is configured yet. The 128-block default is below every
     * tier's default maxRange except VERY_RARE's 96.
     */
    public static final StructureRadarData DEFAULT = new StructureRadarData("", 128);

    /**
     * The keys "structure" and "range" are the saved field names and must stay stable for existing
     * items.
     */
    public static final Codec<StructureRadarData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("structure").forGetter(StructureRadarData::structureId),
            Codec.INT.fieldOf("range").forGetter(StructureRadarData::range)
    ).apply(instance, StructureRadarData::new));

    /**
     * Wire order is id string then VarInt range, and the decode side reads them back in that same
     * order.
     */
    public static final StreamCodec<ByteBuf, StructureRadarData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, StructureRadarData::structureId,
            ByteBufCodecs.VAR_INT, StructureRadarData::range,
            StructureRadarData::new
    );
}
