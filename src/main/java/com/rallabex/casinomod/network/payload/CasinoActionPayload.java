/*
 * Carries a game, an action name and integer arguments as one custom payload; the codec writes the
 * game as its enum constant name, then the action string, then the array through the shared
 * INT_ARRAY codec, and reads them back in that same order.
 */
package com.rallabex.casinomod.network.payload;

import com.rallabex.casinomod.network.CasinoStreamCodecs;
import com.rallabex.casinomod.util.CasinoGame;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A named action for a game, with integer arguments. */
public record CasinoActionPayload(CasinoGame game, String action, int[] args) implements CustomPacketPayload {

    public static final Type<CasinoActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("casinomod", "casino_action"));

    public static final StreamCodec<ByteBuf, CasinoActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.map(CasinoGame::valueOf, Enum::name), CasinoActionPayload::game,
                    ByteBufCodecs.STRING_UTF8, CasinoActionPayload::action,
                    CasinoStreamCodecs.INT_ARRAY, CasinoActionPayload::args,
                    CasinoActionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
