// Stand-in for Minecraft's DataComponentType: a typed item component with its save and network codecs.
package net.minecraft.core.component;

import java.util.Objects;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    /** Null for a component that is not saved. */
    Codec<T> codec();

    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            // Throws without a network codec even when saved; the game derives one from the save
            // codec.
            Codec<T> savedWith = codec;
            // As in the game, a component that is not saved must at least be synced.
            StreamCodec<? super RegistryFriendlyByteBuf, T> syncedWith = Objects.requireNonNull(
                    streamCodec, "Missing network codec for a data component");
            return new DataComponentType<>() {
                @Override
                public Codec<T> codec() {
                    return savedWith;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                    return syncedWith;
                }
            };
        }
    }
}
