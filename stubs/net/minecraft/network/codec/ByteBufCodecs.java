// Stand-in for Minecraft's ByteBufCodecs: the game's wire encodings of booleans, VarInts and strings.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            return readVarInt(buffer);
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            writeVarInt(buffer, value);
        }
    };

    /** A VarInt byte count, then the UTF-8 bytes; at most 32767 chars, as the game allows. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        private static final int MAX_CHARS = 32767;
        // A char takes at most 3 UTF-8 bytes (a surrogate pair takes 4 for 2 chars).
        private static final int MAX_BYTES = MAX_CHARS * 3;

        @Override
        public String decode(ByteBuf buffer) {
            int length = readVarInt(buffer);
            if (length < 0 || length > MAX_BYTES) {
                // Throws IllegalStateException here; the game throws netty's DecoderException.
                throw new IllegalStateException("String byte length " + length + " is outside 0.." + MAX_BYTES);
            }
            if (length > buffer.readableBytes()) {
                throw new IllegalStateException("String of " + length + " bytes but only "
                        + buffer.readableBytes() + " readable");
            }
            String value = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (value.length() > MAX_CHARS) {
                throw new IllegalStateException("String too long (" + value.length() + " > " + MAX_CHARS + " chars)");
            }
            return value;
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            if (value.length() > MAX_CHARS) {
                // IllegalArgumentException here; the game throws netty's EncoderException.
                throw new IllegalArgumentException("String too long (" + value.length() + " > " + MAX_CHARS + " chars)");
            }
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    /** 7 bits a byte, lowest group first, high bit set when more bytes follow. */
    private static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    /** Reads at most 5 bytes, enough for 32 bits; a 5th byte that says "more" is corrupt data. */
    private static int readVarInt(ByteBuf buffer) {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }
}
