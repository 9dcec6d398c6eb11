// Stand-in for DataFixerUpper's MapCodec: encodes a value into, and decodes it from, entries of a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> into);

    /** @throws IllegalArgumentException if a key is missing or holds a value of the wrong shape */
    public abstract A decode(Map<String, Object> from);

    /** Pairs this field with how to read it from the record, for RecordCodecBuilder's group. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
