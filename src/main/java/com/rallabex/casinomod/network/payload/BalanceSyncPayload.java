/*
 * Wraps a single long balance as a custom network payload, identified by the
 * casinomod:balance_sync type and written as one variable-length long.
 */
package com.rallabex.casinomod.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries a player's current balance. */
public record BalanceSyncPayload(long balance) implements CustomPacketPayload {

    public static final Type<BalanceSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("casinomod", "balance_sync"));

    /**
     * VAR_LONG uses few bytes for small non-negative balances; a negative balance still
     * round-trips but takes the full ten bytes.
     */
    public static final StreamCodec<ByteBuf, BalanceSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_LONG, BalanceSyncPayload::balance,
                    BalanceSyncPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
