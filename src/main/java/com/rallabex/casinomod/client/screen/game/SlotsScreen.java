/*
 * Runs a client-side three-reel slot machine: spinning sends the bet out as a "spin" action and
 * starts a 30-unit suspense period, while onResult stores the reel symbols and payout and plays
 * the outcome sound right away. Each reel stops at its own fraction of suspense progress;
 * containerTick detects each stop to play a click, and render shows a cycling symbol for a moving
 * reel and the stored symbol for a stopped one.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.SlotsMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SlotsScreen extends GameScreenBase<SlotsMenu> {

    private static final Item[] SYMBOLS = {
            Items.COAL, Items.IRON_INGOT, Items.GOLD_INGOT, Items.EMERALD,
            Items.DIAMOND, Items.NETHERITE_INGOT, Items.NETHER_STAR
    };

    private final int[] reels = {0, 0, 0};
    private boolean haveResult = false;
    private long payout = 0L;
    private final Random spinRandom = new Random();

    // "reel stopped" sound fires once per reel as each one settles
    private final boolean[] reelStoppedSoundPlayed = new boolean[3];

    public SlotsScreen(SlotsMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.SLOTS);
        this.imageWidth = 200;
        this.imageHeight = 160;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(new ActionDef(Component.literal("Spin"), b -> spin()));
    }

    private void spin() {
        long bet = getBet();
        if (bet <= 0 || isSuspenseActive()) return;
        haveResult = false;
        reelStoppedSoundPlayed[0] = reelStoppedSoundPlayed[1] = reelStoppedSoundPlayed[2] = false;
        beginSuspense(30);
        sendAction("spin", (int) bet);
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // Requires a leading 1 flag, three reel indices and the payout; other payloads are
        // ignored.
        if (d.length < 5 || d[0] != 1) return;
        reels[0] = clampSymbol(d[1]);
        reels[1] = clampSymbol(d[2]);
        reels[2] = clampSymbol(d[3]);
        payout = d[4];
        haveResult = true;
        if (payout > 0) {
            // Indices 4 and up are the last three symbols, so a jackpot needs three matching
            // diamonds, netherite ingots or nether stars; any other paying result gets the plain
            // win sound.
            if (reels[0] == reels[1] && reels[1] == reels[2] && reels[0] >= 4) {
                CasinoSounds.jackpot();
            } else {
                CasinoSounds.win();
            }
        } else {
            CasinoSounds.lose();
        }
    }

    private int clampSymbol(int i) {
        return (i < 0 || i >= SYMBOLS.length) ? 0 : i;
    }

    @Override
    protected void containerTick() {
        // Stopped state is captured before the base tick so the click plays only on the tick where
        // a reel goes from spinning to stopped.
        boolean[] before = {isReelStopped(0), isReelStopped(1), isReelStopped(2)};
        super.containerTick();
        for (int i = 0; i < 3; i++) {
            if (!before[i] && isReelStopped(i) && !reelStoppedSoundPlayed[i]) {
                reelStoppedSoundPlayed[i] = true;
                CasinoSounds.stopTick();
            }
        }
    }

    private boolean isReelStopped(int index) {
        // With no suspense running every reel counts as stopped, so between rounds the stored
        // result is shown.
        if (!isSuspenseActive()) return true;
        float t = suspenseProgress();
        // Stops are staggered: at progress 0.5 reel 0 has stopped while reels 1 and 2 still spin,
        // and the last reel stops only when progress reaches 1.0.
        float[] stopAt = {0.45f, 0.7f, 1.0f};
        return t >= stopAt[index];
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // 126 is three reels at a 42-pixel pitch, so the row begins 37 pixels right of leftPos.
        int startX = leftPos + (imageWidth - 126) / 2;
        int y = feltTop() + 12;
        for (int i = 0; i < 3; i++) {
            int x = startX + i * 42;
            int symbol = isReelStopped(i)
                    ? reels[i]
                    : spinRandom.nextInt(SYMBOLS.length);
            // A moving reel shows a symbol that changes every 60 ms, offset by two per reel: at
            // 100 elapsed 60 ms steps the reels show indices 2, 4 and 6.
            if (!isReelStopped(i)) symbol = (int) ((System.currentTimeMillis() / 60L + i * 2) % SYMBOLS.length);
            g.fill(x, y, x + 36, y + 36, 0xFF000000);
            g.fill(x + 1, y + 1, x + 35, y + 35, isReelStopped(i) ? 0xFF3A3A3A : 0xFF222222);
            g.renderItem(new ItemStack(SYMBOLS[symbol]), x + 10, y + 10);
        }
        // The outcome text waits until suspense ends, so it appears together with the last reel
        // stopping.
        if (haveResult && !isSuspenseActive()) {
            String label = payout > 0 ? "+" + payout + " chips" : "No match";
            g.drawCenteredString(font, label, leftPos + imageWidth / 2, y + 44,
                    payout > 0 ? CasinoGuiUtil.GREEN : CasinoGuiUtil.RED);
        }
    }
}
