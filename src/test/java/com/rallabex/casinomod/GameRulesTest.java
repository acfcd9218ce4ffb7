/*
 * Pins the rules of each game. Some checks build sessions directly with no world: blackjack totals
 * and the dealer's draw, the mines multiplier and clamping, and the crash point and curve. The
 * rest boot a world and go through act with a large balance. Blackjack, mines and crash tests put
 * a hand-made session into GameSessionManager before acting. Roulette, plinko, scratch, coin flip
 * and slots tests play hundreds of rounds and recompute each reported payout from the data array.
 * They also check that the balance moved by exactly stake minus payout.
 */
package com.rallabex.casinomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.session.BlackjackSession;
import com.rallabex.casinomod.session.CardUtil;
import com.rallabex.casinomod.session.CrashSession;
import com.rallabex.casinomod.session.GameSessionManager;
import com.rallabex.casinomod.session.MinesSession;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class GameRulesTest extends CasinoTestBase {
    /**
     * Card indices: 0 is an ace and 12 a king. The assertions below show A + 13 is also an ace,
     * and the 30-point total shows indices 10, 11 and 25 each count ten.
     */
    static final int A = 0, K = 12;

    /** Card of the given blackjack value (11 = ace, 10 = king). */
    static int c(int value) {
        // Examples: 11 gives 0 (ace), 10 gives 12 (king), and 7 gives index 6.
        return value == 11 ? A : value == 10 ? K : value - 1;
    }

    static List<Integer> cards(int... values) {
        List<Integer> out = new ArrayList<>();
        for (int v : values) out.add(c(v));
        return out;
    }

    static Random fixed(double r) {
        // nextDouble always returns r, which makes the crash point fixed. The other Random methods
        // keep their usual behaviour.
        return new Random() {
            @Override
            public double nextDouble() {
                return r;
            }
        };
    }

    BlackjackSession table(List<Integer> player, List<Integer> dealer, int... shoeTop) {
        // The session is built for a bet of 10 directly, so no chips are withdrawn for it. Its
        // dealt hands are then replaced with the given ones.
        BlackjackSession s = new BlackjackSession(10, new Random(1));
        s.playerHand.clear();
        s.playerHand.addAll(player);
        s.dealerHand.clear();
        s.dealerHand.addAll(dealer);
        // Values are appended in reverse to the end of the shoe, which the dealer test below shows
        // is drawn from. So shoeTop[0] is the next card dealt.
        for (int i = shoeTop.length - 1; i >= 0; i--) s.shoe.add(c(shoeTop[i]));
        GameSessionManager.blackjack().put(game.player().getUUID(), s);
        return s;
    }

    /** Plays one hand for a bet already taken; returns the payout the server reported. */
    long settle(String action, List<Integer> player, List<Integer> dealer, String message, int... shoeTop) {
        // Starting at 100 with the 10-chip stake never withdrawn, the balance afterwards must be
        // exactly 100 plus the payout, which is the last data entry. The finished hand must also
        // be removed from the manager.
        setBalance(100);
        table(player, dealer, shoeTop);
        GameResultPayload r = act(CasinoGame.BLACKJACK, action);
        assertEquals(message, r.message());
        int payout = r.data()[r.data().length - 1];
        assertEquals(100 + payout, balance());
        assertFalse(GameSessionManager.blackjack().containsKey(game.player().getUUID()));
        return payout;
    }

    @Test
    void blackjackTotalsAndDealerSoft17() {
        // Ace plus king is 21. Ace, ace, 9 is 11 + 1 + 9. Ace, 5, 5 also makes 21 but is no
        // blackjack with three cards, and two aces count 12.
        assertEquals(21, CardUtil.bestTotal(cards(11, 10)));
        assertTrue(CardUtil.isBlackjack(List.of(A + 13, 11)));
        assertEquals(21, CardUtil.bestTotal(cards(11, 11, 9)));
        assertEquals(21, CardUtil.bestTotal(cards(11, 5, 5)));
        assertFalse(CardUtil.isBlackjack(cards(11, 5, 5)));
        assertEquals(12, CardUtil.bestTotal(cards(11, 11)));
        assertEquals(30, CardUtil.bestTotal(List.of(10, 11, 25)));
        assertTrue(CardUtil.isBust(cards(10, 10, 2)));
        // Ace, ten, ten is 21 and not bust, because the ace drops to 1.
        assertFalse(CardUtil.isBust(cards(11, 10, 10)));

        BlackjackSession soft = new BlackjackSession(10, new Random(2));
        soft.dealerHand.clear();
        soft.dealerHand.addAll(cards(11, 6));
        soft.shoe.clear();
        // Soft 17 (ace, 6) must draw. The shoe's last card, 10, comes first and makes a hard 17 of
        // 1 + 6 + 10, so the dealer stands and the 5 is never drawn.
        soft.shoe.addAll(cards(5, 10));
        soft.playDealer();
        assertEquals(cards(11, 6, 10), soft.dealerHand);

        // Hard 17, soft 18 and hard 17 with three cards must all stand with no card added.
        for (List<Integer> stands : List.of(cards(10, 7), cards(11, 7), cards(11, 6, 10))) {
            BlackjackSession s = new BlackjackSession(10, new Random(3));
            s.dealerHand.clear();
            s.dealerHand.addAll(stands);
            s.playDealer();
            assertEquals(stands, s.dealerHand);
        }
    }

    @Test
    void blackjackResolutionBranches() {
        start(null);
        // 16 hits and draws the 10 for 26, so it busts and pays nothing.
        assertEquals(0, settle("hit", cards(10, 6), cards(10, 7), "Bust! You lose.", 10));
        // A natural against 19 pays 25 on the 10 stake, which is the stake plus 15 at 3 to 2.
        assertEquals(25, settle("stand", cards(11, 10), cards(10, 9), "Blackjack! Paid 25 chips."));
        assertEquals(0, settle("stand", cards(10, 10), cards(11, 10), "Dealer has blackjack. You lose."));
        // A three-card 21 still loses to the dealer's natural, while natural against natural
        // (next) is a push returning the 10.
        assertEquals(0, settle("stand", cards(7, 7, 7), cards(10, 11), "Dealer has blackjack. You lose."));
        assertEquals(10, settle("stand", cards(11, 10), cards(10, 11), "Push. Bet returned."));
        assertEquals(10, settle("stand", cards(10, 8), cards(10, 8), "Push. Bet returned."));
        // The player stands on 12. The dealer's 16 draws the 10 and busts at 26, so the stake is
        // paid at even money: 20.
        assertEquals(20, settle("stand", cards(10, 2), cards(10, 6), "You win! Paid 20 chips.", 10));
        assertEquals(20, settle("stand", cards(10, 9), cards(10, 7), "You win! Paid 20 chips."));
        assertEquals(0, settle("stand", cards(10, 7), cards(10, 8), "Dealer wins."));
    }

    @Test
    void blackjackDoubleOnlyOnTwoCards() {
        start(null);
        setBalance(100);
        // 5 + 6 = 11 doubles and draws the 10 for 21 against 18. The stake becomes 20, which is
        // the second-to-last data entry. The payout is 40, so 100 − 10 extra + 40 = 130.
        table(cards(5, 6), cards(10, 8), 10);
        GameResultPayload r = act(CasinoGame.BLACKJACK, "double");
        assertEquals("You win! Paid 40 chips.", r.message());
        assertEquals(20, r.data()[r.data().length - 2]);
        assertEquals(130, balance());

        BlackjackSession three = table(cards(2, 3, 4), cards(10, 8));
        // On three cards double produces no result payload at all, and the same session stays in
        // place untouched.
        assertNull(act(CasinoGame.BLACKJACK, "double"));
        assertSame(three, GameSessionManager.blackjack().get(game.player().getUUID()));
        assertEquals(3, three.playerHand.size());

        // A balance of 5 cannot cover the extra 10. The double is refused, the turn stays with the
        // player and no chips move.
        setBalance(5);
        BlackjackSession broke = table(cards(5, 6), cards(10, 8));
        assertEquals("Insufficient chips to double.", act(CasinoGame.BLACKJACK, "double").message());
        assertEquals(BlackjackSession.State.PLAYER_TURN, broke.state);
        assertEquals(5, balance());
    }

    @Test
    void minesMultiplierAndMineCountClamp() {
        MinesSession s = new MinesSession(100, 3, new Random(4));
        // With nothing revealed the payout on 100 is 97. One reveal has a raw multiplier of 25/22,
        // or 25 cells over 22 safe, and all 22 reveals give 2300. Two reveals give 100 × 25/22 ×
        // 24/21 × 0.97 ≈ 125.97, reported as 126.
        assertEquals(97, s.currentPayout());
        assertEquals(25.0 / 22, s.rawMultiplier(1), 1e-9);
        assertEquals(2300, s.rawMultiplier(22), 1e-6);
        s.safeRevealed = 2;
        assertEquals(126, s.currentPayout());

        // Requested mine counts below 1 clamp to 1 and counts above 24 clamp to 24, leaving at
        // least one safe cell of 25. Both the stored count and the real number of mines on the
        // board are checked.
        int[][] clamp = {{-5, 1}, {0, 1}, {1, 1}, {24, 24}, {25, 24}, {99, 24}};
        for (int[] c : clamp) {
            MinesSession m = new MinesSession(10, c[0], new Random(c[0] + 50));
            int mines = 0;
            for (boolean b : m.isMine) if (b) mines++;
            assertEquals(c[1], m.mineCount, "asked " + c[0]);
            assertEquals(c[1], mines, "asked " + c[0]);
        }
    }

    @Test
    void minesClearingAllSafeCellsPays() {
        start(null);
        setBalance(1000);
        // Asking for 40 mines is clamped to 24, so the round has a single safe cell. data[0] of 1
        // means the start was accepted.
        assertEquals(1, act(CasinoGame.MINES, "start", 100, 40).data()[0]);
        MinesSession s = GameSessionManager.mines().get(game.player().getUUID());
        assertEquals(24, s.mineCount);
        int safe = 0;
        while (s.isMine[safe]) safe++;
        GameResultPayload r = act(CasinoGame.MINES, "reveal", safe);
        // The one reveal clears the board. The raw multiplier is 25/1, so the payout is 100 × 25 ×
        // 0.97 = 2425, and the balance is 1000 − 100 + 2425 = 3325.
        assertEquals("All safe tiles cleared! Paid out 2425 chips.", r.message());
        assertEquals(List.of(1, safe, 0, 2425, 2425, 1), Arrays.stream(r.data()).boxed().toList());
        assertEquals(3325, balance());
        assertFalse(GameSessionManager.mines().containsKey(game.player().getUUID()));
    }

    @Test
    void crashPointAndMultiplierOverTime() {
        // The asserted crash points fit 0.96 / (1 − r) with a floor of 1.00. r = 0.52 gives 2.00,
        // r = 0.9 gives 9.60, and r = 0.039 gives about 0.999, which is floored to 1.00.
        assertEquals(1.00, new CrashSession(10, fixed(0.0)).crashMultiplier);
        assertEquals(1.00, new CrashSession(10, fixed(0.039)).crashMultiplier);
        assertEquals(2.00, new CrashSession(10, fixed(0.52)).crashMultiplier);
        assertEquals(9.60, new CrashSession(10, fixed(0.9)).crashMultiplier, 1e-9);

        CrashSession two = new CrashSession(10, fixed(0.52));
        long t0 = two.startTimeMillis;
        // The values fit 1 + 0.09·t² for t in seconds: 1.09 after 1 s and 10.0 after 10 s. A 2.00
        // crash point is reached near 3.333 s, between the two checks that follow.
        assertEquals(1.0, two.multiplierAt(t0));
        assertEquals(1.09, two.multiplierAt(t0 + 1000), 1e-9);
        assertEquals(10.0, two.multiplierAt(t0 + 10_000), 1e-9);
        assertFalse(two.hasCrashedBy(t0 + 3300));
        assertTrue(two.hasCrashedBy(t0 + 3340));
        assertTrue(new CrashSession(10, fixed(0.0)).hasCrashedBy(t0));

        // On that curve an instant crash needs r < 0.04 and reaching 2x needs r ≥ 0.52. About 4%
        // and 48% of the 20,000 seeded draws are expected, and the bounds allow for sampling
        // spread.
        Random rng = new Random(5);
        int instant = 0, pastTwo = 0, n = 20_000;
        for (int i = 0; i < n; i++) {
            double m = new CrashSession(1, rng).crashMultiplier;
            assertTrue(m >= 1.0);
            if (m == 1.0) instant++;
            if (m >= 2.0) pastTwo++;
        }
        assertTrue(instant > 0.035 * n && instant < 0.055 * n, "instant " + instant);
        assertTrue(pastTwo > 0.46 * n && pastTwo < 0.50 * n, "past 2x " + pastTwo);
    }

    @Test
    void crashCashOutBeforeAndAfterTheCrash() {
        start(null);
        setBalance(100);
        var me = game.player().getUUID();
        // The stake for this inserted session was never withdrawn. A cash-out after the instant
        // crash reports a loss, leaves the balance at 100 and removes the session.
        GameSessionManager.crash().put(me, new CrashSession(10, fixed(0.0)));
        GameResultPayload late = act(CasinoGame.CRASH, "cashout");
        assertEquals("crashed", late.action());
        assertEquals("Too late, it already crashed! You lose.", late.message());
        assertEquals(100, balance());
        assertFalse(GameSessionManager.crash().containsKey(me));

        GameSessionManager.crash().put(me, new CrashSession(10, fixed(0.0)));
        assertEquals("Crashed at x1.00! You lose.", act(CasinoGame.CRASH, "poll").message());
        assertFalse(GameSessionManager.crash().containsKey(me));

        // A real start withdraws 10. Its session is then replaced by one whose crash point is far
        // off (r = 0.999), so an immediate cash-out at 1.00 returns exactly the 10.
        act(CasinoGame.CRASH, "start", 10);
        assertEquals(90, balance());
        GameSessionManager.crash().put(me, new CrashSession(10, fixed(0.999)));
        GameResultPayload early = act(CasinoGame.CRASH, "cashout");
        assertEquals("cashout", early.action());
        assertEquals(10, early.data()[3]);
        assertEquals(100, balance());
    }

    @Test
    void rouletteSettlesEveryBetTypeInOneSpin() {
        start(null);
        setBalance(1_000_000);
        // 46 one-chip bets: a straight bet on each of 0 to 36, then types 1 to 9 with number 0.
        // The arguments are the bet count followed by (type, number, amount) triples.
        int bets = 37 + 9;
        int[] args = new int[1 + bets * 3];
        args[0] = bets;
        for (int i = 0; i < bets; i++) {
            args[1 + i * 3] = i < 37 ? 0 : i - 36;
            args[2 + i * 3] = i < 37 ? i : 0;
            args[3 + i * 3] = 1;
        }
        for (int spin = 0; spin < 300; spin++) {
            long before = balance();
            int[] d = act(CasinoGame.ROULETTE, "spin", args).data();
            int n = d[1];
            assertEquals(bets, d[2]);
            boolean red = RED.contains(n);
            // Index 1 is red, then black, even, odd, 1 to 18, 19 to 36, and the three dozens. 0
            // wins none of these. mult below is the total return including the stake.
            boolean[] wins = {
                    false, red, n != 0 && !red, n != 0 && n % 2 == 0, n % 2 == 1, n >= 1 && n <= 18, n >= 19,
                    n >= 1 && n <= 12, n >= 13 && n <= 24, n >= 25};
            int[] mult = {36, 2, 2, 2, 2, 2, 2, 3, 3, 3};
            long paid = 0;
            for (int i = 0; i < bets; i++) {
                int type = args[1 + i * 3];
                boolean win = type == 0 ? args[2 + i * 3] == n : wins[type];
                // The result carries the winning number in d[1] and the bet count in d[2]. A (won,
                // payout) pair for each bet follows from d[3]. Exactly one straight bet always
                // wins 36, so on 0 the net is 36 − 46 = −10.
                assertEquals(win ? 1 : 0, d[3 + i * 2], "bet " + i + " on " + n);
                assertEquals(win ? mult[type] : 0, d[4 + i * 2], "bet " + i + " on " + n);
                paid += d[4 + i * 2];
            }
            assertEquals(before - bets + paid, balance());
        }
    }

    @Test
    void plinkoPathBucketAndRiskTables() {
        start(null);
        setBalance(1_000_000);
        // Rows for risk 0, 1 and 2, each with one multiplier per bucket 0 to 16. Job 12's Medium
        // button pays row 1.
        double[][] tables = {
                {8, 3, 1.5, 1.2, 1, 0.8, 0.6, 0.4, 0.3, 0.4, 0.6, 0.8, 1, 1.2, 1.5, 3, 8},
                {15, 6, 3, 1.5, 0.8, 0.5, 0.3, 0.2, 0.1, 0.2, 0.3, 0.5, 0.8, 1.5, 3, 6, 15},
                {30, 10, 5, 2, 0.5, 0.3, 0.1, 0.1, 0.05, 0.1, 0.1, 0.3, 0.5, 2, 5, 10, 30}};
        for (int risk = 0; risk < 3; risk++) {
            for (int drop = 0; drop < 60; drop++) {
                long before = balance();
                int[] d = act(CasinoGame.PLINKO, "drop", 100, risk).data();
                // d[2] is a 16-bit path and the bucket in d[1] is its count of set bits. d[3] is
                // the multiplier times 100 and d[4] the payout on 100. For example, risk 2 bucket
                // 8 gives 0.05, so both are 5.
                assertTrue(d[2] >= 0 && d[2] < 1 << 16);
                assertEquals(Integer.bitCount(d[2]), d[1]);
                double mult = tables[risk][d[1]];
                assertEquals(Math.round(mult * 100), d[3], "risk " + risk + " bucket " + d[1]);
                assertEquals(Math.round(100 * mult), d[4]);
                assertEquals(before - 100 + d[4], balance());
            }
        }
    }

    @Test
    void scratchPaysTheBestTriple() {
        start(null);
        setBalance(1_000_000);
        int[] pay = {2, 3, 5, 10, 25, 50, 150};
        for (int t = 0; t < 300; t++) {
            long before = balance();
            int[] d = act(CasinoGame.SCRATCH, "buy", 10).data();
            int[] counts = new int[7];
            // d[1] to d[9] are the nine symbols. d[10] is the winning symbol, or −1 with no
            // triple, and d[11] is the payout.
            for (int i = 1; i <= 9; i++) counts[d[i]]++;
            int best = -1;
            // When several symbols appear three or more times, only the best-paying one counts.
            // For example, triples of symbols 1 and 4 pay 10 × 25 = 250.
            for (int sym = 0; sym < 7; sym++) if (counts[sym] >= 3 && (best < 0 || pay[sym] > pay[best])) best = sym;
            assertEquals(best, d[10]);
            assertEquals(best < 0 ? 0 : 10 * pay[best], d[11]);
            assertEquals(before - 10 + d[11], balance());
        }
    }

    @Test
    void coinFlipPaysOnTheChosenFace() {
        start(null);
        setBalance(1_000_000);
        for (int flip = 0; flip < 100; flip++) {
            long before = balance();
            // d[1] is the face that landed and d[2] the won flag. A win on 25 returns 49, which
            // fits 1.96 times the stake.
            int[] d = act(CasinoGame.COIN_FLIP, "bet", 25, flip % 2).data();
            assertEquals(d[1] == flip % 2 ? 1 : 0, d[2]);
            assertEquals(d[2] == 1 ? 49 : 0, d[3]);
            assertEquals(before - 25 + d[3], balance());
        }
    }

    @Test
    void slotsPayTripleTableOrAnyPair() {
        start(null);
        setBalance(1_000_000);
        int[] triple = {3, 5, 8, 15, 30, 60, 200};
        for (int spin = 0; spin < 300; spin++) {
            long before = balance();
            int[] d = act(CasinoGame.SLOTS, "spin", 10).data();
            int a = d[1], b = d[2], c = d[3];
            // Three of a kind pays the stake times the table entry, for example 10 × 200 = 2000
            // for symbol 6. Any pair returns 12 on 10, and anything else returns 0.
            int expected = a == b && b == c ? 10 * triple[a] : a == b || b == c || a == c ? 12 : 0;
            assertEquals(expected, d[4], a + "," + b + "," + c);
            assertEquals(before - 10 + expected, balance());
        }
    }
}
