/*
 * Runs a client-side scratch-card game whose outcome is decided elsewhere: buying sends the bet
 * out as a "buy" action, and the grid, winning symbol and payout arrive back through onResult.
 * Once a result arrives, containerTick uncovers one cell at a time on a fixed tick cadence, and
 * render reads the same shared fields to draw covered or uncovered cells and, after the ninth
 * cell, the outcome line.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.ScratchMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ScratchScreen extends GameScreenBase<ScratchMenu> {

    /**
     * Symbol indices from the result payload select an entry here, so valid indices run from 0 to
     * 6.
     */
    private static final Item[] SYMBOLS = {
            Items.COAL, Items.IRON_INGOT, Items.GOLD_INGOT, Items.EMERALD,
            Items.DIAMOND, Items.NETHERITE_INGOT, Items.NETHER_STAR
    };
    /**
     * Ticks to wait between cell reveals; because the timer counts down to zero before a reveal,
     * each cell actually takes five ticks, so all nine show after 45 ticks.
     */
    private static final int REVEAL_STEP_TICKS = 4;

    private final int[] grid = new int[9];
    private boolean haveTicket = false;
    /**
     * -1 means no winning symbol, which keeps every cell from getting the green highlight.
     */
    private int winningSymbol = -1;
    private long payout = 0L;

    private int revealedCells = 0;
    private int stepTimer = 0;

    public ScratchScreen(ScratchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.SCRATCH);
        this.imageWidth = 200;
        this.imageHeight = 220;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(new ActionDef(Component.literal("Buy Ticket"), b -> buy()));
    }

    private void buy() {
        long bet = getBet();
        // Ignores the click while a previous round's suspense is still running, so a second bet
        // cannot be sent mid-round.
        if (bet <= 0 || isSuspenseActive()) return;
        // Hides the old ticket at once so render shows nine covered cells until the new result
        // arrives.
        haveTicket = false;
        revealedCells = 0;
        stepTimer = REVEAL_STEP_TICKS;
        beginSuspense(6);
        sendAction("buy", (int) bet);
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // Only accepts a payload carrying a leading 1 flag plus nine cells, the winning symbol and
        // the payout; anything shorter or flagged otherwise leaves the screen unchanged.
        if (d.length < 12 || d[0] != 1) return;
        for (int i = 0; i < 9; i++) grid[i] = clamp(d[1 + i]);
        winningSymbol = d[10];
        payout = d[11];
        haveTicket = true;
        revealedCells = 0;
        stepTimer = REVEAL_STEP_TICKS;
    }

    /**
     * Maps any out-of-range symbol index to 0, so SYMBOLS lookups in render cannot go out of
     * bounds.
     */
    private int clamp(int i) {
        return (i < 0 || i >= SYMBOLS.length) ? 0 : i;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Does nothing before a ticket arrives or once all nine cells are shown.
        if (!haveTicket || revealedCells >= 9) return;
        if (stepTimer > 0) {
            stepTimer--;
        } else {
            revealedCells++;
            CasinoSounds.card();
            stepTimer = REVEAL_STEP_TICKS;
            // The win or lose sound waits for the last cell, so the result is not given away
            // early.
            if (revealedCells == 9) {
                if (payout > 0) CasinoSounds.win();
                else CasinoSounds.lose();
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int cell = 32;
        // Centres the 96-pixel grid: with imageWidth 200 the grid starts 52 pixels right of
        // leftPos.
        int gridLeft = leftPos + (imageWidth - cell * 3) / 2;
        int gridTop = feltTop() + 8;

        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            int x = gridLeft + col * cell;
            int y = gridTop + row * cell;
            // Each cell is drawn 29 pixels wide, leaving a 3-pixel gap to the next cell at the
            // 32-pixel pitch.
            g.fill(x, y, x + cell - 3, y + cell - 3, 0xFF000000);

            // Cells uncover in row-major order, so with revealedCells at 4 the top row and the
            // first cell of the middle row are visible.
            boolean revealed = haveTicket && i < revealedCells;
            if (revealed) {
                int symbol = grid[i];
                boolean isWinning = (symbol == winningSymbol) && winningSymbol >= 0;
                g.fill(x + 1, y + 1, x + cell - 4, y + cell - 4, isWinning ? 0xFF3A6B2A : 0xFF3A3A3A);
                g.renderItem(new ItemStack(SYMBOLS[symbol]), x + (cell - 20) / 2, y + (cell - 20) / 2);
            } else {
                g.fill(x + 1, y + 1, x + cell - 4, y + cell - 4, 0xFF999999);
                g.drawCenteredString(font, "?", x + (cell - 3) / 2, y + (cell - 3) / 2 - 4, 0xFF444444);
            }
        }

        if (haveTicket && revealedCells >= 9) {
            String label = payout > 0
                    ? ("Won " + payout + " chips!")
                    : "No match.";
            g.drawCenteredString(font, label, leftPos + imageWidth / 2, gridTop + cell * 3 + 6,
                    payout > 0 ? CasinoGuiUtil.GREEN : CasinoGuiUtil.RED);
        }
    }
}
