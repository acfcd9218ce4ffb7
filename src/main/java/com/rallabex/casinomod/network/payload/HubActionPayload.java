/*
 * Holds a hub action name, an item id string and an int amount, encoded as two UTF-8 strings
 * followed by a variable-length int.
 */
package com.rallabex.casinomod.network.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A named hub action with an item id and an amount. */
public record HubActionPayload(String action, String itemId, int amount) implements CustomPacketPayload {

    public static final Type<HubActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("casinomod", "hub_action"));

    public static final StreamCodec<ByteBuf, HubActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, HubActionPayload::action,
                    ByteBufCodecs.STRING_UTF8, HubActionPayload::itemId,
                    ByteBufCodecs.VAR_INT,     HubActionPayload::amount,
                    HubActionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
