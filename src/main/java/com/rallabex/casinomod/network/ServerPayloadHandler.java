/*
 * Runs on the server for every casino packet: it opens casino menus, turns deposited items into
 * chips and chips back into items, and plays eight chip games. Each game handler checks its int
 * arguments, takes the stake through takeBet, draws from ThreadLocalRandom, credits winnings
 * through pay, and answers with a GameResultPayload holding an int array and the balance read at
 * send time. Mines, blackjack and crash keep one session per player UUID in GameSessionManager
 * maps; "start" creates it and the round's end removes it. Economy changes are followed by a
 * balance and item-value sync to the client.
 */
package com.rallabex.casinomod.network;

import com.rallabex.casinomod.CasinoConfig;
import com.rallabex.casinomod.data.ChipBalanceData;
import com.rallabex.casinomod.data.CustomItemValueData;
import com.rallabex.casinomod.data.ItemValues;
import com.rallabex.casinomod.menu.CashOutMenu;
import com.rallabex.casinomod.menu.CasinoMenu;
import com.rallabex.casinomod.menu.game.BlackjackMenu;
import com.rallabex.casinomod.menu.game.CoinFlipMenu;
import com.rallabex.casinomod.menu.game.CrashMenu;
import com.rallabex.casinomod.menu.game.MinesMenu;
import com.rallabex.casinomod.menu.game.PlinkoMenu;
import com.rallabex.casinomod.menu.game.RouletteMenu;
import com.rallabex.casinomod.menu.game.ScratchMenu;
import com.rallabex.casinomod.menu.game.SlotsMenu;
import com.rallabex.casinomod.network.payload.BalanceSyncPayload;
import com.rallabex.casinomod.network.payload.CasinoActionPayload;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.network.payload.HubActionPayload;
import com.rallabex.casinomod.network.payload.ItemValueSyncPayload;
import com.rallabex.casinomod.network.payload.OpenGamePayload;
import com.rallabex.casinomod.session.BlackjackSession;
import com.rallabex.casinomod.session.CardUtil;
import com.rallabex.casinomod.session.CrashSession;
import com.rallabex.casinomod.session.GameSessionManager;
import com.rallabex.casinomod.session.MinesSession;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Only static handlers live here; per-round state sits in GameSessionManager sessions and chip
 * totals in ChipBalanceData.
 */
public class ServerPayloadHandler {

    /**
     * Returns the calling thread's ThreadLocalRandom; handlers fetch it again for each action
     * instead of keeping it in a static field.
     */
    private static Random rng() {
        return ThreadLocalRandom.current();
    }

    /* ---------- economy helpers ---------- */

    private static ChipBalanceData balances(ServerPlayer player) {
        // The cast holds because only ServerPlayer instances reach these helpers, so the level is
        // server-side.
        return ChipBalanceData.get((ServerLevel) player.level());
    }

    /**
     * Read fresh on every call, so a result sent after pay shows the balance including the
     * winnings.
     */
    private static long balanceOf(ServerPlayer player) {
        return balances(player).getBalance(player.getUUID());
    }

