// Plain stand-in for Minecraft's FeatureFlagSet (stubs/, not the game's code).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
