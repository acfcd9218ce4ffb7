// Plain stand-in for the game itself (stubs/, not the game's code): loads the mod, runs a world
// with one player, and takes the player's input as console commands. Nothing is drawn: after each
// command it prints what the open screen shows, and the chat, action-bar lines and sounds.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ConsoleGame {
    public static final long TICK_MILLIS = 50;

    private final MinecraftServer server;
    private final Minecraft minecraft;
    private final String playerName;
    private final int permissionLevel;
    private ServerPlayer serverPlayer;
    private int mouseX = -1000;
    private int mouseY = -1000;
    private GuiGraphics frame = new GuiGraphics();
    private long nextTickAt;

    /** Loads the mod (once per process), starts the world in {@code <gameDir>/world} and joins the player. */
    public ConsoleGame(Path gameDir, String playerName, int permissionLevel) {
        this.playerName = playerName;
        this.permissionLevel = permissionLevel;
        server = new MinecraftServer(gameDir.resolve("world"), ModLoader.loadMods());
        server.start();
        minecraft = new Minecraft(server);
        join();
        nextTickAt = System.currentTimeMillis() + TICK_MILLIS;
    }

    private void join() {
        serverPlayer = server.placeNewPlayer(playerName);
        minecraft.player = new Player(new Level(true) {}, serverPlayer.getUUID(), playerName);
    }

    private void leave() {
        minecraft.setScreen(null);
        server.disconnect(serverPlayer);
    }

    public MinecraftServer server() { return server; }
    public Minecraft minecraft() { return minecraft; }
    public ServerPlayer player() { return serverPlayer; }

    /** One game tick: the client and its screen, then the server. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.screen != null) minecraft.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The server ticks here on the same thread, right after the client, where the game's
        // integrated server runs on its own thread.
        server.tick();
        minecraft.syncMenu();
        render();
        nextTickAt += TICK_MILLIS;
    }

    /** Runs the ticks that are due by now, 20 a second. */
    public void catchUp() {
        while (System.currentTimeMillis() >= nextTickAt) tick();
    }

    public long millisToNextTick() { return Math.max(0, nextTickAt - System.currentTimeMillis()); }

    /**
     * One render per tick with partialTick 0 into a fresh GuiGraphics, where the game renders
     * every frame with a varying partial tick.
     */
    private void render() {
        frame = new GuiGraphics();
        if (minecraft.screen != null) minecraft.screen.render(frame, mouseX, mouseY, 0f);
    }

    /** Saves and leaves the world. */
    public void quit() {
        leave();
        server.stop();
    }

    /** Runs one console line and returns what the player sees afterwards. */
    public String execute(String line) {
        String[] words = line.trim().split("\\s+");
        String result = "";
        try {
            result = run(line.trim(), words);
        } catch (RuntimeException e) {
            result = "error: " + e + "\n";
        }
        minecraft.syncMenu();
        render();
        StringBuilder out = new StringBuilder(result);
        if (!"quit".equals(words[0])) out.append(describeScreen());
        minecraft.takeLog().forEach(l -> out.append(l).append('\n'));
        return out.toString();
    }

    private String run(String line, String[] w) throws RuntimeException {
        Screen screen = minecraft.screen;
        switch (w[0]) {
            case "" -> { return ""; }
            case "key" -> {
                if (screen != null) return "(a screen is open: key mappings do not fire)\n";
                // Only the first character is sent, upper-cased, as the key code: 'key h' presses
                // the mapping on 'H', and 'key space' the one on 'S', not the space bar.
                KeyMapping.click(Character.toUpperCase(w[1].charAt(0)));
                tick();
            }
            case "give" -> {
                Item item = item(w[1]);
                int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                for (int left = count; left > 0; left -= item.getDefaultMaxStackSize()) {
                    serverPlayer.getInventory().placeItemBackInInventory(new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize())));
                }
                return "Gave " + count + " [" + item.getDescription().getString() + "] to " + playerName + "\n";
            }
            case "use" -> {
                ItemStack held = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
                if (held.isEmpty()) return "(nothing in hand: hotbar slot 1 is empty)\n";
                // Only the server-side use runs and whatever it returns is dropped, whereas the
                // game also uses the item on the client and acts on the result.
                held.getItem().use(serverPlayer.serverLevel(), serverPlayer, InteractionHand.MAIN_HAND);
            }
            case "inventory" -> {
                StringBuilder sb = new StringBuilder("Inventory:\n");
                for (int i = 0; i < serverPlayer.getInventory().getContainerSize(); i++) {
                    ItemStack s = serverPlayer.getInventory().getItem(i);
                    if (!s.isEmpty()) sb.append("  slot ").append(i).append(": ").append(s).append('\n');
                }
                return sb.toString();
            }
            case "creative" -> {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<ResourceKey<CreativeModeTab>, List<ItemStack>> tab : ModLoader.creativeTabs().entrySet()) {
                    sb.append("tab ").append(tab.getKey().location()).append(": ").append(tab.getValue()).append('\n');
                }
                return sb.toString();
            }
            case "click", "shift-click" -> {
                if (screen == null) return "(no screen open)\n";
                int[] at = w.length == 3 && w[1].matches("-?\\d+") && w[2].matches("-?\\d+")
                        ? new int[]{left() + Integer.parseInt(w[1]), top() + Integer.parseInt(w[2])}
                        : centreOf(widget(line.substring(line.indexOf(' ') + 1).trim(), Button.class));
                mouseX = at[0];
                mouseY = at[1];
                Screen.setShiftDown(w[0].equals("shift-click"));
                try {
                    // Always button 0, and no release or drag follows, unlike the game's mouse,
                    // which also sends releases.
                    screen.mouseClicked(mouseX, mouseY, 0);
                } finally {
                    Screen.setShiftDown(false);
                }
            }
            case "hover" -> {
                mouseX = left() + Integer.parseInt(w[1]);
                mouseY = top() + Integer.parseInt(w[2]);
            }
            case "type" -> {
                if (screen == null) return "(no screen open)\n";
                EditBox box = (EditBox) widget(w[1], EditBox.class);
                if (!box.isEditable()) return "(the " + w[1] + " box is locked)\n";
                box.setValue("");
                box.insertText(w.length > 2 ? line.substring(line.indexOf(w[2], line.indexOf(w[1]) + w[1].length())) : "");
            }
            case "scroll" -> {
                if (screen == null) return "(no screen open)\n";
                int lines = Integer.parseInt(w[1]);
                for (int i = 0; i < Math.abs(lines); i++) screen.mouseScrolled(mouseX, mouseY, 0, -Integer.signum(lines));
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                nextTickAt = Math.min(nextTickAt, System.currentTimeMillis() + TICK_MILLIS);
                for (int i = 0; i < n; i++) {
                    sleep(millisToNextTick());
                    tick();
                }
            }
            case "esc" -> { if (screen != null) screen.onClose(); }
            case "relog" -> {
                leave();
                join();
                return "(" + playerName + " left the game and joined again)\n";
            }
            case "quit" -> {
                quit();
                return "(saved and left the world)\n";
            }
            case "help" -> { return HELP; }
            default -> {
                if (line.startsWith("/")) server.runCommand(serverPlayer, permissionLevel, line.substring(1));
                else return "Unknown command '" + w[0] + "' (type help)\n";
            }
        }
        return "";
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        Item item = rl == null ? null : BuiltInRegistries.ITEM.getOptional(rl).orElse(null);
        if (item == null) throw new IllegalArgumentException("Unknown item '" + id + "'");
        return item;
    }

    private int left() { return minecraft.screen instanceof AbstractContainerScreen<?> s ? s.getGuiLeft() : 0; }
    private int top() { return minecraft.screen instanceof AbstractContainerScreen<?> s ? s.getGuiTop() : 0; }

    private AbstractWidget widget(String label, Class<? extends AbstractWidget> kind) {
        AbstractWidget fallback = null;
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (!kind.isInstance(widget) || !widget.getMessage().getString().equalsIgnoreCase(label)) continue;
            if (widget.active) return widget;
            if (fallback == null) fallback = widget;
        }
        if (fallback == null) throw new IllegalArgumentException("No " + kind.getSimpleName() + " labelled '" + label + "' on this screen");
        return fallback;
    }

    /** Where a player aims: the middle of the widget's part that no earlier widget (which takes the click first) covers. */
    private int[] centreOf(AbstractWidget widget) {
        List<AbstractWidget> before = minecraft.screen.children().subList(0, minecraft.screen.children().indexOf(widget));
        int y = widget.getY() + widget.getHeight() / 2;
        int from = -1, to = -1;
        for (int x = widget.getX(); x < widget.getX() + widget.getWidth(); x++) {
            final int px = x;
            if (before.stream().noneMatch(o -> o.isMouseOver(px, y))) {
                if (from < 0) from = x;
                to = x;
            }
        }
        return new int[]{from < 0 ? widget.getX() + widget.getWidth() / 2 : (from + to) / 2, y};
    }

    /** The open screen as text; positions are relative to the screen's top-left corner. */
    public String describeScreen() {
        Screen screen = minecraft.screen;
        if (screen == null) return "[no screen open]\n";
        int l = left(), t = top();
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(screen.getTitle().getString()).append(" (").append(screen.getClass().getSimpleName()).append(") ==\n");
        List<GuiGraphics.Drawn> texts = new ArrayList<>(frame.texts);
        texts.sort(Comparator.comparingInt(GuiGraphics.Drawn::y).thenComparingInt(GuiGraphics.Drawn::x));
        for (GuiGraphics.Drawn d : texts) {
            if (!d.what().isBlank()) sb.append(String.format(Locale.ROOT, "  text   (%d,%d) %s%n", d.x() - l, d.y() - t, d.what()));
        }
        for (AbstractWidget w : screen.children()) {
            String state = w.active ? "" : " [inactive]";
            if (w instanceof EditBox box) {
                sb.append(String.format(Locale.ROOT, "  box    (%d,%d) %s = \"%s\"%s%n", w.getX() - l, w.getY() - t,
                        w.getMessage().getString(), box.getValue(), box.isEditable() ? "" : " [locked]"));
            } else {
                sb.append(String.format(Locale.ROOT, "  button (%d,%d %dx%d) %s%s%n", w.getX() - l, w.getY() - t,
                        w.getWidth(), w.getHeight(), w.getMessage().getString(), state));
            }
        }
        List<String> slotSpots = new ArrayList<>();
        if (screen instanceof AbstractContainerScreen<?> s) {
            for (Slot slot : s.getMenu().slots) {
                slotSpots.add(slot.x + "," + slot.y);
                if (slot.hasItem()) sb.append(String.format(Locale.ROOT, "  slot %d (%d,%d): %s%n", slot.index, slot.x, slot.y, slot.getItem()));
            }
        }
        for (GuiGraphics.Drawn d : frame.items) {
            if (!slotSpots.contains((d.x() - l) + "," + (d.y() - t))) {
                sb.append(String.format(Locale.ROOT, "  item   (%d,%d) %s%n", d.x() - l, d.y() - t, d.what()));
            }
        }
        if (!frame.tooltip.isEmpty()) sb.append("  tooltip: ").append(String.join(" | ", frame.tooltip)).append('\n');
        return sb.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static final String HELP = """
            Commands (positions are relative to the open screen's top-left corner):
              /<command>            a chat command, e.g. /casino getvalue minecraft:diamond
              key <KEY>             press a key, e.g. key H (only while no screen is open)
              give <item> [count]   put items in your inventory
              use                   use the item in hotbar slot 1
              inventory             list your inventory
              creative              each creative tab's items
              click <label>         click the button with that label
              click <x> <y>         click a point (slots, grid cells); shift-click <x> <y> with shift held
              hover <x> <y>         move the mouse there (tooltips)
              type <box> <text>     type into a box by its label: Bet, Mines, Number, Amount
              scroll <lines>        mouse wheel: positive scrolls down, negative up
              tick <n>              wait n game ticks (20 a second)
              esc                   close the screen
              relog                 leave and join again
              quit                  save and leave
            """;
}
