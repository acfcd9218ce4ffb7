package com.rallabex.casinomod.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Standard 52-card shoe helpers used by Blackjack sessions.
 * Card indices are encoded as {@code 0..51}: rank = index % 13, suit = index / 13.
 * Rank 0 = Ace, rank 1..9 = number cards 2..10, rank 10..12 = face cards.
 */
public final class CardUtil {
    private CardUtil() {}

    public static List<Integer> freshShoe(Random rng, int decks) {
        List<Integer> shoe = new ArrayList<>(52 * decks);
        for (int d = 0; d < decks; d++) {
            for (int c = 0; c < 52; c++) {
                shoe.add(c);
            }
        }
        // Seeding rng with the same value reproduces the same shoe order.
        Collections.shuffle(shoe, rng);
        return shoe;
    }

    /**
     * Valid for any shoe entry, since every deck repeats indices 0..51.
     */
    public static int rank(int card) { return card % 13; }
    public static int suit(int card) { return card / 13; }

    /** Best total ≤ 21 if possible, else the smallest total. */
    public static int bestTotal(List<Integer> hand) {
        int total = 0;
        int aces = 0;
        for (int c : hand) {
            int r = rank(c);
            if (r == 0) { aces++; total += 11; }
            else if (r >= 10) total += 10; // J, Q, K are rank index 10..12
            else total += r + 1;
        }
        // Each step turns one ace from 11 to 1; A+A+9 starts at 31 and stops at 21.
        while (total > 21 && aces > 0) { total -= 10; aces--; }
        return total;
    }

    public static boolean isBlackjack(List<Integer> hand) {
        // Only a two-card 21 counts, so A+5+5 totals 21 but is not blackjack.
        return hand.size() == 2 && bestTotal(hand) == 21;
    }

    public static boolean isBust(List<Integer> hand) {
        return bestTotal(hand) > 21;
    }
}
