/*
 * Registers the menu types for the casino screen, the cash-out screen and the eight game screens
 * under the casinomod namespace. Each entry is a DeferredHolder whose supplier builds a MenuType
 * from the menu class's constructor with the default feature flags, so a menu type exists only
 * once MENUS has been attached to the mod event bus and registration has run.
 */
package com.rallabex.casinomod.registry;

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

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    /**
     * Every menu type below is added to this register; calling get on a holder before registration
     * has completed fails.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "casinomod");

    /**
     * MenuType takes a factory of container id and player inventory, so each referenced
     * constructor must accept exactly those two arguments; a registry name such as casino becomes
     * casinomod:casino.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CasinoMenu>> CASINO =
            MENUS.register("casino", () -> new MenuType<>(CasinoMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<CashOutMenu>> CASH_OUT =
            MENUS.register("cash_out", () -> new MenuType<>(CashOutMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<CoinFlipMenu>> COIN_FLIP =
            MENUS.register("coin_flip", () -> new MenuType<>(CoinFlipMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<SlotsMenu>> SLOTS =
            MENUS.register("slots", () -> new MenuType<>(SlotsMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<MinesMenu>> MINES =
            MENUS.register("mines", () -> new MenuType<>(MinesMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<BlackjackMenu>> BLACKJACK =
            MENUS.register("blackjack", () -> new MenuType<>(BlackjackMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<RouletteMenu>> ROULETTE =
            MENUS.register("roulette", () -> new MenuType<>(RouletteMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<PlinkoMenu>> PLINKO =
            MENUS.register("plinko", () -> new MenuType<>(PlinkoMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<ScratchMenu>> SCRATCH =
            MENUS.register("scratch", () -> new MenuType<>(ScratchMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * Each registry path must stay unique within this register; a second entry named crash would
     * fail at registration.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CrashMenu>> CRASH =
            MENUS.register("crash", () -> new MenuType<>(CrashMenu::new, FeatureFlags.DEFAULT_FLAGS));
}
