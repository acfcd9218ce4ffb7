/*
 * Bundles a game outcome for one action: the game, the action name, an int array of result data,
 * the resulting balance and a text message. The codec writes these five fields in declaration
 * order, with the game as its enum name and the balance as a variable-length long.
 */
package com.rallabex.casinomod.network.payload;

import com.rallabex.casinomod.network.CasinoStreamCodecs;
import com.rallabex.casinomod.util.CasinoGame;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A game result with extra data, the new balance and a message. */
public record GameResultPayload(CasinoGame game, String action, int[] data, long newBalance, String message)
        implements CustomPacketPayload {

    public static final Type<GameResultPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("casinomod", "game_result"));

    public static final StreamCodec<ByteBuf, GameResultPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.map(CasinoGame::valueOf, Enum::name), GameResultPayload::game,
                    ByteBufCodecs.STRING_UTF8, GameResultPayload::action,
                    CasinoStreamCodecs.INT_ARRAY, GameResultPayload::data,
                    ByteBufCodecs.VAR_LONG, GameResultPayload::newBalance,
                    ByteBufCodecs.STRING_UTF8, GameResultPayload::message,
                    GameResultPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
