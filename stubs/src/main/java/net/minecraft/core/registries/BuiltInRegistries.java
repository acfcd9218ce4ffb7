// Plain stand-in for Minecraft's BuiltInRegistries (stubs/, not the game's code).
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);

    /** The registries the loader fires registration for, in order. */
    public static final List<Registry<?>> REGISTRIES = List.of(ITEM, MENU, SOUND_EVENT);

    private BuiltInRegistries() {}
}
