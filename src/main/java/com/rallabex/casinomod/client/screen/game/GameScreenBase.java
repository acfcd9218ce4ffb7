package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.menu.GameMenuBase;
import com.rallabex.casinomod.network.payload.CasinoActionPayload;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.network.payload.OpenGamePayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shared scaffolding for all in-world casino game screens.
 *
 * <p>Layout:
 * <pre>
 *   +------------------------------------------------+
 *   | Title                              Balance: N  |  6
 *   |------------------------------------------------|
 *   |                                                |
 *   |                Game panel (felt)               |  topPos+20 ... topPos+imageHeight-52
 *   |                                                |
 *   |------------------------------------------------|
 *   | Bet: [____] x2 1/2 Max                [Back]   |  topPos+imageHeight-46  (inputs)
 *   | [Action 1] [Action 2] [Action 3] [Action 4]    |  topPos+imageHeight-22  (actions)
 *   +------------------------------------------------+
 * </pre>
 */
public abstract class GameScreenBase<T extends GameMenuBase> extends AbstractContainerScreen<T> {

    /**
     * Default suspense length, used when a subclass calls beginSuspense() without a tick count.
     */
    protected static final int DEFAULT_SUSPENSE_TICKS = 26;

    /** Vertical space reserved below the felt panel for the controls. */
    private static final int FOOTER_HEIGHT = 52;
    /**
     * Row offsets are measured up from the bottom edge of the panel.
     */
    private static final int BET_ROW_OFFSET = 46;
    private static final int ACTION_ROW_OFFSET = 22;

    protected final CasinoGame gameId;
    protected EditBox betBox;
    protected Component resultMessage = Component.empty();

    private final List<Button> actionButtons = new ArrayList<>();
    private int suspenseRemaining = 0;
    private int suspenseTotal = 0;
    private GameResultPayload queuedResult;
    private int spinSoundCooldown = 0;

    protected GameScreenBase(T menu, Inventory inv, Component title, CasinoGame gameId) {
        super(menu, inv, title);
        this.gameId = gameId;
        this.imageWidth = 230;
        this.imageHeight = 200;
        // Push vanilla title/inventory labels off-screen; we draw our own header.
        this.titleLabelX = 10000;
        this.titleLabelY = 10000;
        this.inventoryLabelX = 10000;
        this.inventoryLabelY = 10000;
    }

    /** Top edge of the felt game panel. */
    protected int feltTop() {
        return topPos + 20;
    }

    /** Bottom edge (exclusive) of the felt game panel. */
    protected int feltBottom() {
        return topPos + imageHeight - FOOTER_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // ── Layout model (pixels) ─────────────────────
        final int PAD       = 8;     // content margin from panel edges
        final int BET_H     = 16;    // height of bet input row
        final int SMALL_GAP = 4;     // horizontal gap between small buttons

        int betRowY = topPos + imageHeight - BET_ROW_OFFSET;

        // Small buttons — right-aligned from right edge of panel
        int right = leftPos + imageWidth - PAD;
        int backW = 36;
        int maxW  = 34;
        int hW    = 22;
        int x2W   = 22;

        int backX = right - backW;
        int maxX  = backX - SMALL_GAP - maxW;
        int hX    = maxX  - SMALL_GAP - hW;
        int x2X   = hX    - SMALL_GAP - x2W;

        // Bet input — positioned right after "Bet:" label, filling the space up to the small buttons
        int betLabelW = font.width("Bet:") + 4;
        int betBoxX = leftPos + PAD + betLabelW;
        // The box keeps at least 30 px, even if the small buttons leave less room.
        int betBoxW = Math.max(30, x2X - SMALL_GAP - betBoxX);
        betBox = new EditBox(font, betBoxX, betRowY, betBoxW, BET_H, Component.literal("Bet"));
        betBox.setValue("10");
        // Nine digits (max 999,999,999) keep every bet within int range for the (int) casts in
        // sendAction calls.
        betBox.setMaxLength(9);
        // Only digits or an empty value are accepted. Empty parses to a bet of 0, which the games
        // reject.
        betBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        addRenderableWidget(betBox);

        addRenderableWidget(Button.builder(Component.literal("x2"), b -> multiplyBet(2.0))
                .bounds(x2X, betRowY, x2W, BET_H).build());
        addRenderableWidget(Button.builder(Component.literal("½"), b -> multiplyBet(0.5))
                .bounds(hX, betRowY, hW, BET_H).build());
        addRenderableWidget(Button.builder(Component.literal("Max"), b ->
                betBox.setValue(String.valueOf(Math.max(1L, ClientPayloadHandler.getBalance()))))
                .bounds(maxX, betRowY, maxW, BET_H).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> {
                    CasinoSounds.click();
                    PacketDistributor.sendToServer(new OpenGamePayload("hub"));
                })
                .bounds(backX, betRowY, backW, BET_H).build());

