/*
 * Enumerates the eight casino game types as plain constants with no data.
 */
package com.rallabex.casinomod.util;

public enum CasinoGame {
    COIN_FLIP,
    SLOTS,
    MINES,
    BLACKJACK,
    ROULETTE,
    PLINKO,
    SCRATCH,
    CRASH
}
