// Plain stand-in for NeoForge's IPayloadContext (stubs/, not NeoForge's code).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the ServerPlayer for server-bound payloads. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
