// Plain stand-in for Minecraft's CreativeModeTab (stubs/, not the game's code).
package net.minecraft.world.item;

public class CreativeModeTab {
}
