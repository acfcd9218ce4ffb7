/*
 * Plays mod sounds on the local client as non-positional UI sounds at full volume, resolving each
 * registered sound holder just before it plays. The public methods pick the sound and its pitch.
 */
package com.rallabex.casinomod.client;

import com.rallabex.casinomod.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Thin client-side helper for playing UI-feedback sounds.
 */
public final class CasinoSounds {

    private CasinoSounds() {}

    private static void play(SoundEvent event, float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(event, pitch, 1f));
    }

    private static void play(DeferredHolder<SoundEvent, SoundEvent> holder, float pitch) {
        play(holder.get(), pitch);
    }

    /**
     * Math.random() lies in [0, 1), so this pitch falls between 0.9 and just under 1.2. Chip
     * reaches just under 1.3, and peg spans 0.8 to just under 1.4, so each repeat varies slightly.
     */
    public static void spinTick() { play(ModSounds.SPIN_TICK, 0.9f + (float) Math.random() * 0.3f); }
    public static void stopTick() { play(ModSounds.STOP_TICK, 1.0f); }
    public static void win() { play(ModSounds.WIN, 1.0f); }
    public static void jackpot() { play(ModSounds.JACKPOT, 1.0f); }
    public static void lose() { play(ModSounds.LOSE, 1.0f); }
    public static void chip() { play(ModSounds.CHIP, 0.9f + (float) Math.random() * 0.4f); }
    public static void card() { play(ModSounds.CARD, 0.9f + (float) Math.random() * 0.3f); }
    public static void peg() { play(ModSounds.PEG, 0.8f + (float) Math.random() * 0.6f); }
    public static void crashBoom() { play(ModSounds.CRASH_BOOM, 1.0f); }
    public static void click() { play(ModSounds.CLICK, 1.0f); }
}
