/*
 * Draws a blackjack table whose hands come entirely from server results: Deal, Hit, Stand and
 * Double each send an action, and onResult rebuilds both hands from the returned int array. Cards
 * are ints where value % 13 picks the rank and value / 13 the suit; negative values are drawn face
 * down as "??" and are left out of totals. containerTick reveals cards one at a time, alternating
 * player and dealer, and render asks visibleCount how many cards of each hand to draw and total.
 * updateButtons must follow every change to handInProgress, resolved or the player hand so that
 * the controls match the state.
 */
package com.rallabex.casinomod.client.screen.game;

import com.rallabex.casinomod.client.CasinoSounds;
import com.rallabex.casinomod.menu.game.BlackjackMenu;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BlackjackScreen extends GameScreenBase<BlackjackMenu> {

    private static final String[] RANKS = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
    private static final String[] SUITS = {"♠","♥","♦","♣"};
    /**
     * Indexed by suit like SUITS: the first and fourth suits share one colour and the second and
     * third another.
     */
    private static final int[] SUIT_COLOR = {0xFF202020, 0xFFCC2222, 0xFFCC2222, 0xFF202020};

    private List<Integer> playerHand = new ArrayList<>();
    private List<Integer> dealerHand = new ArrayList<>();
    private boolean handInProgress = false;
    private boolean resolved = false;
    /**
     * Number of cards shown so far across both hands, counted in deal order; visibleCount splits
     * this number between the two hands.
     */
    private int revealedCount = 0;
    private int dealTimer = 0; // ticks until next card reveal

    /** Ticks between dealt cards. */
    private static final int CARD_DEAL_TICKS = 5;

    public BlackjackScreen(BlackjackMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, CasinoGame.BLACKJACK);
        this.imageWidth = 240;
        this.imageHeight = 200;
    }

    @Override
    protected void init() {
        super.init();
        setActionRow(
            new ActionDef(Component.literal("Deal"), b -> start()),
            new ActionDef(Component.literal("Hit"), b -> sendGameAction("hit")),
            new ActionDef(Component.literal("Stand"), b -> sendGameAction("stand")),
            new ActionDef(Component.literal("Double"), b -> sendGameAction("double"))
        );
        // Runs after setActionRow because action(i) reads the buttons that call just created.
        updateButtons();
    }

    private void start() {
        long bet = getBet();
        if (bet <= 0) return;
        playerHand = new ArrayList<>();
        dealerHand = new ArrayList<>();
        revealedCount = 0;
        dealTimer = CARD_DEAL_TICKS;
        resolved = false;
        handInProgress = true;
        updateButtons();
        // The hands are cleared first, so the reply to this start finds revealedCount at 0 and the
        // deal animation restarts from the first card.
        sendAction("start", (int) bet);
    }

    private void sendGameAction(String action) {
        if (!handInProgress || resolved) return;
        sendAction(action);
    }

    private void updateButtons() {
        boolean canPlay = handInProgress && !resolved;
        action(0).active = !canPlay;            // Deal
        action(1).active = canPlay;             // Hit
        action(2).active = canPlay;             // Stand
        // Doubling is offered only while the player holds exactly two cards.
        action(3).active = canPlay && playerHand.size() == 2; // Double
        betBox.setEditable(!canPlay);
    }

    @Override
    protected void onResult(GameResultPayload result) {
        int[] d = result.data();
        // A refused deal leaves no hand running.
        if ("start".equals(result.action()) && (d.length < 1 || d[0] != 1)) {
            handInProgress = false;
            updateButtons();
        }
        if (d.length < 3) return;
        if (d[0] != 1) return; // failed/server error — ignore
        // d: ok(1), playerSize, playerCards..., dealerSize, dealerCards..., revealDealer (skipped), resolved, bet,
        // then payout once resolved
        int idx = 1;
        int pSize = d[idx++];
        List<Integer> newPlayer = new ArrayList<>();
        for (int i = 0; i < pSize; i++) newPlayer.add(d[idx++]);
        int dSize = d[idx++];
        List<Integer> newDealer = new ArrayList<>();
        for (int i = 0; i < dSize; i++) newDealer.add(d[idx++]);
        // ++idx skips the slot after the dealer cards. With two cards each, d =
        // [1,2,p0,p1,2,d0,d1,x,resolved,bet,payout], so idx goes from 7 to 8, resolved is d[8],
        // the bet d[9] and the payout d[10].
        int idxResolved = ++idx;
        int isResolved = idxResolved < d.length ? d[idxResolved] : 0;

        // Detect newly dealt cards for animation
        int previousTotal = playerHand.size() + dealerHand.size();
        playerHand = newPlayer;
        dealerHand = newDealer;
        int newTotal = playerHand.size() + dealerHand.size();
        // A shrinking card count means a new hand. Otherwise revealedCount keeps its value, so a
        // hit's extra card is revealed after the cards already shown instead of replaying the
        // whole deal.
        if (newTotal < previousTotal || revealedCount == 0) {
            revealedCount = 0;
            dealTimer = CARD_DEAL_TICKS;
        }

        resolved = isResolved == 1;
        // This is set even when the hand is resolved, and with resolved true that leaves Deal
        // active and the play buttons off.
        handInProgress = true;
        updateButtons();
        if (resolved) {
            // Payout defaults to 0 when the payload is too short to carry it. The bet is the server's,
            // so a doubled hand compares against the doubled stake.
            long bet = d.length > idxResolved + 1 ? d[idxResolved + 1] : getBet();
            long payout = d.length > idxResolved + 2 ? d[idxResolved + 2] : 0;
            // A payout equal to the bet, such as a push, plays neither sound.
            if (payout > bet) CasinoSounds.win();
            else if (payout == 0) CasinoSounds.lose();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        int total = playerHand.size() + dealerHand.size();
        if (revealedCount < total) {
            if (dealTimer > 0) {
                dealTimer--;
            } else {
                // With CARD_DEAL_TICKS at 5, the timer counts down for five ticks and the card
                // appears on the sixth, so each card takes six ticks.
                revealedCount++;
                CasinoSounds.card();
                dealTimer = CARD_DEAL_TICKS;
            }
        }
    }

    /** Number of cards in a hand that are visible given global reveal count. */
    private int visibleCount(List<Integer> hand, boolean isPlayer) {
        // Deal order alternates player, dealer, player, dealer...
        int visible = 0;
        int shown = 0;
        int maxLen = Math.max(playerHand.size(), dealerHand.size());
        // Example: with two cards each and revealedCount 3, the order is player, dealer, player,
        // so the player sees 2 cards and the dealer sees 1.
        for (int i = 0; i < maxLen && shown < revealedCount; i++) {
            if (i < playerHand.size()) {
                if (isPlayer) visible++;
                shown++;
                if (shown >= revealedCount) break;
            }
            if (i < dealerHand.size()) {
                if (!isPlayer) visible++;
                shown++;
                if (shown >= revealedCount) break;
            }
        }
        return Math.min(visible, hand.size());
    }

    private String cardLabel(int card) {
        if (card < 0) return "??";
        // Example: 25 gives RANKS[12] "K" with SUITS[1].
        return RANKS[card % 13] + SUITS[card / 13];
    }

    private int cardColor(int card) {
        if (card < 0) return 0xFF202020;
        return SUIT_COLOR[card / 13];
    }

    private void drawHand(GuiGraphics g, List<Integer> hand, int visible, int x, int y) {
        for (int i = 0; i < visible; i++) {
            int cx = x + i * 32;
            g.fill(cx, y, cx + 28, y + 38, 0xFF000000);
            g.fill(cx + 1, y + 1, cx + 27, y + 37, 0xFFF0F0F0);
            g.drawCenteredString(font, cardLabel(hand.get(i)), cx + 14, y + 15, cardColor(hand.get(i)));
        }
    }

    private int totalOf(List<Integer> hand, int visible) {
        int total = 0, aces = 0;
        for (int i = 0; i < visible; i++) {
            int c = hand.get(i);
            if (c < 0) continue;
            int r = c % 13;
            if (r == 0) { aces++; total += 11; }
            else if (r >= 10) total += 10;
            else total += r + 1;
        }
        // Aces count 11 until the total goes over 21, then drop to 1 one at a time. A, A, 9 starts
        // at 31, and dropping one ace gives 21.
        while (total > 21 && aces > 0) { total -= 10; aces--; }
        return total;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Totals use only the visible cards, so the score shown grows as the deal animation
        // proceeds.
        int visibleDealer = visibleCount(dealerHand, false);
        int visiblePlayer = visibleCount(playerHand, true);

        int handX = leftPos + 20;
        // Dealer hand
        g.drawString(font, Component.literal("Dealer (" + totalOf(dealerHand, visibleDealer) + "):"),
                handX, feltTop() + 6, 0xFFFFFFFF, false);
        drawHand(g, dealerHand, visibleDealer, handX, feltTop() + 18);

        // Player hand
        g.drawString(font, Component.literal("You (" + totalOf(playerHand, visiblePlayer) + "):"),
                handX, feltTop() + 70, 0xFFFFFFFF, false);
        drawHand(g, playerHand, visiblePlayer, handX, feltTop() + 82);
    }
}
