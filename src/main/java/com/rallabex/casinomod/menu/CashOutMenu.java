package com.rallabex.casinomod.menu;

import com.rallabex.casinomod.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;

/**
 * The cash-out counter. CashOutScreen draws its own item grid, so like the game menus it has no
 * slots.
 */
public class CashOutMenu extends GameMenuBase {
    /**
     * The inventory parameter is not used; it only matches the factory shape.
     */
    public CashOutMenu(int containerId, Inventory playerInventory) { super(ModMenus.CASH_OUT.get(), containerId); }
}
