/*
 * Runs the client side of a 5x5 mines round, in which the server decides every outcome and this
 * screen only shows it. Start, a cell button or Cash Out each begin a suspense period, send an
 * action and disable controls. onResult later applies the reply to cellState and active, and
 * render paints the grid from cellState. updateInteractivity derives every button's and the box's
 * enabled state from active and suspense; it runs on init, after each action and reply, and on
 * every tick.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.MinesMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Mines: a 5x5 grid. Choose a mine count, start, then reveal cells one by one;
 * hitting a mine ends the round. Cash out ends the round early.
 */
public class MinesScreen extends GameScreenBase<MinesMenu> {

    private static final int GRID = 5;
    private static final int CELL = 24;
    /**
     * Every start, reveal and cash-out request opens this suspense; while it runs, all cells,
     * Start and Cash Out are disabled.
     */
    private static final int REVEAL_SUSPENSE_TICKS = 10;

    /** 0 hidden, 1 revealed-gem, 2 revealed-bomb. */
    private final int[] cellState = new int[GRID * GRID];

    /**
     * Set when Start is pressed, and cleared by a refused start, a bomb, a jackpot cell or a
     * cash-out reply; it gates the cells and Cash Out and locks the mine count box.
     */
    private boolean active = false;
    private EditBox mineCountBox;
    private final Button[] cellButtons = new Button[GRID * GRID];

