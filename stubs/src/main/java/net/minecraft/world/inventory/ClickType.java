// Plain stand-in for Minecraft's ClickType (stubs/, not the game's code).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
