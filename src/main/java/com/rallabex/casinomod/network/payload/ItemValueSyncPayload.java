/*
 * Sends item value configuration as one packed string alongside three integers: a default value
 * and the deposit and cash-out fee percentages. The codec writes the string first and then the
 * three integers in declaration order, each as a variable-length int; the layout of the packed
 * string is left to the code that builds and parses it.
 */
package com.rallabex.casinomod.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Item value config as a packed string, plus the default value and fee percentages.
 */
public record ItemValueSyncPayload(
        String  packed,
        int     defaultValue,
        int     depositFeePercent,
        int     cashOutFeePercent
) implements CustomPacketPayload {

    public static final Type<ItemValueSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("casinomod", "item_value_sync"));

    public static final StreamCodec<ByteBuf, ItemValueSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ItemValueSyncPayload::packed,
                    ByteBufCodecs.VAR_INT,     ItemValueSyncPayload::defaultValue,
                    ByteBufCodecs.VAR_INT,     ItemValueSyncPayload::depositFeePercent,
                    ByteBufCodecs.VAR_INT,     ItemValueSyncPayload::cashOutFeePercent,
                    ItemValueSyncPayload::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
