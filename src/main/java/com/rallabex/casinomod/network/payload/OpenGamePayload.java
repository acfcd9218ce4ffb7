/*
 * Names a target screen as a bare string in a custom payload of type casinomod:open_game; the
 * codec accepts any string on decode, so interpreting the target falls to the receiver.
 */
package com.rallabex.casinomod.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Names a game screen to open. */
public record OpenGamePayload(String target) implements CustomPacketPayload {

    public static final Type<OpenGamePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("casinomod", "open_game"));

    public static final StreamCodec<ByteBuf, OpenGamePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, OpenGamePayload::target,
                    OpenGamePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
