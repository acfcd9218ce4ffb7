package com.rallabex.casinomod.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.rallabex.casinomod.CasinoMod;
import com.rallabex.casinomod.network.payload.OpenGamePayload;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * A single keybind that opens the casino menu - default H,
 * rebindable in the vanilla Controls settings like any other keybind.
 */
@EventBusSubscriber(modid = CasinoMod.MOD_ID, value = Dist.CLIENT)
public final class ModKeyMappings {

    /**
     * A translation key, so the language file must define it alongside the mapping's own name.
     */
    public static final String CATEGORY = "key.categories.casinomod";

    /**
     * KEYSYM means the default is matched as the GLFW key code for H.
     */
    public static final KeyMapping OPEN_CASINO = new KeyMapping(
            "key.casinomod.open_casino",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY);

    private ModKeyMappings() {}

    /**
     * Each click of the key asks the server to open the hub, which also syncs the balance.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        while (OPEN_CASINO.consumeClick()) {
            PacketDistributor.sendToServer(new OpenGamePayload("hub"));
        }
    }
}
