// Plain stand-in for NeoForge's NetworkRegistry (stubs/, not NeoForge's code): the registered
// payload types of each direction. Sending encodes the payload into a buffer with its codec and
// the receiving side decodes it before its handler runs, as over a connection.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration<T>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, String version) {}

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();

    static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        Map<ResourceLocation, Registration<?>> map = toServer ? TO_SERVER : TO_CLIENT;
        if (map.putIfAbsent(type.id(), new Registration<>(codec, handler, version)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    /** Forgets every registration, for a fresh start of the game. */
    public static void clear() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    public static boolean isRegistered(ResourceLocation id, boolean toServer) {
        return (toServer ? TO_SERVER : TO_CLIENT).containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        Registration<T> reg = (Registration<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (reg == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        }
        ByteBuf buf = Unpooled.buffer();
        reg.codec().encode(buf, payload);
        T decoded = reg.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left unread bytes");
        buf.release();
        reg.handler().handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                // One thread plays both sides here, so the main thread is this one.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    private NetworkRegistry() {}
}
