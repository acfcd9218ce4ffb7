// Plain stand-in for Minecraft's ItemLike (stubs/, not the game's code).
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
