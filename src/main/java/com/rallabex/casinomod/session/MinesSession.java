package com.rallabex.casinomod.session;

import java.util.Random;

/** Single mines round: 5x5 grid, the player reveals safe tiles or busts. */
public class MinesSession {
    public static final int GRID_SIZE = 25;

    /** Return-to-player factor: 97% (3% house edge). */
    private static final double RTP = 0.97;

    public final long bet;
    public final int mineCount;
    public final boolean[] isMine = new boolean[GRID_SIZE];
    public final boolean[] revealed = new boolean[GRID_SIZE];
    public int safeRevealed = 0;
    public boolean active = true;
    public boolean bust = false;

    public MinesSession(long bet, int mineCount, Random rng) {
        this.bet = bet;
        // Clamped to 1..24 so the grid always holds at least one mine and one safe tile, and
        // placement always ends.
        this.mineCount = Math.max(1, Math.min(GRID_SIZE - 1, mineCount));
        // Place mines uniformly without duplicates.
        int placed = 0;
        while (placed < this.mineCount) {
            int idx = rng.nextInt(GRID_SIZE);
            // Taken tiles are skipped and redrawn, so exactly mineCount distinct mines are placed.
            if (!isMine[idx]) { isMine[idx] = true; placed++; }
        }
    }

    /** Multiplier when {@code k} safe tiles have been revealed (k in 0..GRID-mines). */
    public double rawMultiplier(int k) {
        double mult = 1.0;
        int safeCells = GRID_SIZE - mineCount;
        for (int i = 0; i < k; i++) {
            // Inverse chance of surviving k reveals; with 3 mines and k=1 this is 25/22 ≈ 1.136. k
            // must not exceed safeCells.
            mult *= (double) (GRID_SIZE - i) / (safeCells - i);
        }
        return mult;
    }

    public double currentMultiplier() {
        return rawMultiplier(safeRevealed) * RTP;
    }

    public long currentPayout() {
        // Rounded to the nearest whole unit; with no tile revealed the payout is 0.97 times the
        // bet.
        return Math.round(bet * currentMultiplier());
    }
}
