/*
 * Serializes int arrays for network payloads as a short length followed by each element as a
 * four-byte int.
 */
package com.rallabex.casinomod.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.codec.StreamCodec;

/** Codecs para arrays usados nos payloads. */
public final class CasinoStreamCodecs {

    /** Tamanho como short, seguido dos elementos como int. */
    public static final StreamCodec<ByteBuf, int[]> INT_ARRAY = StreamCodec.of(
            (ByteBuf buf, int[] arr) -> {
                buf.writeShort(arr.length);
                for (int v : arr) buf.writeInt(v);
            },
            (ByteBuf buf) -> {
                int len = buf.readUnsignedShort();
                // Checks the claimed length against the remaining bytes before allocating, e.g. a
                // length of 1000 needs 4000 bytes, so fewer readable bytes throw instead of
                // reading past the payload.
                if ((long) len * Integer.BYTES > buf.readableBytes()) {
                    throw new DecoderException("int array length " + len + " exceeds readable bytes " + buf.readableBytes());
                }
                int[] arr = new int[len];
                for (int i = 0; i < len; i++) arr[i] = buf.readInt();
                return arr;
            }
    );

    private CasinoStreamCodecs() {}
}
