/*
 * Runs a heads-or-tails bet. A choice starts a 24-tick spin and sends the bet, and the base class
 * holds the server reply until the spin ends, so onResult lands only once the coin stops. While
 * spinning, render animates the coin from suspenseProgress; afterwards it shows the server's face
 * with a green or red label.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.CoinFlipMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CoinFlipScreen extends GameScreenBase<CoinFlipMenu> {

    /**
     * Stays -1 until a result arrives; 0 is heads and 1 is tails, matching the button indices.
     */
    private int lastResult = -1;
    private int choice = -1;
    private boolean win = false;
    private boolean haveResult = false;

    public CoinFlipScreen(CoinFlipMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.COIN_FLIP);
        this.imageWidth = 200;
        this.imageHeight = 160;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(
            new ActionDef(Component.literal("Heads"), b -> flip(0)),
            new ActionDef(Component.literal("Tails"), b -> flip(1))
        );
    }

    private void flip(int c) {
        long bet = getBet();
        // Clicks are ignored during the spin, so only one flip is sent at a time.
        if (bet <= 0 || isSuspenseActive()) return;
        choice = c;
        haveResult = false;
        beginSuspense(24);
        sendAction("bet", (int) bet, c);
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // A reply must carry at least four values with a leading 1. d[1] is the face and d[2] is 1
        // on a win.
        if (d.length < 4 || d[0] != 1) return; // failed/server error
        lastResult = d[1];
        win = d[2] == 1;
        haveResult = true;
        if (win) CasinoSounds.win(); else CasinoSounds.lose();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int cx = leftPos + imageWidth / 2;
        int cy = (feltTop() + feltBottom()) / 2 - 4;

        int r = 22;
        int coinColor;
        float squish;
        boolean showHeads;
        if (isSuspenseActive()) {
            // Spin: alternate between heads/tails colors and squish horizontally.
            // The angle grows quadratically, so the coin lands flat when the spin stops.
            float t = suspenseProgress();
            // At t 0.5 the angle is 2.5π, so the coin is edge-on. At t 1 it is 10π, ten half
            // turns, so the coin ends on the heads colour at full width.
            float angle = t * t * 10 * (float) Math.PI;
            squish = Math.abs((float) Math.cos(angle));
            int halfFlips = (int) (angle / Math.PI);
            showHeads = (halfFlips % 2 == 0);
            coinColor = showHeads ? 0xFFE8C158 : 0xFFC8CDD2;
        } else {
            squish = 1f;
            if (haveResult) {
                showHeads = (lastResult == 0);
                coinColor = showHeads ? 0xFFE8C158 : 0xFFC8CDD2;
            } else {
                // Before any result, the coin shows the picked side, or heads when nothing has
                // been picked.
                showHeads = (choice != 1);
                coinColor = showHeads ? 0xFFE8C158 : 0xFFC8CDD2;
            }
        }

        // The width is 44 pixels times squish, kept at 3 or more so that an edge-on coin still
        // shows.
        int w = Math.max(3, (int) (r * 2 * squish));
        int x0 = cx - w / 2;
        int y0 = cy - r;
        g.fill(x0 - 1, y0 - 1, x0 + w + 1, y0 + r * 2 + 1, 0xFF000000);
        g.fill(x0, y0, x0 + w, y0 + r * 2, coinColor);
        // The ingot icon appears only while the coin is wider than half its full size.
        if (squish > 0.5f) {
            ItemStack icon = showHeads ? new ItemStack(Items.GOLD_INGOT) : new ItemStack(Items.IRON_INGOT);
            g.renderItem(icon, cx - 8, cy - 8);
        }

        if (!isSuspenseActive() && haveResult) {
            String label = lastResult == 0 ? "HEADS" : "TAILS";
            int color = win ? CasinoGuiUtil.GREEN : CasinoGuiUtil.RED;
            g.drawCenteredString(font, label, cx, cy + r + 10, color);
        }
    }
}
