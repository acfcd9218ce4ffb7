// Plain stand-in for Minecraft's CommandSourceStack (stubs/, not the game's code): a player
// running a command at some permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public ServerPlayer getPlayer() { return player; }
    public ServerLevel getLevel() { return (ServerLevel) player.level(); }
    public MinecraftServer getServer() { return getLevel().getServer(); }

    /**
     * This stub ignores allowLogging and sends the message only to the player. In Minecraft, true
     * also broadcasts the message to operators and to the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}
