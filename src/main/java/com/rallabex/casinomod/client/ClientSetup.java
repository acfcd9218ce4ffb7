/*
 * Runs on the client's mod event bus and makes two registrations: each casino menu type is bound
 * to the screen that draws it, and the open-casino key is registered with the game. When the
 * server opens one of these menus, the client uses the matching factory to build the screen from
 * the synced menu, the player inventory and the title.
 */
package com.rallabex.casinomod.client;

import com.rallabex.casinomod.CasinoMod;
import com.rallabex.casinomod.client.screen.CashOutScreen;
import com.rallabex.casinomod.client.screen.CasinoScreen;
import com.rallabex.casinomod.client.screen.game.BlackjackScreen;
import com.rallabex.casinomod.client.screen.game.CoinFlipScreen;
import com.rallabex.casinomod.client.screen.game.CrashScreen;
import com.rallabex.casinomod.client.screen.game.MinesScreen;
import com.rallabex.casinomod.client.screen.game.PlinkoScreen;
import com.rallabex.casinomod.client.screen.game.RouletteScreen;
import com.rallabex.casinomod.client.screen.game.ScratchScreen;
import com.rallabex.casinomod.client.screen.game.SlotsScreen;
import com.rallabex.casinomod.menu.CashOutMenu;
import com.rallabex.casinomod.menu.CasinoMenu;
import com.rallabex.casinomod.menu.game.BlackjackMenu;
import com.rallabex.casinomod.menu.game.CoinFlipMenu;
import com.rallabex.casinomod.menu.game.CrashMenu;
import com.rallabex.casinomod.menu.game.MinesMenu;
import com.rallabex.casinomod.menu.game.PlinkoMenu;
import com.rallabex.casinomod.menu.game.RouletteMenu;
import com.rallabex.casinomod.menu.game.ScratchMenu;
import com.rallabex.casinomod.menu.game.SlotsMenu;
import com.rallabex.casinomod.registry.ModMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Binds registry {@link net.minecraft.world.inventory.MenuType}s to their
 * client {@link net.minecraft.client.gui.screens.Screen}s.
 */
@EventBusSubscriber(modid = CasinoMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory lambda declares its parameter types so it matches the generic signature for
        // that menu type. Calling get() works here because this event fires after the menu
        // registry has been populated.
        event.register(ModMenus.CASINO.get(), (CasinoMenu menu, Inventory inv, Component title) -> new CasinoScreen(menu, inv, title));
        event.register(ModMenus.CASH_OUT.get(), (CashOutMenu menu, Inventory inv, Component title) -> new CashOutScreen(menu, inv, title));
        event.register(ModMenus.COIN_FLIP.get(), (CoinFlipMenu menu, Inventory inv, Component title) -> new CoinFlipScreen(menu, inv, title));
        event.register(ModMenus.SLOTS.get(), (SlotsMenu menu, Inventory inv, Component title) -> new SlotsScreen(menu, inv, title));
        event.register(ModMenus.MINES.get(), (MinesMenu menu, Inventory inv, Component title) -> new MinesScreen(menu, inv, title));
        event.register(ModMenus.BLACKJACK.get(), (BlackjackMenu menu, Inventory inv, Component title) -> new BlackjackScreen(menu, inv, title));
        event.register(ModMenus.ROULETTE.get(), (RouletteMenu menu, Inventory inv, Component title) -> new RouletteScreen(menu, inv, title));
        event.register(ModMenus.PLINKO.get(), (PlinkoMenu menu, Inventory inv, Component title) -> new PlinkoScreen(menu, inv, title));
        event.register(ModMenus.SCRATCH.get(), (ScratchMenu menu, Inventory inv, Component title) -> new ScratchScreen(menu, inv, title));
        event.register(ModMenus.CRASH.get(), (CrashMenu menu, Inventory inv, Component title) -> new CrashScreen(menu, inv, title));
    }

    /**
     * Part of the same mod-bus subscriber, so it fires once during client startup.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Registering the mapping here lists it in the Controls screen. ModKeyMappings polls it
        // with consumeClick on each client tick through the game event bus and sends one hub
        // request per press.
        event.register(ModKeyMappings.OPEN_CASINO);
    }
}
