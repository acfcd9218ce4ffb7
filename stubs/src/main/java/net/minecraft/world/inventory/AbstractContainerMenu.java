// Plain stand-in for Minecraft's AbstractContainerMenu (stubs/, not the game's code): slots, the
// stack carried on the cursor, clicks (pick up / place, shift-click) and closing.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** Button 0 takes or places the whole stack, button 1 half of it or one item. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Out-of-range ids are ignored here; in Minecraft, slot id -999 drops the carried stack.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        // Calls quickMoveStack once; Minecraft repeats it while the slot still holds the same item
        // as the returned stack.
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty()) carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItem(inSlot, carried)) {
                int room = slot.getMaxStackSize(carried) - inSlot.getCount();
                int moved = Math.min(room, button == 0 ? carried.getCount() : 1);
                if (moved > 0) {
                    if (inSlot.isEmpty()) slot.set(carried.copyWithCount(moved));
                    else inSlot.grow(moved);
                    carried.shrink(moved);
                    if (carried.isEmpty()) carried = ItemStack.EMPTY;
                }
            } else {
                slot.set(carried);
                carried = inSlot;
            }
        }
        slot.setChanged();
    }

    /** Moves as much of the stack as fits into slots [start, end), merging first. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItem(here, stack)) {
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (amount > 0) {
                        here.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Closing: the stack on the cursor goes back to the player. */
    public void removed(Player player) {
        // Always gives the stack back; Minecraft drops it instead when the player is dead or has
        // disconnected.
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** On the server, hands everything in the container back to the player. */
    protected void clearContainer(Player player, Container container) {
        // Minecraft drops the items for a dead or disconnected player; this stub always gives them
        // back.
        if (!(player instanceof ServerPlayer)) return;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
        }
    }
}
