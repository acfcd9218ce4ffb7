// Plain stand-in for Minecraft's Level (stubs/, not the game's code).
package net.minecraft.world.level;

public class Level {
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
}
