// Plain stand-in for Minecraft's DataFixTypes (stubs/, not the game's code): the stand-in upgrades
// no old data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
