// Plain stand-in for Minecraft's CommandBuildContext (stubs/, not the game's code).
package net.minecraft.commands;

public class CommandBuildContext {
    public CommandBuildContext() {}
}
