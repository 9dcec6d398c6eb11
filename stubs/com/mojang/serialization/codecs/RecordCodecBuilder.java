// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record Codec from its fields' map codecs.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record O: how to get it from O, and how to store it in the record's map. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = Objects.requireNonNull(getter);
        this.codec = Objects.requireNonNull(codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** A codec that writes a record as a map of its fields, in group order, and reads it back. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> whole = builder.apply(new Instance<>()).codec;
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                whole.encode(Objects.requireNonNull(value, "record"), map);
                return map;
            }

            @Override
            @SuppressWarnings("unchecked")
            public O decode(Object value) {
                if (value instanceof Map<?, ?> map) {
                    return whole.decode((Map<String, Object>) map);
                }
                throw new IllegalArgumentException("Not a map: " + value);
            }
        };
    }

    /** What create's function receives to group the record's fields. */
    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * This takes only two fields, where DFU's Instance can group up to sixteen.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    /** Two grouped fields, waiting for the constructor that combines them. */
    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;

        private P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            this.f1 = f1;
            this.f2 = f2;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            Objects.requireNonNull(instance);
            MapCodec<O> whole = new MapCodec<>() {
                @Override
                public void encode(O value, Map<String, Object> into) {
                    f1.codec.encode(f1.getter.apply(value), into);
                    f2.codec.encode(f2.getter.apply(value), into);
                }

                @Override
                public O decode(Map<String, Object> from) {
                    return constructor.apply(f1.codec.decode(from), f2.codec.decode(from));
                }
            };
            return new RecordCodecBuilder<>(Function.identity(), whole);
        }
    }
}
