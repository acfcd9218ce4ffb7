/*
 * Registers the mod's three client-to-server and three server-to-client payload types, each with
 * its codec and handler, under one protocol version. Every handler passes its work to enqueueWork,
 * so payload processing runs on the game's main thread rather than the network thread.
 * Server-bound payloads go to ServerPayloadHandler and client-bound ones go to
 * ClientPayloadHandler.
 */
package com.rallabex.casinomod.network;

import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.network.payload.BalanceSyncPayload;
import com.rallabex.casinomod.network.payload.CasinoActionPayload;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.network.payload.HubActionPayload;
import com.rallabex.casinomod.network.payload.ItemValueSyncPayload;
import com.rallabex.casinomod.network.payload.OpenGamePayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registra os handlers dos payloads cliente/servidor.
 */
public class NetworkHandler {

    public static void register(RegisterPayloadHandlersEvent event) {
        // This version string applies to every payload registered through this registrar below.
        PayloadRegistrar registrar = event.registrar("1");

        // Opening a game, in-game actions and hub actions each arrive as separate server-bound
        // payloads with their own handler method.
        registrar.playToServer(
                OpenGamePayload.TYPE,
                OpenGamePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The pattern check skips the call when the sender is not a ServerPlayer, so
                    // the server handlers only ever receive a server-side player.
                    if (context.player() instanceof ServerPlayer sp) {
                        ServerPayloadHandler.handleOpenGame(sp, payload);
                    }
                })
        );

        registrar.playToServer(
                CasinoActionPayload.TYPE,
                CasinoActionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        ServerPayloadHandler.handleAction(sp, payload);
                    }
                })
        );

        registrar.playToServer(
                HubActionPayload.TYPE,
                HubActionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        ServerPayloadHandler.handleHubAction(sp, payload);
                    }
                })
        );

        // Client-bound payloads need no player check and go straight to the client handler once
        // the work runs on the main thread.
        registrar.playToClient(
                BalanceSyncPayload.TYPE,
                BalanceSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleBalanceSync(payload))
        );

        registrar.playToClient(
                GameResultPayload.TYPE,
                GameResultPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleGameResult(payload))
        );

        registrar.playToClient(
                ItemValueSyncPayload.TYPE,
                ItemValueSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleItemValueSync(payload))
        );
    }
}
