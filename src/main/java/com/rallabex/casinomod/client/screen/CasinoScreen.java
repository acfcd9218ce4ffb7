/*
 * Casino hub screen: one Deposit button, one Cash Out button, and a grid of game buttons, each
 * sending a payload to the server. The Cash Out and game buttons send an OpenGamePayload naming
 * the screen to open, and Deposit sends a "deposit" HubActionPayload. renderBg() draws the
 * backdrop wells for an input slot and the player's inventory, while render() overlays the title,
 * the chip balance and the deposit and cash-out fee percentages read from ClientPayloadHandler.
 */
package com.rallabex.casinomod.client.screen;

import com.rallabex.casinomod.client.CasinoGuiUtil;
import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.menu.CasinoMenu;
import com.rallabex.casinomod.network.payload.HubActionPayload;
import com.rallabex.casinomod.network.payload.OpenGamePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class CasinoScreen extends AbstractContainerScreen<CasinoMenu> {

    /**
     * Parallel arrays: GAME_LABELS[i] is the text on the button that sends GAME_TARGETS[i], so
     * both must keep the same length and order.
     */
    private static final String[] GAME_TARGETS = {"coin_flip", "slots", "mines", "blackjack", "roulette", "plinko", "scratch", "crash"};
    private static final String[] GAME_LABELS = {"Coin Flip", "Slots", "Mines", "Blackjack", "Roulette", "Plinko", "Scratch Ticket", "Crash"};

    public CasinoScreen(CasinoMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 240;
        this.imageHeight = 260;
        // Move the default labels off-screen; render() draws the title itself.
        this.titleLabelX = 10000;
        this.titleLabelY = 10000;
        this.inventoryLabelX = 10000;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // Deposit and Cash Out sit on the same row as the input slot well drawn in renderBg().
        int bx = leftPos + 38;
        int by = topPos + 26;
        this.addRenderableWidget(Button.builder(Component.literal("Deposit"), b -> doDeposit())
                .bounds(bx, by, 56, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Cash Out"), b -> {
            CasinoSounds.click();
            PacketDistributor.sendToServer(new OpenGamePayload("cash_out"));
        }).bounds(leftPos + 100, by, 74, 20).build());

        // Game buttons (2 columns).
        int gx = leftPos + 12;
        int gy = topPos + 54;
        for (int i = 0; i < GAME_TARGETS.length; i++) {
            // Fills two columns row by row; for example, i = 5 gives col 1 and row 2, which places
            // the button at gx + 108, gy + 48.
            int col = i % 2;
            int row = i / 2;
            int x = gx + col * 108;
            int y = gy + row * 24;
            // Copied into a local because the lambda cannot capture the changing loop variable i.
            String target = GAME_TARGETS[i];
            this.addRenderableWidget(Button.builder(Component.literal(GAME_LABELS[i]), b -> {
                CasinoSounds.click();
                PacketDistributor.sendToServer(new OpenGamePayload(target));
            }).bounds(x, y, 104, 20).build());
        }
    }

    private void doDeposit() {
        CasinoSounds.chip();
        // Unlike "cashout", this action carries an empty item id and a zero amount.
        PacketDistributor.sendToServer(new HubActionPayload("deposit", "", 0));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Themed panel.
        CasinoGuiUtil.drawCarpetPanel(g, leftPos, topPos, imageWidth, imageHeight);

        // Input slot well.
        CasinoGuiUtil.drawSlotWell(g, leftPos + 13, topPos + 26, 18, 18);

        // Player storage + hotbar slot wells.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The −1 offsets centre each 18 px well on a 16 px item drawn at slot position (20
                // + col·18, 160 + row·18).
                CasinoGuiUtil.drawSlotWell(g, leftPos + 20 + col * 18 - 1, topPos + 160 + row * 18 - 1, 18, 18);
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Offset 58 is three 18 px rows plus a 4 px gap, which separates the hotbar from the
            // storage rows.
            CasinoGuiUtil.drawSlotWell(g, leftPos + 20 + col * 18 - 1, topPos + 160 + 58 - 1, 18, 18);
        }

    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Intentionally empty: render() draws the header text.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Header text: title + right-aligned balance.
        g.drawString(font, title, leftPos + 8, topPos + 6, 0xFFFFFFFF, false);
        String balanceText = "Balance: " + ClientPayloadHandler.getBalance() + " chips";
        // Right-aligned by subtracting the text width from the panel's right edge minus an 8 px
        // margin.
        g.drawString(font, Component.literal(balanceText), leftPos + imageWidth - 8 - font.width(balanceText), topPos + 6, CasinoGuiUtil.GOLD, false);

        g.drawString(font, Component.literal("Deposit any item, browse all items to cash out"), leftPos + 8, topPos + 18, CasinoGuiUtil.LABEL_LIGHT, false);
        g.drawString(font, Component.literal("House fee: " + ClientPayloadHandler.getDepositFeePercent() + "% deposit / "
                + ClientPayloadHandler.getCashOutFeePercent() + "% cash-out"), leftPos + 8, topPos + imageHeight - 12, CasinoGuiUtil.LABEL_LIGHT, false);

        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
