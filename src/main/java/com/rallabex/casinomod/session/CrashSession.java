package com.rallabex.casinomod.session;

import java.util.Random;

/** Crash game session — multiplier climbs quadratically until it crashes. */
public class CrashSession {
    public final long bet;
    public final long startTimeMillis;
    public final double crashMultiplier;
    public boolean resolved = false;

    /** House edge ~4%: probability the round instantly crashes (1.00x). */
    private static final double HOUSE_EDGE = 0.04;
    /** Growth rate: mult(t_seconds) = 1 + 0.09 * t^2. */
    private static final double GROWTH_RATE = 0.09;

    public CrashSession(long bet, Random rng) {
        this.bet = bet;
        this.startTimeMillis = System.currentTimeMillis();
        this.crashMultiplier = rollCrashPoint(rng);
    }

    /** Inverse-CDF sample that targets a 4% house edge. */
    private static double rollCrashPoint(Random rng) {
        double r = rng.nextDouble();
        if (r < HOUSE_EDGE) return 1.00;
        // For r at or above 0.04 this gives P(crash point at least x) = 0.96/x; r=0.52 gives
        // 2.00x.
        double m = 0.96 / (1.0 - r);
        // The max keeps rounding from ever returning less than 1.00.
        return Math.max(1.00, Math.round(m * 100.0) / 100.0);
    }

    public double multiplierAt(long nowMillis) {
        double t = (nowMillis - startTimeMillis) / 1000.0;
        // A 2.00x point is reached after about 3.33 s; 10 s gives 10x.
        return 1.0 + GROWTH_RATE * t * t;
    }

    public boolean hasCrashedBy(long nowMillis) {
        // A 1.00x crash point counts as crashed at time zero, since 1.0 >= 1.0.
        return multiplierAt(nowMillis) >= crashMultiplier;
    }
}
