// Plain stand-in for Minecraft's HolderLookup (stubs/, not the game's code).
package net.minecraft.core;

public interface HolderLookup {
    /** Registry access handed to saved data; the stand-in's carries nothing. */
    interface Provider {
    }
}
