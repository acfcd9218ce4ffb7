package com.rallabex.casinomod.menu;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Base of the game menus. A game keeps its state in server-side sessions, so the menu holds no
 * slots and only carries the menu type that picks the client screen.
 */
public abstract class GameMenuBase extends AbstractContainerMenu {

    protected GameMenuBase(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /** With no slots there is nothing to move. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
