/*
 * Menu for the slots game screen, bound to its registered menu type.
 */
package com.rallabex.casinomod.menu.game;

import com.rallabex.casinomod.menu.GameMenuBase;
import com.rallabex.casinomod.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;

public class SlotsMenu extends GameMenuBase {
    /**
     * The player inventory is ignored; only the registered type and container id are forwarded.
     */
    public SlotsMenu(int containerId, Inventory playerInventory) { super(ModMenus.SLOTS.get(), containerId); }
}
