/*
 * Deals one blackjack round from a shuffled four-deck shoe built by CardUtil, alternating player
 * and dealer for two cards each. Every card is pulled through draw. playDealer then totals the
 * dealer hand with CardUtil.bestTotal and keeps drawing, using isSoft to spot soft 17. The state
 * starts at PLAYER_TURN and doubled starts false.
 */
package com.rallabex.casinomod.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Single-player blackjack against the dealer. */
public class BlackjackSession {
    public enum State { PLAYER_TURN, RESOLVED }

    public final List<Integer> shoe;
    public final List<Integer> playerHand = new ArrayList<>();
    public final List<Integer> dealerHand = new ArrayList<>();
    public long bet;
    public State state = State.PLAYER_TURN;
    public boolean doubled = false;

    public BlackjackSession(long bet, Random rng) {
        this.bet = bet;
        this.shoe = CardUtil.freshShoe(rng, 4);
        // Standard deal: player, dealer, player, dealer.
        playerHand.add(draw());
        dealerHand.add(draw());
        playerHand.add(draw());
        dealerHand.add(draw());
    }

    public int draw() {
        if (shoe.isEmpty()) {
            throw new IllegalStateException("Shoe exhausted");
        }
        // Taking the last element avoids shifting the list. Four decks give 208 cards, and draw
        // throws once all of them are used.
        return shoe.remove(shoe.size() - 1);
    }

    /** Dealer hits until total >= 17 and also hits soft 17. */
    public void playDealer() {
        while (true) {
            int total = CardUtil.bestTotal(dealerHand);
            if (total < 17) {
                dealerHand.add(draw());
            } else if (total == 17 && isSoft(dealerHand)) {
                dealerHand.add(draw());
            } else break;
        }
    }

    private boolean isSoft(List<Integer> hand) {
        int total = 0;
        int aces = 0;
        for (int c : hand) {
            int r = CardUtil.rank(c);
            if (r == 0) { aces++; total += 11; }
            else if (r >= 10) total += 10;
            else total += r + 1;
        }
        // Demote aces to 1 until the hand fits; soft if an ace still counts as 11.
        while (total > 21 && aces > 0) { total -= 10; aces--; }
        // For example, Ace, Ace, 9 sums to 11+11+9=31, one ace drops to 1 for 21, and one ace
        // remains, so the hand is soft.
        return aces > 0 && total <= 21;
    }
}
