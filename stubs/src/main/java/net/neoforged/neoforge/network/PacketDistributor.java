// Plain stand-in for NeoForge's PacketDistributor (stubs/, not NeoForge's code): the client and
// the server run in this one process, so a sent payload is delivered at once.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer receiver = Minecraft.getInstance().getServerPlayer();
        NetworkRegistry.deliver(payload, true, receiver);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, receiver);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        var receiver = Minecraft.getInstance().player;
        NetworkRegistry.deliver(payload, false, receiver);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, false, receiver);
    }

    private PacketDistributor() {}
}
