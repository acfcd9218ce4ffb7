package com.rallabex.casinomod.menu;

import com.rallabex.casinomod.registry.ModMenus;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The casino hub: one deposit slot above the player's inventory. The deposit is valued and burned
 * by ServerPayloadHandler; whatever is still in the slot when the menu closes goes back to the
 * player.
 */
public class CasinoMenu extends AbstractContainerMenu {

    /** Menu slot 0 is the deposit slot; 1..27 the storage rows and 28..36 the hotbar. */
    private static final int DEPOSIT_SLOT = 0;
    private static final int INVENTORY_START = 1;
    private static final int INVENTORY_END = 37;

    private final SimpleContainer deposit = new SimpleContainer(1);

    public CasinoMenu(int containerId, Inventory playerInventory) {
        super(ModMenus.CASINO.get(), containerId);
        // One pixel inside the wells CasinoScreen.renderBg draws.
        addSlot(new Slot(deposit, 0, 14, 27));
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 20 + col * 18, 160 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(playerInventory, col, 20 + col * 18, 218));
        }
    }

    public ItemStack getDepositStack() {
        return deposit.getItem(0);
    }

    public void clearDepositSlot() {
        deposit.setItem(0, ItemStack.EMPTY);
    }

    /** Shift-click moves a stack from the deposit slot to the inventory, or from the inventory into the slot. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index == DEPOSIT_SLOT
                ? moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)
                : moveItemStackTo(stack, DEPOSIT_SLOT, DEPOSIT_SLOT + 1, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        clearContainer(player, deposit);
    }
}