        // Clear actions — concrete initializes in its own init() after super
        actionButtons.clear();
    }

    /** Declarative description of an action-row button. */
    protected record ActionDef(Component label, Button.OnPress onPress) {}

    /** Define the bottom action row. Equal-width buttons across the panel. */
    protected final void setActionRow(ActionDef... defs) {
        actionButtons.clear();
        int n = defs.length;
        if (n == 0) return;

        final int PAD      = 8;
        final int BTN_H    = 18;
        final int BTN_GAP  = 4;

        int btnY   = topPos + imageHeight - ACTION_ROW_OFFSET;
        // Buttons share the width left after padding and gaps. For 240 px and 4 buttons, (240 - 16
        // - 12) / 4 = 53 px each, and any remainder is dropped.
        int totalW = imageWidth - PAD * 2 - BTN_GAP * (n - 1);
        int btnW   = totalW / n;
        int btnX   = leftPos + PAD;

        for (ActionDef d : defs) {
            Button b = addRenderableWidget(Button.builder(d.label(), d.onPress())
                    .bounds(btnX, btnY, btnW, BTN_H).build());
            actionButtons.add(b);
            btnX += btnW + BTN_GAP;
        }
    }

    protected Button action(int index) {
        // Indices follow the order given to setActionRow. Calling this before setActionRow throws
        // IndexOutOfBoundsException.
        return actionButtons.get(index);
    }

    protected void setActionsEnabled(boolean enabled) {
        for (Button b : actionButtons) b.active = enabled;
    }

    private void multiplyBet(double factor) {
        // Rounds and never goes below 1: 15 × 0.5 = 7.5 becomes 8, and an empty box (bet 0)
        // becomes 1. It never goes above the nine digits the box holds.
        long v = Math.min(999_999_999L, Math.max(1, Math.round(getBet() * factor)));
        betBox.setValue(String.valueOf(v));
        CasinoSounds.click();
    }

    protected long getBet() {
        // Empty or non-numeric input gives 0, which callers treat as "no bet".
        try { return Long.parseLong(betBox.getValue()); }
        catch (NumberFormatException e) { return 0; }
    }

    protected void sendAction(String action, int... args) {
        PacketDistributor.sendToServer(new CasinoActionPayload(gameId, action, args));
    }

    protected void beginSuspense() {
        beginSuspense(DEFAULT_SUSPENSE_TICKS);
    }

    protected void beginSuspense(int ticks) {
        // Taking the max means a second call can extend a running suspense but never shorten it.
        suspenseRemaining = Math.max(suspenseRemaining, ticks);
        suspenseTotal = Math.max(suspenseTotal, ticks);
        CasinoSounds.spinTick();
    }

    protected boolean isSuspenseActive() { return suspenseRemaining > 0; }

    protected float suspenseProgress() {
        // With no suspense running, progress reads as complete.
        if (suspenseTotal <= 0) return 1.0f;
        return 1.0f - (float) suspenseRemaining / suspenseTotal;
    }

    /** Hook called as soon as a result for this game arrives, before it is applied or queued. */
    protected void onResultReceived(GameResultPayload result) {}

    /** Apply the authoritative server result. Call once per new payload. */
    protected abstract void onResult(GameResultPayload result);

    @Override
    protected void containerTick() {
        super.containerTick();
        if (suspenseRemaining > 0) {
            // After the first tick, the spin sound repeats every 5 ticks (4 ticks of cooldown). It
            // is skipped on the final tick.
            suspenseRemaining--;
            if (spinSoundCooldown > 0) {
                spinSoundCooldown--;
            } else if (suspenseRemaining > 0) {
                CasinoSounds.spinTick();
                spinSoundCooldown = 4;
            }
            // The held result is applied only when suspense reaches 0, so the outcome appears
            // after the animation.
            if (suspenseRemaining == 0) {
                suspenseTotal = 0;
                if (queuedResult != null) {
                    GameResultPayload r = queuedResult;
                    queuedResult = null;
                    onResult(r);
                    if (!r.message().isEmpty()) resultMessage = Component.literal(r.message());
                }
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        CasinoGuiUtil.drawCarpetPanel(g, leftPos, topPos, imageWidth, imageHeight);
        CasinoGuiUtil.drawFeltSurface(g, leftPos + 6, feltTop(),
                imageWidth - 12, feltBottom() - feltTop());
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // No default labels — each screen draws its own content.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Results are picked up once per frame. A result for a different game is not applied here.
        GameResultPayload r = ClientPayloadHandler.consumeResult();
        if (r != null && r.game() == gameId) {
            onResultReceived(r);
            if (suspenseRemaining > 0) {
                // Only one result is held. A second arrival during suspense replaces the first.
                queuedResult = r;
            } else {
                onResult(r);
                if (!r.message().isEmpty()) resultMessage = Component.literal(r.message());
            }
        }
        super.render(g, mouseX, mouseY, partialTick);

        // Header: title left, balance right
        g.drawString(font, title, leftPos + 8, topPos + 6, 0xFFFFFFFF, false);
        String balanceText = "Balance: " + ClientPayloadHandler.getBalance();
        g.drawString(font, Component.literal(balanceText),
                leftPos + imageWidth - 8 - font.width(balanceText), topPos + 6, CasinoGuiUtil.GOLD, false);

        // "Bet:" label
        g.drawString(font, Component.literal("Bet:"), leftPos + 8, topPos + imageHeight - BET_ROW_OFFSET + 4, CasinoGuiUtil.LABEL_LIGHT, false);

        // Result message
        if (!resultMessage.getString().isEmpty() && suspenseRemaining == 0) {
            int by = feltBottom() - 12;
            g.drawCenteredString(font, resultMessage, leftPos + imageWidth / 2, by, 0xFFFFFFFF);
        }

        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
