package com.rallabex.casinomod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/**
 * A single keybind that opens the casino menu - default H,
 * rebindable in the vanilla Controls settings like any other keybind.
 */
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
}
