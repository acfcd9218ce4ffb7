// Plain stand-in for Minecraft's ServerPlayer (stubs/, not the game's code): the server side of the
// one connected player. What the server sends it goes to the client in this same process.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private int containerCounter = 0;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Closes the open menu, opens the provider's one and has the client show its screen. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft.getInstance().openMenuScreen(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        containerMenu = null;
    }

    /** Action bar when {@code overlay}, chat otherwise. */
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft.getInstance().receiveMessage(message, overlay);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void drop(ItemStack stack, boolean includeThrowerName) {
        Minecraft.getInstance().receiveMessage(Component.literal("(dropped on the ground: " + stack + ")"), false);
    }
}
