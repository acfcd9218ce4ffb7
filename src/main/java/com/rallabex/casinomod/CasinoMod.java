/*
 * Entry point that wires the mod up. It registers the item, menu and sound registries and the
 * network payloads on the mod bus, and puts two items into the Tools and Utilities creative tab.
 * It also registers the server config, clearing the cached exchange rates whenever that config
 * loads or reloads, and hooks the session manager and command classes onto the game event bus.
 */
package com.rallabex.casinomod;

import com.rallabex.casinomod.command.CasinoCommand;
import com.rallabex.casinomod.data.ItemValues;
import com.rallabex.casinomod.network.NetworkHandler;
import com.rallabex.casinomod.registry.ModItems;
import com.rallabex.casinomod.registry.ModMenus;
import com.rallabex.casinomod.registry.ModSounds;
import com.rallabex.casinomod.session.GameSessionManager;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(CasinoMod.MOD_ID)
public class CasinoMod {

    public static final String MOD_ID = "casinomod";

    public CasinoMod(IEventBus modEventBus, ModContainer container) {
        ModItems.ITEMS.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);

        modEventBus.addListener(NetworkHandler::register);
        modEventBus.addListener(CasinoMod::addCreativeTabItems);

        CasinoConfig.register(container);
        // Exchange rates are parsed once and cached, so a loaded or edited config clears the cache.
        modEventBus.addListener(ModConfigEvent.Loading.class, event -> ItemValues.invalidateConfigCache());
        modEventBus.addListener(ModConfigEvent.Reloading.class, event -> ItemValues.invalidateConfigCache());

        // Registering the class rather than an instance subscribes only its static handler
        // methods.
        NeoForge.EVENT_BUS.register(GameSessionManager.class);
        NeoForge.EVENT_BUS.register(CasinoCommand.class);
    }

    private static void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // This event fires for every tab, so all other tabs are ignored.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.CASINO_PASS);
            event.accept(ModItems.CASINO_CHIP_TOKEN);
        }
    }
}
