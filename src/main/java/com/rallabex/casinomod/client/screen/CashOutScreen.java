/*
 * Shows every registered item except air in a scrollable 9×6 grid so the player can buy items back
 * with chips. init() fills allItems from the item registry, and resort() copies it into sorted in
 * the chosen price order. mouseScrolled(), mouseClicked() and render() all index into sorted with
 * the shared scrollRows offset, so they always agree on which item sits in which cell. A grid
 * click checks the cost against the client-side balance, then sends a "cashout" HubActionPayload,
 * or it shows a red status line instead.
 */
package com.rallabex.casinomod.client.screen;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.menu.CashOutMenu;
import com.rallabex.casinomod.network.payload.HubActionPayload;
import com.rallabex.casinomod.network.payload.OpenGamePayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class CashOutScreen extends AbstractContainerScreen<CashOutMenu> {

    private static final int COLS = 9;
    private static final int ROWS = 6;
    private static final int CELL = 18;

    /**
     * Order of the grid, cycled by the Sort button; NORMAL keeps registry iteration order.
     */
    private enum SortMode {
        NORMAL,
        PRICE_DESC,
        PRICE_ASC
    }

    private final List<Item> allItems = new ArrayList<>();
    private List<Item> sorted = new ArrayList<>();
    private SortMode sortMode = SortMode.NORMAL;
    /** The Sort button's label for sortMode, so a rebuilt button keeps it. */
    private Component sortLabel = Component.literal("Sort: Normal");
    /**
     * Index of the first visible grid row, kept within 0..maxScroll().
     */
    private int scrollRows = 0;
    private EditBox amountBox;
    /**
     * Red message above the amount box, drawn only while non-empty; doCashOut() sets and clears
     * it.
     */
    private Component statusLine = Component.empty();

    public CashOutScreen(CashOutMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 182;
        this.imageHeight = 184;
        // Move the default labels off-screen; render() draws the title itself.
        this.titleLabelX = 10000;
        this.titleLabelY = 10000;
        this.inventoryLabelX = 10000;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        // init() also runs again when the window is resized, so the list is rebuilt from scratch
        // and resort() puts the scroll back at the top.
        super.init();
        allItems.clear();
        for (var it : BuiltInRegistries.ITEM) {
            if (it != Items.AIR) allItems.add(it);
        }
        resort();

        // Amount + buttons along the bottom.
        this.amountBox = new EditBox(this.font, this.leftPos + 10, this.topPos + this.imageHeight - 24, 40, 16, Component.literal("Amount"));
        this.amountBox.setValue("1");
        this.amountBox.setMaxLength(4);
        this.amountBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        this.addRenderableWidget(amountBox);

        // Built from the stored sortLabel rather than a fixed text, so a rebuilt button still
        // matches the current sortMode.
        this.addRenderableWidget(Button.builder(sortLabel, b -> cycleSort(b))
                .bounds(this.leftPos + 56, this.topPos + this.imageHeight - 24, 100, 16).build());
        this.addRenderableWidget(Button.builder(Component.literal("Back"), b -> {
            CasinoSounds.click();
            PacketDistributor.sendToServer(new OpenGamePayload("hub"));
        }).bounds(this.leftPos + this.imageWidth - 46, this.topPos + this.imageHeight - 24, 36, 16).build());
    }

    private void cycleSort(Button b) {
        sortMode = switch (sortMode) {
            case NORMAL -> SortMode.PRICE_DESC;
            case PRICE_DESC -> SortMode.PRICE_ASC;
            case PRICE_ASC -> SortMode.NORMAL;
        };
        sortLabel = Component.literal("Sort: " + switch (sortMode) {
            case NORMAL -> "Normal";
            case PRICE_DESC -> "Price ↓";
            case PRICE_ASC -> "Price ↑";
        });
        b.setMessage(sortLabel);
        // Re-sorting resets the scroll, so the player lands at the top of the newly ordered list.
        resort();
        CasinoSounds.click();
    }

    private void resort() {
        // Each call starts from a fresh copy of registry order, so NORMAL needs no sort step;
        // List.sort is stable, so items of equal value stay in registry order.
        this.sorted = new ArrayList<>(allItems);
        switch (sortMode) {
            case PRICE_DESC -> sorted.sort(Comparator.<Item>comparingInt(ClientPayloadHandler::valueOf).reversed());
            case PRICE_ASC -> sorted.sort(Comparator.comparingInt(ClientPayloadHandler::valueOf));
            default -> {}
        }
        scrollRows = 0;
    }

    private int maxScroll() {
        // Rows needed beyond the six visible ones; for example, 100 items give ceil(100/9) = 12
        // rows, so maxScroll is 6, and 40 items (5 rows) give 0.
        int totalRows = (int) Math.ceil(sorted.size() / (double) COLS);
        return Math.max(0, totalRows - ROWS);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // A positive dy (wheel up) moves one row toward the top, whatever the wheel delta's size,
        // and the result is clamped to 0..maxScroll().
        scrollRows = Math.max(0, Math.min(maxScroll(), scrollRows - (int) Math.signum(dy)));
        return true;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int gridLeft = leftPos + 10;
        int gridTop = topPos + 22;
        // Clicks outside the grid fall through to the superclass, which handles the amount box and
        // buttons.
        if (mx >= gridLeft && mx < gridLeft + COLS * CELL && my >= gridTop && my < gridTop + ROWS * CELL) {
            int col = (int) ((mx - gridLeft) / CELL);
            // For example, a click 40 px right of and 20 px below the grid's corner with
            // scrollRows 2 gives col 2 and row 1 + 2 = 3, so index 29.
            int row = (int) ((my - gridTop) / CELL) + scrollRows;
            int index = row * COLS + col;
            // Cells in the partly filled last row lie past the end of sorted and are ignored.
            if (index >= 0 && index < sorted.size()) {
                Item item = sorted.get(index);
                boolean shift = hasShiftDown();
                // Shift-click buys one full default stack and ignores the typed amount.
                int amount = shift ? item.getDefaultMaxStackSize() : parseAmount();
                doCashOut(item, amount);
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    private int parseAmount() {
        try {
            // The filter allows only digits, and at most 4 of them, so the value is at most 9999.
            // An empty box throws and falls back to 1, and "0" is raised to 1.
            return Math.max(1, Integer.parseInt(amountBox.getValue()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void doCashOut(Item item, int amount) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        long cost = ClientPayloadHandler.cashOutCost(item, amount);
        // The check uses the balance ClientPayloadHandler holds, and on failure no packet is sent.
        if (cost > ClientPayloadHandler.getBalance()) {
            statusLine = Component.literal("Not enough chips for " + amount + "x (needs " + cost + ").");
            CasinoSounds.lose();
            return;
        }
        PacketDistributor.sendToServer(new HubActionPayload("cashout", id.toString(), amount));
        CasinoSounds.chip();
        statusLine = Component.empty();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Themed panel.
        CasinoGuiUtil.drawCarpetPanel(g, leftPos, topPos, imageWidth, imageHeight);

        // Backdrop behind the item grid.
        CasinoGuiUtil.drawSlotWell(g, leftPos + 9, topPos + 21, COLS * CELL + 2, ROWS * CELL + 2);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Intentionally empty: render() draws the header text.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        // Centered title header (renderLabels is empty so vanilla never draws here).
        g.drawString(font, title, leftPos + (imageWidth - font.width(title)) / 2, topPos + 6, 0xFFFFFFFF);

        int gridLeft = leftPos + 10;
        int gridTop = topPos + 22;

        Item hovered = null;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // Uses the same row-plus-scrollRows indexing as mouseClicked(), so the highlighted
                // cell is the one a click buys.
                int index = (r + scrollRows) * COLS + c;
                if (index >= sorted.size()) continue;
                Item item = sorted.get(index);
                int x = gridLeft + c * CELL;
                int y = gridTop + r * CELL;
                boolean hover = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
                if (hover) {
                    g.fill(x, y, x + CELL, y + CELL, 0x80FFFFFF);
                    hovered = item;
                }
                g.renderItem(new ItemStack(item), x + 1, y + 1);
            }
        }

        // Scrollbar.
        int barX = gridLeft + COLS * CELL + 4;
        int barTop = gridTop;
        int barH = ROWS * CELL;
        g.fill(barX, barTop, barX + 4, barTop + barH, 0xFF555555);
        // Clamped to at least 1 so the thumb maths never divides by zero when everything fits.
        int maxScroll = Math.max(1, maxScroll());
        // With a large list the ratio rounds toward 0, so the 10 px minimum keeps the thumb
        // visible; for example, 108 / (106 + 6) = 0 gives 10.
        int thumbH = Math.max(10, barH / Math.max(1, maxScroll + ROWS));
        // The thumb slides over barH − thumbH pixels in proportion to scrollRows / maxScroll; at
        // scrollRows 0 it sits at the top.
        int thumbY = barTop + (int) ((barH - thumbH) * (scrollRows / (double) Math.max(1, maxScroll())));
        g.fill(barX, thumbY, barX + 4, thumbY + thumbH, 0xFFDDDDDD);

        if (hovered != null) {
            // Shows the cost of a single item; doCashOut() asks cashOutCost for the full amount.
            long price = ClientPayloadHandler.cashOutCost(hovered, 1);
            g.renderTooltip(this.font, List.of(
                    Component.literal(hovered.getDescription().getString()),
                    Component.literal(price + " chips each (fee included)")
            ), Optional.empty(), mouseX, mouseY);
        }

        g.drawString(font, Component.literal("Amount:"), leftPos + 10, topPos + imageHeight - 34, CasinoGuiUtil.LABEL_LIGHT, false);

        if (!statusLine.getString().isEmpty()) {
            g.drawCenteredString(font, statusLine, leftPos + imageWidth / 2, topPos + imageHeight - 40, CasinoGuiUtil.RED);
        }
        g.drawString(font, Component.literal("Balance: " + ClientPayloadHandler.getBalance()), leftPos + imageWidth - 110, topPos + 6, CasinoGuiUtil.GOLD, false);

        // Draws vanilla tooltips last so they appear above the grid and text.
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
