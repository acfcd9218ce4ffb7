// Plain stand-in for Minecraft's client (stubs/, not the game's code): the open screen, the local
// player and its menu, sounds and the chat lines it receives. The server it plays on runs in this
// same process, and what it prints is collected for the console.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class Minecraft {
    /** The fixed GUI size, big enough for the tallest screen. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 280;

    private static Minecraft instance;

    public final Font font = new Font();
    private final List<String> log = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager(log::add);
    private final MinecraftServer server;
    public Player player;
    public Screen screen;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }
    public MinecraftServer getSingleplayerServer() { return server; }

    /** The server's side of this client's player. */
    public ServerPlayer getServerPlayer() { return server.getPlayerList().getPlayer(player.getUUID()); }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** The server opened a menu: the client makes its own of that type and shows its screen. */
    public void openMenuScreen(AbstractContainerMenu serverMenu, Component title) {
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, player.getInventory());
        Screen next = MenuScreens.create(serverMenu.getType(), menu, player.getInventory(), title);
        if (next == null) {
            log.add("[warning] No screen registered for menu type of " + serverMenu.getClass().getSimpleName());
            return;
        }
        player.containerMenu = menu;
        setScreen(next);
        syncMenu();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type) {
        ServerPlayer sp = getServerPlayer();
        if (sp.containerMenu != null && sp.containerMenu.containerId == containerId) {
            sp.containerMenu.clicked(slotId, button, type, sp);
        }
        syncMenu();
    }

    public void closeContainer() {
        player.containerMenu = null;
        getServerPlayer().closeContainer();
    }

    /** Copies the server menu's slots and carried stack to the client's menu. */
    public void syncMenu() {
        ServerPlayer sp = getServerPlayer();
        AbstractContainerMenu mine = player.containerMenu;
        if (sp == null || mine == null || sp.containerMenu == null || sp.containerMenu.containerId != mine.containerId) return;
        for (int i = 0; i < mine.slots.size() && i < sp.containerMenu.slots.size(); i++) {
            mine.slots.get(i).set(sp.containerMenu.slots.get(i).getItem().copy());
        }
        mine.setCarried(sp.containerMenu.getCarried().copy());
    }

    public void receiveMessage(Component message, boolean overlay) {
        log.add((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void log(String line) { log.add(line); }

    /** What was printed since the last call. */
    public List<String> takeLog() {
        List<String> lines = new ArrayList<>(log);
        log.clear();
        return lines;
    }
}
