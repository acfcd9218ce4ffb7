// Plain stand-in for Minecraft's integrated server (stubs/, not the game's code): one world with
// its saved data and server configs, its commands and the connected player.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ConfigTracker configTracker;
    private final Map<UUID, ItemStack[]> savedInventories = new HashMap<>();

    public MinecraftServer(Path worldDir, List<ModContainer> mods) {
        this.overworld = new ServerLevel(this, worldDir.resolve("data"));
        List<ModConfig> serverConfigs = new ArrayList<>();
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) if (config.getType() == ModConfig.Type.SERVER) serverConfigs.add(config);
        }
        this.configTracker = new ConfigTracker(worldDir.resolve("serverconfig"), serverConfigs);
    }

    /** Loads the world's server configs, then gathers the commands. */
    public void start() {
        configTracker.loadAll();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }

    public void tick() {
        configTracker.checkForChanges();
    }

    /** A player joins, with the inventory it had when it last left this running server. */
    public ServerPlayer placeNewPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(overworld, uuid, name);
        ItemStack[] items = savedInventories.remove(uuid);
        for (int i = 0; items != null && i < items.length; i++) player.getInventory().setItem(i, items[i]);
        playerList.getPlayers().add(player);
        return player;
    }

    public void disconnect(ServerPlayer player) {
        player.closeContainer();
        ItemStack[] items = new ItemStack[player.getInventory().getContainerSize()];
        for (int i = 0; i < items.length; i++) items[i] = player.getInventory().getItem(i);
        savedInventories.put(player.getUUID(), items);
        playerList.getPlayers().remove(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** Runs a typed command (without the slash); an error goes back to the player as the game shows it. */
    public void runCommand(ServerPlayer player, int permissionLevel, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    /** Everyone leaves, dirty data is saved and the configs unload. */
    public void stop() {
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) disconnect(p);
        overworld.getDataStorage().save();
        configTracker.unloadAll();
    }
}