    public MinesScreen(MinesMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.MINES);
        this.imageWidth = 200;
        this.imageHeight = 280;
    }

    @Override
    protected void init() {
        super.init();
        // The box sits to the right of the "Mines:" label that render draws at leftPos + 20.
        mineCountBox = new EditBox(font, leftPos + 70, feltTop() + 4, 26, 14, Component.literal("Mines"));
        mineCountBox.setValue("5");
        mineCountBox.setMaxLength(2);
        // Digits only with a maximum length of 2, so the box holds 0 to 99 or is empty.
        mineCountBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        addRenderableWidget(mineCountBox);

        int gridTop = feltTop() + 26;
        // Centres the grid horizontally: with imageWidth 200 and 5 * 24 = 120, gridLeft is leftPos
        // + 40. render recomputes the same geometry, so the two must change together.
        int gridLeft = leftPos + (imageWidth - GRID * CELL) / 2;
        for (int i = 0; i < GRID * GRID; i++) {
            int row = i / GRID;
            int col = i % GRID;
            int x = gridLeft + col * CELL;
            int y = gridTop + row * CELL;
            // The loop variable is not effectively final, so the lambda captures this copy
            // instead.
            final int cellIndex = i;
            cellButtons[i] = addRenderableWidget(
                Button.builder(Component.literal(""), b -> reveal(cellIndex))
                    .bounds(x, y, CELL - 2, CELL - 2).build());
        }

        // Start must be action 0 and Cash Out action 1, because updateInteractivity addresses them
        // by those indices.
        setActionRow(
            new ActionDef(Component.literal("Start"), b -> start()),
            new ActionDef(Component.literal("Cash Out"), b -> cashOut())
        );
        updateInteractivity();
    }

    private void updateInteractivity() {
        boolean canClickCells = active && !isSuspenseActive();
        for (Button b : cellButtons) {
            b.active = canClickCells;
        }
        action(0).active = !active && !isSuspenseActive();   // Start
        action(1).active = active && !isSuspenseActive();    // Cash Out
        mineCountBox.setEditable(!active);
    }

    private void start() {
        long bet = getBet();
        int mines;
        try {
            mines = Integer.parseInt(mineCountBox.getValue());
        } catch (NumberFormatException e) {
            // The filter allows only digits, so in practice only an empty box reaches this
            // fallback.
            mines = 5;
        }
        if (bet <= 0 || isSuspenseActive()) {
            return;
        }
        for (int i = 0; i < cellState.length; i++) {
            cellState[i] = 0;
        }
        // The round is marked active before the server answers; onResult clears it again if the
        // start is refused.
        active = true;
        beginSuspense(REVEAL_SUSPENSE_TICKS);
        sendAction("start", (int) bet, mines);
        updateInteractivity();
    }

    private void reveal(int index) {
        // A cell that is already revealed is ignored, so clicking it again sends nothing.
        if (!active || isSuspenseActive() || cellState[index] != 0) {
            return;
        }
        beginSuspense(REVEAL_SUSPENSE_TICKS);
        sendAction("reveal", index);
        updateInteractivity();
    }

    private void cashOut() {
        if (!active || isSuspenseActive()) {
            return;
        }
        beginSuspense(REVEAL_SUSPENSE_TICKS);
        sendAction("cashout");
        updateInteractivity();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-evaluated every tick so that the controls unlock on the tick the suspense ends.
        updateInteractivity();
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // d[0] == 1 marks success. Any other reply leaves the board untouched, and a refused start
        // leaves no round running.
        if (d.length < 1 || d[0] != 1) {
            if ("start".equals(result.action())) active = false;
            return;     // error
        }
        switch (result.action()) {
            case "start" -> active = true;
            case "reveal" -> {
                if (d.length < 3) {
                    return;
                }
                // Reveal reply layout: d[1] is the cell index, d[2] is 1 for a mine, and from d[3]
                // on, d[3 + i] == 1 marks a mine at cell i.
                int cell = d[1];
                boolean isMine = d[2] == 1;
                if (isMine) {
                    cellState[cell] = 2;
                    // Reveal the rest of the bombs as well.
                    for (int i = 0; i < GRID * GRID && 3 + i < d.length; i++) {
                        // Only hidden cells turn into bombs, so gems already found stay green. The
                        // 3 + i < d.length bound stops a short reply from reading past its end.
                        if (d[3 + i] == 1 && cellState[i] == 0) {
                            cellState[i] = 2;
                        }
                    }
                    active = false;
                    CasinoSounds.crashBoom();
                } else {
                    cellState[cell] = 1;
                    CasinoSounds.chip();
                    // d[5] == 1 ends the round with a jackpot.
                    if (d.length > 5 && d[5] == 1) {
                        active = false;
                        CasinoSounds.jackpot();
                    }
                }
            }
            case "cashout" -> {
                active = false;
                // The cash-out reply uses the same mine list from d[3] on, so the remaining bombs
                // are shown after the win.
                for (int i = 0; i < GRID * GRID && 3 + i < d.length; i++) {
                    if (d[3 + i] == 1 && cellState[i] == 0) {
                        cellState[i] = 2;
                    }
                }
                CasinoSounds.win();
            }
            default -> { }
        }
        // Runs after every successful reply so that the controls follow the new value of active.
        updateInteractivity();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        // "Mines" label beside the count box.
        g.drawString(font, Component.literal("Mines:"), leftPos + 20, feltTop() + 6, CasinoGuiUtil.LABEL_LIGHT, false);

        int gridTop = feltTop() + 26;
        int gridLeft = leftPos + (imageWidth - GRID * CELL) / 2;
        for (int i = 0; i < GRID * GRID; i++) {
            int row = i / GRID;
            int col = i % GRID;
            int x = gridLeft + col * CELL;
            int y = gridTop + row * CELL;
            int color = switch (cellState[i]) {
                case 1 -> 0xFF2E8B45;   // revealed gem
                case 2 -> 0xFF8B2020;   // revealed bomb
                default -> 0xFF8B8B8B;  // hidden
            };
            g.fill(x, y, x + CELL - 2, y + CELL - 2, color);
            if (cellState[i] == 1) {
                g.renderItem(new ItemStack(Items.EMERALD), x + 3, y + 3);
            } else if (cellState[i] == 2) {
                g.renderItem(new ItemStack(Items.TNT), x + 3, y + 3);
            }
        }
    }
}
