// Stand-in for DataFixerUpper's Codec: encodes to and decodes from plain Java values.
package com.mojang.serialization;

import java.util.Map;
import java.util.Objects;

/** Plain values stand in for DFU's DynamicOps: String, Integer, Map<String, Object>. */
public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public Object encode(String value) {
            return Objects.requireNonNull(value, "string");
        }

        @Override
        public String decode(Object value) {
            if (value instanceof String s) {
                return s;
            }
            throw new IllegalArgumentException("Not a string: " + value);
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public Object encode(Integer value) {
            return Objects.requireNonNull(value, "int");
        }

        // Any whole number in int range is accepted, since parsers may hand back a Long or Double.
        @Override
        public Integer decode(Object value) {
            if (value instanceof Number n && n.doubleValue() == n.intValue()) {
                return n.intValue();
            }
            throw new IllegalArgumentException("Not an int: " + value);
        }
    };

    /**
     * This returns the encoded value itself, where DFU's Codec returns a DataResult that carries
     * errors instead of throwing.
     */
    Object encode(A value);

    /** @throws IllegalArgumentException if the value does not have the shape this codec reads */
    A decode(Object value);

    /** This codec as the value of the given key in a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                into.put(name, codec.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                if (!from.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + from);
                }
                return codec.decode(from.get(name));
            }
        };
    }
}