    private static void syncBalance(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new BalanceSyncPayload(balanceOf(player)));
    }

    /**
     * Uses the custom value table of the player's own level.
     */
    private static void syncItemValues(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.level();
        PacketDistributor.sendToPlayer(player, buildItemValueSync(level));
    }

    private static void syncEconomy(ServerPlayer player) {
        syncBalance(player);
        syncItemValues(player);
    }

    /**
     * Packs custom values as "id,value" pairs joined by ';', e.g. two entries give
     * "minecraft:diamond,100;minecraft:iron_ingot,20", and an empty table gives an empty string;
     * the default value and both fee percents ride along so the client can preview deposit and
     * cash-out amounts.
     */
    private static ItemValueSyncPayload buildItemValueSync(ServerLevel level) {
        StringJoiner sj = new StringJoiner(";");
        CustomItemValueData.get(level).all().forEach((id, value) -> sj.add(id + "," + value));
        return new ItemValueSyncPayload(sj.toString(),
                CasinoConfig.DEFAULT_ITEM_VALUE.get(),
                CasinoConfig.DEPOSIT_FEE_PERCENT.get(),
                CasinoConfig.CASHOUT_FEE_PERCENT.get());
    }

    /** Pushes the current item-value table to every online player. */
    public static void broadcastItemValues(MinecraftServer server) {
        // The table is read from the overworld and one payload object is built, then sent to each
        // online player.
        ServerLevel overworld = server.overworld();
        ItemValueSyncPayload payload = buildItemValueSync(overworld);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(p, payload);
        }
    }

    /**
     * Returns false both for a bet outside [MIN_BET, MAX_BET] and for a failed withdrawal, so
     * callers report either case as insufficient chips; with MIN_BET 10, a bet of 5 is refused
     * before the balance is touched.
     */
    private static boolean takeBet(ServerPlayer player, long bet) {
        if (bet < CasinoConfig.MIN_BET.get() || bet > CasinoConfig.MAX_BET.get()) return false;
        return balances(player).withdraw(player.getUUID(), bet);
    }

    /**
     * Zero and negative amounts are skipped, so losing branches can pass a payout of 0 without
     * issuing a deposit.
     */
    private static void pay(ServerPlayer player, long amount) {
        if (amount > 0) balances(player).deposit(player.getUUID(), amount);
    }

    /**
     * data[0] is 1 for a played action in every handler below, while sendFailure sends {0}; must
     * run after pay so the attached balance is current.
     */
    private static void sendResult(ServerPlayer player, CasinoGame game, String action, int[] data, String message) {
        PacketDistributor.sendToPlayer(player, new GameResultPayload(game, action, data, balanceOf(player), message));
    }

    private static void sendFailure(ServerPlayer player, CasinoGame game, String action, String message) {
        sendResult(player, game, action, new int[]{0}, message);
    }

    /* ---------- OPEN_GAME / HUB_ACTION ---------- */

    public static void handleOpenGame(ServerPlayer player, OpenGamePayload payload) {
        // "hub" and "cash_out" are matched before the enum lookup; any other target is upper-cased
        // to a CasinoGame name, e.g. "coin_flip" becomes COIN_FLIP.
        switch (payload.target()) {
            case "hub" -> player.openMenu(simpleProvider("menu.casinomod.casino",
                    CasinoMenu::new));
            case "cash_out" -> player.openMenu(simpleProvider("menu.casinomod.cash_out",
                    CashOutMenu::new));
            default -> {
                CasinoGame game;
                try {
                    game = CasinoGame.valueOf(payload.target().toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    // An unknown target returns here, so no menu opens and no sync packet is sent.
                    return;
                }
                switch (game) {
                    case COIN_FLIP -> player.openMenu(simpleProvider("menu.casinomod.coin_flip", CoinFlipMenu::new));
                    case SLOTS -> player.openMenu(simpleProvider("menu.casinomod.slots", SlotsMenu::new));
                    case MINES -> player.openMenu(simpleProvider("menu.casinomod.mines", MinesMenu::new));
                    case BLACKJACK -> player.openMenu(simpleProvider("menu.casinomod.blackjack", BlackjackMenu::new));
                    case ROULETTE -> player.openMenu(simpleProvider("menu.casinomod.roulette", RouletteMenu::new));
                    case PLINKO -> player.openMenu(simpleProvider("menu.casinomod.plinko", PlinkoMenu::new));
                    case SCRATCH -> player.openMenu(simpleProvider("menu.casinomod.scratch", ScratchMenu::new));
                    case CRASH -> player.openMenu(simpleProvider("menu.casinomod.crash", CrashMenu::new));
                }
            }
        }
        // Sends balance and item values right after the menu opens so the new screen starts with
        // current numbers.
        syncEconomy(player);
    }

    /**
     * Matches menu constructors of shape (containerId, Inventory), letting them be passed as
     * method references like CasinoMenu::new.
     */
    private interface MenuFactory {
        AbstractContainerMenu create(int containerId, Inventory inv);
    }

    /**
     * Builds a provider with a translatable title; the Player argument given to createMenu is not
     * passed to the factory.
     */
    private static MenuProvider simpleProvider(String titleKey, MenuFactory factory) {
        return new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.translatable(titleKey);
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inv, Player p) {
                return factory.create(containerId, inv);
            }
        };
    }

    public static void handleHubAction(ServerPlayer player, HubActionPayload payload) {
        ServerLevel level = (ServerLevel) player.level();
        // Action names other than "deposit" and "cashout" fall through and do nothing.
        switch (payload.action()) {
            case "deposit" -> {
                // Deposits work only while the player's open container is a CasinoMenu, since the
                // item is read from that menu's deposit slot.
                if (!(player.containerMenu instanceof CasinoMenu menu)) return;
                var stack = menu.getDepositStack();
                if (stack.isEmpty()) return;

                int perItem = ItemValues.valueOf(level, stack.getItem());
                // Widened to long before multiplying so a high per-item value times a full stack
                // cannot overflow int.
                long rawValue = (long) perItem * stack.getCount();
                // Fee is rounded to the nearest chip; e.g. value 10 × 64 items = 640, a 5% fee
                // gives 32, and 608 chips are credited.
                long fee = Math.round(rawValue * (CasinoConfig.DEPOSIT_FEE_PERCENT.get() / 100.0));
                // Clamped so a fee above the raw value credits nothing instead of a negative
                // amount.
                long credited = Math.max(0, rawValue - fee);

                menu.clearDepositSlot(); // item is consumed/burned, no return
                pay(player, credited);
                syncEconomy(player);
                // The fee note appears on the action bar only when a fee was charged.
                if (fee > 0) {
                    player.displayClientMessage(Component.literal(
                            "Deposited for " + credited + " chips (" + fee + " chip house fee)."), true);
                }
            }
            case "cashout" -> {
                // A malformed id parses to null and an unregistered id maps to null, and either
                // ends the request.
                var id = ResourceLocation.tryParse(payload.itemId());
                if (id == null) return;
                var item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                // Zero or negative amounts are rejected before any cost is computed.
                if (item == null || payload.amount() <= 0) return;

                int perItem = ItemValues.valueOf(level, item);
                long baseCost = (long) perItem * payload.amount();
                // Unlike the deposit fee, this one rounds up; e.g. value 10 × 3 items = 30, a 5%
                // fee of 1.5 becomes 2, for a cost of 32.
                long fee = (long) Math.ceil(baseCost * (double) CasinoConfig.CASHOUT_FEE_PERCENT.get() / 100.0);
                long cost = baseCost + fee;

                // Chips are withdrawn before any item is made, so a failed withdrawal leaves the
                // inventory untouched.
                if (!balances(player).withdraw(player.getUUID(), cost)) {
                    player.displayClientMessage(
                            Component.translatable("message.casinomod.insufficient_chips"), true);
                    return;
                }
                int remaining = payload.amount();
                // Splits the amount into stacks no larger than the item's default max size; e.g.
                // 150 of a 64-stack item gives 64, 64 and 22.
                while (remaining > 0) {
                    int stackSize = Math.min(remaining, item.getDefaultMaxStackSize());
                    ItemStack out = new ItemStack(item, stackSize);
                    // Whatever the inventory cannot take is dropped into the world instead of
                    // being lost.
                    if (!player.getInventory().add(out)) {
                        player.drop(out, false);
                    }
                    remaining -= stackSize;
                }
                syncEconomy(player);
            }
        }
    }

    /* ---------- CASINO_ACTION dispatch ---------- */

    public static void handleAction(ServerPlayer player, CasinoActionPayload payload) {
        // Any exception thrown by a game handler becomes an "error" failure result carrying the
        // exception message.
        try {
            switch (payload.game()) {
                case COIN_FLIP -> coinFlip(player, payload);
                case SLOTS -> slots(player, payload);
                case MINES -> mines(player, payload);
                case BLACKJACK -> blackjack(player, payload);
                case ROULETTE -> roulette(player, payload);
                case PLINKO -> plinko(player, payload);
                case SCRATCH -> scratch(player, payload);
                case CRASH -> crash(player, payload);
            }
        } catch (Exception e) {
            sendFailure(player, payload.game(), "error", "Something went wrong: " + e.getMessage());
        }
    }

    /* ---------- Coin Flip ---------- */

    private static void coinFlip(ServerPlayer player, CasinoActionPayload payload) {
        // Expects args {bet, choice}; the int bet is widened to long.
        if (!"bet".equals(payload.action()) || payload.args().length < 2) return;
        long bet = payload.args()[0];
        int choice = payload.args()[1]; // 0 = heads, 1 = tails
        if (!takeBet(player, bet)) {
            sendFailure(player, CasinoGame.COIN_FLIP, "bet", "Insufficient chips.");
            return;
        }
        // Result is 0 or 1, so a choice outside that range can never match and the flip counts as
        // a loss.
        int result = rng().nextInt(2);
        boolean win = result == choice;
        // The payout includes the stake because the bet was already withdrawn; a bet of 100
        // returns 196.
        long payout = win ? Math.round(bet * 1.96) : 0;
        pay(player, payout);
        // Data layout is {1, landed side, win flag, payout}.
        sendResult(player, CasinoGame.COIN_FLIP, "bet",
                new int[]{1, result, win ? 1 : 0, (int) payout},
                win ? "It landed on " + side(result) + "! You win " + payout + " chips."
                        : "It landed on " + side(result) + ". You lose.");
    }

    private static String side(int i) {
        return i == 0 ? "Heads" : "Tails";
    }

    /* ---------- Slots ---------- */

    // symbol weights, common to rare
    private static final int[] SLOT_WEIGHTS = {30, 25, 20, 12, 8, 4, 1};
    /**
     * Indexed by symbol: three of symbol 6 pay 200× the bet, three of symbol 0 pay 3×.
     */
    private static final int[] SLOT_TRIPLE_PAYOUT = {3, 5, 8, 15, 30, 60, 200};

    /**
     * Walks cumulative weights until the roll falls below the running sum; e.g. roll 57 passes 30
     * and 55 and stops at 75, giving symbol 2. The trailing return 0 is not reached because roll
     * is always below the total.
     */
    private static int rollSymbol(Random r) {
        int total = 0;
        for (int w : SLOT_WEIGHTS) total += w;
        int roll = r.nextInt(total);
        int acc = 0;
        for (int i = 0; i < SLOT_WEIGHTS.length; i++) {
            acc += SLOT_WEIGHTS[i];
            if (roll < acc) return i;
        }
        return 0;
    }

    private static void slots(ServerPlayer player, CasinoActionPayload payload) {
        if (!"spin".equals(payload.action()) || payload.args().length < 1) return;
        long bet = payload.args()[0];
        if (!takeBet(player, bet)) {
            sendFailure(player, CasinoGame.SLOTS, "spin", "Insufficient chips.");
            return;
        }
        Random r = rng();
        int a = rollSymbol(r), b = rollSymbol(r), c = rollSymbol(r);
        long payout = 0;
        // The triple test comes first so three of a kind is not paid at the lower pair rate.
        if (a == b && b == c) {
            payout = Math.round(bet * (double) SLOT_TRIPLE_PAYOUT[a]);
        } else if (a == b || b == c || a == c) {
            // Any two matching reels pay 1.2×, so a bet of 100 returns 120.
            payout = Math.round(bet * 1.2);
        }
        pay(player, payout);
        // Data layout is {1, reel a, reel b, reel c, payout}.
        sendResult(player, CasinoGame.SLOTS, "spin", new int[]{1, a, b, c, (int) payout},
                payout > 0 ? "Payout: " + payout + " chips!" : "No match. Better luck next spin.");
    }

    /* ---------- Mines ---------- */

    private static void mines(ServerPlayer player, CasinoActionPayload payload) {
        UUID id = player.getUUID();
        // "start" calls put, which replaces any session this player already has under the same
        // UUID.
        switch (payload.action()) {
            case "start" -> {
                if (payload.args().length < 2) return;
                long bet = payload.args()[0];
                int mineCount = payload.args()[1];
                if (!takeBet(player, bet)) {
                    sendFailure(player, CasinoGame.MINES, "start", "Insufficient chips.");
                    return;
                }
                MinesSession session = new MinesSession(bet, mineCount, rng());
                GameSessionManager.mines().put(id, session);
                sendResult(player, CasinoGame.MINES, "start", new int[]{1}, "Pick a tile to reveal.");
            }
            case "reveal" -> {
                MinesSession session = GameSessionManager.mines().get(id);
                // Ignored when there is no session, the round has ended, or no cell index was
                // sent.
                if (session == null || !session.active || payload.args().length < 1) return;
                int cell = payload.args()[0];
                // Out-of-range cells and already revealed cells are ignored, so one tile cannot be
                // counted twice.
                if (cell < 0 || cell >= MinesSession.GRID_SIZE || session.revealed[cell]) return;
                session.revealed[cell] = true;
                // Hitting a mine ends and removes the session with no payout; the reply lists
                // every cell's mine flag after {1, cell, 1} so the whole board can be shown.
                if (session.isMine[cell]) {
                    session.active = false;
                    session.bust = true;
                    GameSessionManager.mines().remove(id);
                    int[] data = new int[3 + MinesSession.GRID_SIZE];
                    data[0] = 1;
                    data[1] = cell;
                    data[2] = 1; // mine
                    for (int i = 0; i < MinesSession.GRID_SIZE; i++) data[3 + i] = session.isMine[i] ? 1 : 0;
                    sendResult(player, CasinoGame.MINES, "reveal", data, "Boom! You hit a mine and lost your bet.");
                    return;
                }
                // The count rises before the payout is read, so the quoted payout already includes
                // this tile.
                session.safeRevealed++;
                long currentPayout = session.currentPayout();
                // The round ends once GRID_SIZE - mineCount non-mine tiles are open; e.g. 3 mines
                // on 25 cells would end on the 22nd.
                boolean allSafeCleared = session.safeRevealed >= (MinesSession.GRID_SIZE - session.mineCount);
                // Layout {1, cell, 0, multiplier×100, payout, cleared flag}; scaling by 100 keeps
                // two decimals in an int, e.g. 1.37 becomes 137.
                int[] data = new int[]{1, cell, 0,
                        (int) Math.round(session.currentMultiplier() * 100),
                        (int) currentPayout, allSafeCleared ? 1 : 0};
                // Clearing every non-mine tile pays out on its own; otherwise the session stays
                // open for another reveal or a cash-out.
                if (allSafeCleared) {
                    pay(player, currentPayout);
                    session.active = false;
                    GameSessionManager.mines().remove(id);
                    sendResult(player, CasinoGame.MINES, "reveal", data,
                            "All safe tiles cleared! Paid out " + currentPayout + " chips.");
                } else {
                    sendResult(player, CasinoGame.MINES, "reveal", data,
                            "Safe! Current cash-out: " + currentPayout + " chips.");
                }
            }
            case "cashout" -> {
                // Removing before paying means a repeated cashout packet finds no session and
                // cannot pay twice.
                MinesSession session = GameSessionManager.mines().remove(id);
                if (session == null || !session.active) return;
                long payout = session.currentPayout();
                pay(player, payout);
                // Here index 1 holds the payout rather than a cell and index 2 is an end flag,
                // followed by the mine layout.
                int[] data = new int[3 + MinesSession.GRID_SIZE];
                data[0] = 1;
                data[1] = (int) payout;
                data[2] = 1; // end flag
                for (int i = 0; i < MinesSession.GRID_SIZE; i++) data[3 + i] = session.isMine[i] ? 1 : 0;
                sendResult(player, CasinoGame.MINES, "cashout", data, "Cashed out " + payout + " chips.");
            }
        }
    }

    /* ---------- Blackjack ---------- */

    private static int[] blackjackState(BlackjackSession s, boolean revealDealer) {
        // Layout: {1, player count, player cards, dealer count, dealer cards, revealed flag,
        // resolved flag, bet}; two cards each gives 2+2+1+2+3 = 10 ints. Until reveal, only the
        // dealer's first card is sent and the rest are -1.
        List<Integer> ph = s.playerHand;
        List<Integer> dh = s.dealerHand;
        int[] data = new int[2 + ph.size() + 1 + dh.size() + 3];
        int idx = 0;
        data[idx++] = 1; // active flag default
        data[idx++] = ph.size();
        for (int c : ph) data[idx++] = c;
        data[idx++] = dh.size();
        for (int i = 0; i < dh.size(); i++) {
            data[idx++] = (revealDealer || i == 0) ? dh.get(i) : -1;
        }
        data[idx++] = revealDealer ? 1 : 0;
        data[idx++] = s.state == BlackjackSession.State.RESOLVED ? 1 : 0;
        // The bet is written after any doubling, so a doubled hand reports the doubled stake.
        data[idx] = (int) s.bet;
        return data;
    }

    private static void resolveBlackjack(ServerPlayer player, BlackjackSession s) {
        // The dealer plays out before totals are read, even when the player has already busted.
        s.playDealer();
        int playerTotal = CardUtil.bestTotal(s.playerHand);
        int dealerTotal = CardUtil.bestTotal(s.dealerHand);
        boolean playerBJ = CardUtil.isBlackjack(s.playerHand);
        boolean dealerBJ = CardUtil.isBlackjack(s.dealerHand);
        long payout;
        String msg;

        // The order of checks matters: a player bust loses even if the dealer also busts, and
        // naturals are settled before totals are compared.
        if (CardUtil.isBust(s.playerHand)) {
            payout = 0;
            msg = "Bust! You lose.";
        } else if (playerBJ && !dealerBJ) {
            // A natural returns 2.5× the stake, so a bet of 100 pays 250.
            payout = Math.round(s.bet * 2.5);
            msg = "Blackjack! Paid " + payout + " chips.";
        } else if (dealerBJ && !playerBJ) {
            payout = 0;
            msg = "Dealer has blackjack. You lose.";
        } else if (CardUtil.isBust(s.dealerHand) || playerTotal > dealerTotal) {
            // An ordinary win returns stake plus equal winnings, e.g. 200 for a bet of 100.
            payout = s.bet * 2;
            msg = "You win! Paid " + payout + " chips.";
        } else if (playerTotal == dealerTotal) {
            payout = s.bet; // push
            msg = "Push. Bet returned.";
        } else {
            payout = 0;
            msg = "Dealer wins.";
        }
        pay(player, payout);
        // Marked resolved before building the state so its resolved flag reads 1.
        s.state = BlackjackSession.State.RESOLVED;

        // The full state is copied and the payout appended as one extra final int.
        int[] state = blackjackState(s, true);
        int[] data = new int[state.length + 1];
        System.arraycopy(state, 0, data, 0, state.length);
        data[state.length] = (int) payout;
        sendResult(player, CasinoGame.BLACKJACK, "resolve", data, msg);
        // The session is removed only after the result is sent, which ends the round for this
        // player.
        GameSessionManager.blackjack().remove(player.getUUID());
    }

    private static void blackjack(ServerPlayer player, CasinoActionPayload payload) {
        UUID id = player.getUUID();
        switch (payload.action()) {
            case "start" -> {
                if (payload.args().length < 1) return;
                long bet = payload.args()[0];
                if (!takeBet(player, bet)) {
                    sendFailure(player, CasinoGame.BLACKJACK, "start", "Insufficient chips.");
                    return;
                }
                BlackjackSession s = new BlackjackSession(bet, rng());
                GameSessionManager.blackjack().put(id, s);
                // A natural on the first two cards settles the hand at once instead of offering
                // hit or stand.
                if (CardUtil.isBlackjack(s.playerHand)) {
                    resolveBlackjack(player, s);
                    return;
                }
                sendResult(player, CasinoGame.BLACKJACK, "start", blackjackState(s, false),
                        "Hit, stand, or double down.");
            }
            case "hit" -> {
                BlackjackSession s = GameSessionManager.blackjack().get(id);
                if (s == null || s.state != BlackjackSession.State.PLAYER_TURN) return;
                // One card is drawn; a bust settles the hand right away, otherwise the
                // hidden-dealer state is sent back.
                s.playerHand.add(s.draw());
                if (CardUtil.isBust(s.playerHand)) {
                    resolveBlackjack(player, s);
                } else {
                    sendResult(player, CasinoGame.BLACKJACK, "hit", blackjackState(s, false),
                            "Hit, stand, or double down.");
                }
            }
            case "stand" -> {
                BlackjackSession s = GameSessionManager.blackjack().get(id);
                if (s == null || s.state != BlackjackSession.State.PLAYER_TURN) return;
                resolveBlackjack(player, s);
            }
            case "double" -> {
                BlackjackSession s = GameSessionManager.blackjack().get(id);
                // Doubling is allowed only on the first two cards of the player's turn.
                if (s == null || s.state != BlackjackSession.State.PLAYER_TURN
                        || s.playerHand.size() != 2) return;
                // The extra stake equals the current bet and passes the same MIN_BET/MAX_BET
                // check; on failure the session is left unchanged and its state is resent.
                if (!takeBet(player, s.bet)) {
                    sendResult(player, CasinoGame.BLACKJACK, "double", blackjackState(s, false),
                            "Insufficient chips to double.");
                    return;
                }
                // After the extra chips are taken, the bet doubles, exactly one card is drawn and
                // the hand resolves with no further choice.
                s.bet *= 2;
                s.doubled = true;
                s.playerHand.add(s.draw());
                resolveBlackjack(player, s);
            }
        }
    }

    /* ---------- Roulette ---------- */

    private static void roulette(ServerPlayer player, CasinoActionPayload payload) {
        if (!"spin".equals(payload.action()) || payload.args().length < 1) return;
        int[] args = payload.args();
        int betCount = args[0];
        // Args are {betCount, then type, number, amount per bet}; e.g. {2, 0,17,10, 1,0,5} is 10
        // on number 17 and 5 on red, and needs at least 1 + 3×betCount ints.
        if (betCount <= 0 || args.length < 1 + betCount * 3) return;

        long totalBet = 0;
        for (int i = 0; i < betCount; i++) {
            int amount = args[1 + i * 3 + 2];
            // Any negative amount cancels the whole spin before chips are taken; amounts are
            // summed into a long.
            if (amount < 0) return;
            totalBet += amount;
        }
        // All bets are withdrawn as one total, so MIN_BET and MAX_BET limit the sum, not each
        // single bet.
        if (!takeBet(player, totalBet)) {
            sendFailure(player, CasinoGame.ROULETTE, "spin", "Insufficient chips.");
            return;
        }

        // Numbers 0 to 36, one zero.
        int winning = rng().nextInt(37);
        long totalPayout = 0;
        // Layout {1, winning number, betCount, then win flag and payout per bet}.
        int[] data = new int[3 + betCount * 2];
        data[0] = 1;
        data[1] = winning;
        data[2] = betCount;
        for (int i = 0; i < betCount; i++) {
            int type = args[1 + i * 3];
            int number = args[1 + i * 3 + 1];
            long amount = args[1 + i * 3 + 2];
            boolean win;
            double multiplier;
            switch (type) {
                case 0 -> { // straight number
                    win = winning == number;
                    // 36× returns the stake plus 35 to 1.
                    multiplier = 36;
                }
                // Zero is not in RED_NUMBERS, so it never counts as red; black, even and the two
                // halves exclude it explicitly, and odd excludes it since 0 % 2 is 0.
                case 1 -> { win = isRed(winning); multiplier = 2; }
                case 2 -> { win = winning != 0 && !isRed(winning); multiplier = 2; }
                case 3 -> { win = winning != 0 && winning % 2 == 0; multiplier = 2; }
                case 4 -> { win = winning % 2 == 1; multiplier = 2; }
                case 5 -> { win = winning >= 1 && winning <= 18; multiplier = 2; }
                case 6 -> { win = winning >= 19 && winning <= 36; multiplier = 2; }
                case 7, 8, 9 -> { // dozen 1/2/3
                    // Types 7, 8 and 9 map to dozens 1, 2 and 3; e.g. 25 gives (24 / 12) + 1 = 3.
                    int dozen = type - 6;
                    win = winning != 0 && (((winning - 1) / 12) + 1) == dozen;
                    multiplier = 3;
                }
                // Unknown bet types count as losing, and their amount is still part of the
                // withdrawn total.
                default -> { win = false; multiplier = 0; }
            }
            long payout = win ? Math.round(amount * multiplier) : 0;
            totalPayout += payout;
            data[3 + i * 2] = win ? 1 : 0;
            data[3 + i * 2 + 1] = (int) payout;
        }
        pay(player, totalPayout);
        sendResult(player, CasinoGame.ROULETTE, "spin", data,
                "Ball landed on " + winning + "! "
                        + (totalPayout > 0 ? "Paid " + totalPayout + " chips." : "No winning bets."));
    }

    private static final int[] RED_NUMBERS =
            {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};

    /**
     * Linear scan of the 18 red numbers.
     */
    private static boolean isRed(int n) {
        for (int r : RED_NUMBERS) if (r == n) return true;
        return false;
    }

    /* ---------- Plinko ---------- */

    private static final double[] PLINKO_LOW  = {8, 3, 1.5, 1.2, 1, 0.8, 0.6, 0.4, 0.3, 0.4, 0.6, 0.8, 1, 1.2, 1.5, 3, 8};
    /**
     * With PLINKO_LOW and PLINKO_HIGH, each table has 17 symmetric multipliers, one per bucket 0
     * to 16; higher risk pays more at the edges and less in the middle.
     */
    private static final double[] PLINKO_MED  = {15, 6, 3, 1.5, 0.8, 0.5, 0.3, 0.2, 0.1, 0.2, 0.3, 0.5, 0.8, 1.5, 3, 6, 15};
    private static final double[] PLINKO_HIGH = {30, 10, 5, 2, 0.5, 0.3, 0.1, 0.1, 0.05, 0.1, 0.1, 0.3, 0.5, 2, 5, 10, 30};

    private static void plinko(ServerPlayer player, CasinoActionPayload payload) {
        if (!"drop".equals(payload.action()) || payload.args().length < 2) return;
        long bet = payload.args()[0];
        int risk = payload.args()[1];
        if (!takeBet(player, bet)) {
            sendFailure(player, CasinoGame.PLINKO, "drop", "Insufficient chips.");
            return;
        }
        Random r = rng();
        // Each of 16 rows moves right with a coin flip, adding one to bucket and setting bit i of
        // pathMask, so bucket is the count of set bits and central buckets are the most likely.
        int rows = 16;
        int pathMask = 0;
        int bucket = 0;
        for (int i = 0; i < rows; i++) {
            if (r.nextBoolean()) {
                bucket++;
                pathMask |= (1 << i);
            }
        }
        // Risk 1 selects medium, 2 high, and any other value low.
        double[] table = switch (risk) {
            case 1 -> PLINKO_MED;
            case 2 -> PLINKO_HIGH;
            default -> PLINKO_LOW;
        };
        // Bucket never exceeds 16, which is table.length - 1, so the clamp keeps the index in
        // range; e.g. bucket 8 on low risk gives 0.3×, so a bet of 100 returns 30.
        double mult = table[Math.min(bucket, table.length - 1)];
        long payout = Math.round(bet * mult);
        pay(player, payout);
        // Layout {1, bucket, pathMask, multiplier×100, payout}; pathMask records each row's left
        // or right step.
        sendResult(player, CasinoGame.PLINKO, "drop",
                new int[]{1, bucket, pathMask, (int) Math.round(mult * 100), (int) payout},
                "Landed in bucket " + bucket + " (x" + mult + "). Paid " + payout + " chips.");
    }

    /* ---------- Scratch Cards ---------- */

    private static final int[] SCRATCH_WEIGHTS = {35, 25, 18, 10, 6, 4, 2};
    /**
     * The scratch weights also sum to 100; the payout array gives the multiplier per symbol index.
     */
    private static final int[] SCRATCH_PAYOUT = {2, 3, 5, 10, 25, 50, 150};

    private static void scratch(ServerPlayer player, CasinoActionPayload payload) {
        if (!"buy".equals(payload.action()) || payload.args().length < 1) return;
        long bet = payload.args()[0];
        if (!takeBet(player, bet)) {
            sendFailure(player, CasinoGame.SCRATCH, "buy", "Insufficient chips.");
            return;
        }
        Random r = rng();
        // Nine cells are drawn independently from the weights.
        int[] grid = new int[9];
        for (int i = 0; i < 9; i++) grid[i] = rollWeighted(r, SCRATCH_WEIGHTS);
        int[] counts = new int[SCRATCH_WEIGHTS.length];
        for (int g : grid) counts[g]++;
        long payout = 0;
        int bestSymbol = -1;
        // Every symbol with three or more copies qualifies, but only the largest payout is kept,
        // not a sum; e.g. three 0s and three 3s pay 10×. bestSymbol stays -1 when nothing matches.
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] >= 3) {
                long candidate = Math.round(bet * (double) SCRATCH_PAYOUT[i]);
                if (candidate > payout) {
                    payout = candidate;
                    bestSymbol = i;
                }
            }
        }
        pay(player, payout);
        // Layout {1, nine cell symbols, best symbol, payout}.
        int[] data = new int[12];
        data[0] = 1;
        System.arraycopy(grid, 0, data, 1, 9);
        data[10] = bestSymbol;
        data[11] = (int) payout;
        sendResult(player, CasinoGame.SCRATCH, "buy", data,
                payout > 0 ? "3 matches! Won " + payout + " chips." : "No match this time.");
    }

    /**
     * Same cumulative walk as rollSymbol, taking any weight array.
     */
    private static int rollWeighted(Random r, int[] weights) {
        int total = 0;
        for (int w : weights) total += w;
        int roll = r.nextInt(total);
        int acc = 0;
        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            if (roll < acc) return i;
        }
        return 0;
    }

    /* ---------- Crash ---------- */

    private static void crash(ServerPlayer player, CasinoActionPayload payload) {
        UUID id = player.getUUID();
        // A crash round is a start, repeated polls, then a cash-out or a detected crash.
        switch (payload.action()) {
            case "start" -> {
                if (payload.args().length < 1) return;
                long bet = payload.args()[0];
                if (!takeBet(player, bet)) {
                    sendFailure(player, CasinoGame.CRASH, "start", "Insufficient chips.");
                    return;
                }
                CrashSession s = new CrashSession(bet, rng());
                GameSessionManager.crash().put(id, s);
                sendResult(player, CasinoGame.CRASH, "start", new int[]{1},
                        "Climbing... cash out before it crashes!");
            }
            case "poll" -> {
                // Polls without a session, including those arriving after the round ended, get no
                // reply.
                CrashSession s = GameSessionManager.crash().get(id);
                if (s == null) return;
                long now = System.currentTimeMillis();
                // A crash is judged against current wall-clock time; the first poll that sees it
                // marks and removes the session and reports a loss.
                if (s.hasCrashedBy(now) && !s.resolved) {
                    s.resolved = true;
                    GameSessionManager.crash().remove(id);
                    sendResult(player, CasinoGame.CRASH, "crashed",
                            new int[]{1, (int) Math.round(s.crashMultiplier * 100), 0},
                            "Crashed at x" + fmt(s.crashMultiplier) + "! You lose.");
                } else if (!s.resolved) {
                    // Otherwise the live multiplier is sent ×100 with flag 1 meaning still
                    // climbing.
                    sendResult(player, CasinoGame.CRASH, "poll",
                            new int[]{1, (int) Math.round(s.multiplierAt(now) * 100), 1}, "");
                }
            }
            case "cashout" -> {
                // Removed before any check so a second cashout packet finds nothing and cannot pay
                // twice.
                CrashSession s = GameSessionManager.crash().remove(id);
                if (s == null || s.resolved) return;
                long now = System.currentTimeMillis();
                // A cash-out arriving after the crash time loses the stake and gets a "crashed"
                // reply.
                if (s.hasCrashedBy(now)) {
                    sendResult(player, CasinoGame.CRASH, "crashed",
                            new int[]{1, (int) Math.round(s.crashMultiplier * 100), 0},
                            "Too late, it already crashed! You lose.");
                    return;
                }
                double mult = s.multiplierAt(now);
                // Pays the multiplier at the moment of cash-out; a bet of 100 at 1.5× returns 150.
                long payout = Math.round(s.bet * mult);
                pay(player, payout);
                sendResult(player, CasinoGame.CRASH, "cashout",
                        new int[]{1, (int) Math.round(mult * 100), 1, (int) payout},
                        "Cashed out at x" + fmt(mult) + " for " + payout + " chips!");
            }
        }
    }

    private static String fmt(double d) {
        // Locale.ROOT keeps a '.' decimal point whatever the server locale; e.g. 2.5 becomes
        // "2.50".
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
