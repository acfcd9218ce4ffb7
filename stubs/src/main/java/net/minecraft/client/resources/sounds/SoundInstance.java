// Plain stand-in for Minecraft's SoundInstance (stubs/, not the game's code).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getPitch();

    float getVolume();
}
