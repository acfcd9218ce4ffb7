/*
 * Runs a crash round in which a multiplier climbs until the player cashes out or the server
 * reports a crash. While a round is active, containerTick animates the multiplier locally and
 * polls the server every six ticks. onResult overwrites that value with the server's figure for
 * poll, crash and cashout replies, and any failed reply ends the round on the client. render draws
 * the multiplier as a filled graph capped at 10x, with the value shown above it.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.CrashMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CrashScreen extends GameScreenBase<CrashMenu> {

    /** Ticks between poll requests to the server. */
    private static final int POLL_INTERVAL_TICKS = 6;

    private boolean active = false;
    private boolean crashed = false;
    /**
     * The shown multiplier. Server values arrive as hundredths, so 250 becomes 2.50.
     */
    private double displayMultiplier = 1.0;
    private long localStartMillis = 0;
    /**
     * Never reset, so the first poll of a round can come sooner than six ticks after Start.
     */
    private int tickCounter = 0;

    public CrashScreen(CrashMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.CRASH);
        this.imageWidth = 220;
        this.imageHeight = 190;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(
            new ActionDef(Component.literal("Start"), b -> start()),
            new ActionDef(Component.literal("Cash Out"), b -> cashOut())
        );
        updateButtons();
    }

    private void updateButtons() {
        action(0).active = !active;
        action(1).active = active;
        betBox.setEditable(!active);
    }

    private void start() {
        long bet = getBet();
        if (bet <= 0) return;
        crashed = false;
        displayMultiplier = 1.0;
        localStartMillis = System.currentTimeMillis();
        // The round is marked active before the server answers, so polling begins at once; a
        // failed start reply turns it off again.
        active = true;
        updateButtons();
        sendAction("start", (int) bet);
    }

    private void cashOut() {
        if (!active) return;
        sendAction("cashout");
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (active) {
            tickCounter++;
            // Smooth client-side interpolation so the curve looks continuous.
            double t = (System.currentTimeMillis() - localStartMillis) / 1000.0;
            // Reaches 10x after 10 seconds, since 1 + 0.09 × 100 = 10. A polled value holds only
            // until the next tick recomputes this.
            displayMultiplier = 1.0 + 0.09 * t * t;
            // Poll the server periodically for the current state.
            if (tickCounter % POLL_INTERVAL_TICKS == 0) {
                sendAction("poll");
            }
        }
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // Any failed reply, whatever its action, ends the round locally and enables Start again.
        if (d.length < 1 || d[0] != 1) {
            active = false;
            updateButtons();
            return;
        }

        switch (result.action()) {
            case "start" -> {
                active = true;
                updateButtons();
            }
            case "poll" -> {
                if (d.length >= 2) displayMultiplier = d[1] / 100.0;
            }
            case "crashed" -> {
                active = false;
                crashed = true;
                if (d.length >= 2) displayMultiplier = d[1] / 100.0;
                updateButtons();
                CasinoSounds.crashBoom();
            }
            case "cashout" -> {
                active = false;
                crashed = false;
                // The multiplier is taken only when the reply holds at least four values.
                if (d.length >= 4) displayMultiplier = d[1] / 100.0; // official multiplier
                updateButtons();
                CasinoSounds.win();
            }
            default -> {}
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        int graphLeft = leftPos + 14;
        int graphBottom = feltBottom() - 6;
        int graphW = imageWidth - 28;
        int graphH = (feltBottom() - feltTop()) - 16;
        int graphTop = graphBottom - graphH;

        // Draw a pseudo exponential line up to current multiplier (scaled to 10x view).
        double capped = Math.min(displayMultiplier, 10.0);
        // Example: a multiplier of 5.5 fills 55% of the width and, at its right end, half the
        // height, since (5.5 − 1) / 9 = 0.5.
        int px = graphLeft + (int) (graphW * Math.min(1.0, capped / 10.0));
        int lineColor = crashed ? CasinoGuiUtil.RED : CasinoGuiUtil.GREEN;
        for (int x = graphLeft; x <= px; x += 2) {
            double frac = (double) (x - graphLeft) / Math.max(1, graphW);
            double m = 1.0 + frac * (capped - 1.0);
            int y = graphBottom - (int) (graphH * Math.min(1.0, (m - 1.0) / 9.0));
            // Each 2-pixel column is filled down to the baseline, so the line reads as a solid
            // area.
            g.fill(x, y, x + 2, graphBottom, lineColor);
        }

        // Locale.ROOT keeps a dot as the decimal mark, as in x2.50.
        String label = String.format(Locale.ROOT, "x%.2f", displayMultiplier);
        g.drawCenteredString(font, label, leftPos + imageWidth / 2, graphTop - 4,
                crashed ? CasinoGuiUtil.RED : 0xFFFFFFFF);
        if (crashed) {
            g.drawCenteredString(font, Component.literal("CRASHED!"), leftPos + imageWidth / 2, graphBottom + 4, CasinoGuiUtil.RED);
        }
    }
}
