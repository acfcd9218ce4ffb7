// Plain stand-in for Minecraft's NBT Tag (stubs/, not the game's code).
package net.minecraft.nbt;

public interface Tag {
}
