/*
 * Registers the mod's sound events in a casinomod sound register through one helper that derives
 * each event's id from its registry name. The ten holders resolve to variable-range events once
 * SOUNDS has taken part in registration.
 */
package com.rallabex.casinomod.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "casinomod");

    public static final DeferredHolder<SoundEvent, SoundEvent> SPIN_TICK =
            register("spin_tick");
    public static final DeferredHolder<SoundEvent, SoundEvent> STOP_TICK =
            register("stop_tick");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIN =
            register("win");
    public static final DeferredHolder<SoundEvent, SoundEvent> JACKPOT =
            register("jackpot");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOSE =
            register("lose");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHIP =
            register("chip");
    public static final DeferredHolder<SoundEvent, SoundEvent> CARD =
            register("card");
    public static final DeferredHolder<SoundEvent, SoundEvent> PEG =
            register("peg");
    /**
     * The field name differs from its id: this event is registered and played as casinomod:crash.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CRASH_BOOM =
            register("crash");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLICK =
            register("click");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        // The id is built once and captured by the supplier, so the registry name and the sound id
        // always match; createVariableRangeEvent makes the audible range follow playback volume
        // instead of a fixed distance.
        var id = ResourceLocation.fromNamespaceAndPath("casinomod", name);
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }
}
