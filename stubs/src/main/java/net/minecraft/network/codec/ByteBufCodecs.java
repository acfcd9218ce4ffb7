// Plain stand-in for Minecraft's ByteBufCodecs (stubs/, not the game's code): variable-length
// ints and longs (7 bits a byte, high bit = more follows) and length-prefixed UTF-8 strings.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    private static final int MAX_STRING_BYTES = 32767 * 3;

    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(
            (buf, value) -> writeVar(buf, value),
            buf -> readVar(buf, 10));

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> writeVar(buf, value & 0xFFFFFFFFL),
            buf -> (int) readVar(buf, 5));

    /**
     * This stub checks only the byte count against 32767 * 3. Minecraft's string codec also
     * rejects a string longer than 32767 characters, both when writing it and after decoding it.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, value) -> {
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                if (bytes.length > MAX_STRING_BYTES) throw new IllegalArgumentException("String too big: " + bytes.length + " bytes");
                writeVar(buf, bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> {
                int length = (int) readVar(buf, 5);
                if (length < 0 || length > MAX_STRING_BYTES || length > buf.readableBytes()) {
                    throw new DecoderException("Bad string length " + length);
                }
                byte[] bytes = new byte[length];
                buf.readBytes(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            });

    private static void writeVar(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVar(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt/VarLong too big");
    }

    private ByteBufCodecs() {}
}
