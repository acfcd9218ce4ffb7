// Plain stand-in for Minecraft's SimpleSoundInstance (stubs/, not the game's code).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation getLocation, float getPitch, float getVolume) implements SoundInstance {
    /** A sound at the listener, with no position, as menus play them. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), pitch, volume);
    }
}
