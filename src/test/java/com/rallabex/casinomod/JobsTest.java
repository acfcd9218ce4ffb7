/*
 * Plays each casino feature through the ConsoleGame's text UI: keys, clicks at labels or
 * coordinates, typed fields, ticks and relogs. The tests assert on the rendered screen text,
 * action-bar and chat lines and sound lines, as well as on server state. Static helpers parse that
 * output: button labels, item ids, counts of matching lines, and casinomod registry entries. Some
 * tests let a screen start a round and then rewrite the session's cards or read its mine layout,
 * so the outcome is known before the next click.
 */
package com.rallabex.casinomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.session.BlackjackSession;
import com.rallabex.casinomod.session.GameSessionManager;
import com.rallabex.casinomod.session.MinesSession;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class JobsTest extends CasinoTestBase {
    /**
     * Hub button labels in the order CasinoScreen lists them.
     */
    static final List<String> HUB_BUTTONS = List.of("Deposit", "Cash Out", "Coin Flip", "Slots", "Mines",
            "Blackjack", "Roulette", "Plinko", "Scratch Ticket", "Crash");
    /**
     * Items the slots and scratch screens draw for symbols 0 to 6. indexOf maps a rendered item
     * back to the symbol index used by the pay tables.
     */
    static final List<String> SYMBOLS = List.of("minecraft:coal", "minecraft:iron_ingot", "minecraft:gold_ingot",
            "minecraft:emerald", "minecraft:diamond", "minecraft:netherite_ingot", "minecraft:nether_star");
    /**
     * King card index. K + 13 is a king of another suit, which counts the same.
     */
    static final int K = 12;

    static List<String> buttons(String screen) {
        // Button lines have the form "  button (x,y) Label". The label follows the first ") ".
        return screen.lines().filter(l -> l.startsWith("  button"))
                .map(l -> l.substring(l.indexOf(") ") + 2)).toList();
    }

    static List<String> items(String screen) {
        List<String> out = new ArrayList<>();
        // Returns the id from each rendered "  item   (x,y) Nx id" line, in screen order.
        Matcher m = Pattern.compile("  item {3}\\(-?\\d+,-?\\d+\\) \\d+x (\\S+)").matcher(screen);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static long count(String text, String what) {
        return text.lines().filter(l -> l.contains(what)).count();
    }

    static ResourceLocation rl(String id) {
        // tryParse returns null rather than throwing for a malformed id.
        return ResourceLocation.tryParse(id);
    }

    static Set<String> casinoIds(Registry<?> registry) {
        // Sorted paths of every registry entry in the casinomod namespace, so sets can be compared
        // regardless of registration order.
        return StreamSupport.stream(registry.spliterator(), false).map(v -> keyOf(registry, v))
                .filter(k -> k.getNamespace().equals("casinomod")).map(ResourceLocation::getPath)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @SuppressWarnings("unchecked")
    static <T> ResourceLocation keyOf(Registry<T> registry, Object value) {
        // The unchecked cast lets getKey be called on a registry known only as Registry<?>.
        return registry.getKey((T) value);
    }

    UUID me() {
        return game.player().getUUID();
    }

    /** Mines cell i as a click on the screen. */
    static String cell(int i) {
        // Cells form a 5×5 grid with a 24-pixel pitch starting at 51 57. Cell 7 (column 2, row 1)
        // becomes click 99 81.
        return "click " + (51 + i % 5 * 24) + " " + (57 + i / 5 * 24);
    }

    BlackjackSession deal() {
        // A natural settles at once and leaves no session, so Deal is retried until a hand stays
        // open. Each try costs a bet, and 30 naturals in a row fail the test.
        for (int i = 0; i < 30; i++) {
            run("click Deal");
            BlackjackSession s = GameSessionManager.blackjack().get(me());
            if (s != null) return s;
        }
        throw new AssertionError("every deal was a natural");
    }

    static void hand(List<Integer> hand, int... cards) {
        // Replaces the hand in place, so the session's own list keeps the new cards.
        hand.clear();
        for (int c : cards) hand.add(c);
    }

    @Test
    void job01ModLoads() {
        start(null);
        // The pass stacks to 1 and the chip token to 64.
        assertEquals(1, BuiltInRegistries.ITEM.getOptional(rl("casinomod:casino_pass")).orElseThrow().getDefaultMaxStackSize());
        assertEquals(64, BuiltInRegistries.ITEM.getOptional(rl("casinomod:casino_chip_token")).orElseThrow().getDefaultMaxStackSize());
        assertEquals(Set.of("casino", "cash_out", "coin_flip", "slots", "mines", "blackjack", "roulette", "plinko",
                "scratch", "crash"), casinoIds(BuiltInRegistries.MENU));
        assertEquals(10, casinoIds(BuiltInRegistries.SOUND_EVENT).size());
        // The three payloads ServerPayloadHandler receives are checked with true, and the three
        // sync and result payloads sent back with false.
        for (String p : List.of("open_game", "casino_action", "hub_action")) {
            assertTrue(NetworkRegistry.isRegistered(rl("casinomod:" + p), true), p);
        }
        for (String p : List.of("balance_sync", "game_result", "item_value_sync")) {
            assertTrue(NetworkRegistry.isRegistered(rl("casinomod:" + p), false), p);
        }
        // The mod must declare exactly one SERVER config, with this file name.
        ModContainer mod = ModLoader.loadMods().stream().filter(m -> m.getModId().equals("casinomod")).findFirst().orElseThrow();
        assertEquals(List.of("casinomod-server.toml"), mod.getConfigs().stream()
                .filter(c -> c.getType() == ModConfig.Type.SERVER).map(ModConfig::getFileName).toList());
        // Both items must appear in the tools and utilities tab and in no other tab.
        for (String tab : run("creative").lines().filter(l -> l.startsWith("tab ")).toList()) {
            boolean tools = tab.startsWith("tab minecraft:tools_and_utilities:");
            assertEquals(tools, tab.contains("casinomod:casino_pass"), tab);
            assertEquals(tools, tab.contains("casinomod:casino_chip_token"), tab);
        }
        assertTrue(run("/casino listvalues").contains("[chat] No custom item value overrides set."));
    }

    @Test
    void job02KeyOpensHub() {
        start(null);
        // The hub key opens the hub straight away with a balance of 0.
        String out = run("key H");
        assertTrue(out.startsWith("== Casino (CasinoScreen) =="), out);
        assertTrue(out.contains("Balance: 0 chips"));
        assertEquals(HUB_BUTTONS, buttons(out));
    }

    @Test
    void job03CasinoPassOpensHub() {
        start(null);
        // Using the pass opens the same hub, with the same buttons, as the key.
        String out = run("give casinomod:casino_pass", "use");
        assertTrue(out.contains("== Casino (CasinoScreen) =="), out);
        assertEquals(HUB_BUTTONS, buttons(out));
    }

    @Test
    void job04StartingBonusOnce() {
        start("[economy]\nstartingBonusChips = 500\n");
        assertTrue(run("key H").contains("Balance: 500 chips"));
        // Closing, relogging and reopening must still show 500, so the bonus is not granted a
        // second time.
        String again = run("esc", "relog", "key H");
        assertTrue(again.contains("Balance: 500 chips"), again);
        assertEquals(500, balance());
    }

    @Test
    void job05Deposit() {
        start(null);
        // 3 diamonds at 100 make 300. The default 10% fee takes 30, crediting 270, and the
        // diamonds are gone from the inventory.
        String out = run("give minecraft:diamond 3", "key H", "shift-click 20 218", "click Deposit");
        assertTrue(out.contains("[action bar] Deposited for 270 chips (30 chip house fee)."), out);
        assertTrue(out.contains("Balance: 270 chips"));
        assertEquals(270, balance());
        assertFalse(run("inventory").contains("diamond"));

        // Depositing an empty slot sends nothing and changes nothing.
        String empty = run("click Deposit");
        assertFalse(empty.contains("[action bar]"));
        assertEquals(270, balance());

        // The 50-chip override makes 2 coal worth 100, and the fee of 10 leaves 90, for a total of
        // 360.
        out = run("/casino setvalue minecraft:coal 50", "give minecraft:coal 2", "shift-click 20 218", "click Deposit");
        assertTrue(out.contains("Deposited for 90 chips (10 chip house fee)."), out);
        assertEquals(360, balance());

        // An item left in the deposit slot when the menu closes returns to the inventory and is
        // not valued.
        run("give minecraft:emerald 4", "shift-click 20 218", "esc");
        assertTrue(run("inventory").contains("4x minecraft:emerald"));
        assertEquals(360, balance());
    }

    @Test
    void job06CashOut() {
        start(null);
        setBalance(1000);
        // After scrolling, the cell at 90 30 is diamond, priced at 100 plus the 10% fee. 110 is
        // the per-item cost the tooltip shows.
        String out = run("key H", "click Cash Out", "scroll 5", "hover 90 30");
        assertTrue(out.contains("== Cash Out (CashOutScreen) =="));
        assertTrue(out.contains("tooltip: Diamond | 110 chips each (fee included)"), out);

        // The first click buys one diamond and the second buys 2 once Amount is 2. That is 3 × 110
        // = 330, leaving 670 and three diamonds.
        out = run("click 90 30", "type Amount 2", "click 90 30");
        assertTrue(out.contains("Balance: 670"));
        assertEquals(670, balance());
        assertTrue(run("inventory").contains("slot 0: 3x minecraft:diamond"));

        // Shift-click asks for a full stack: 64 × 110 = 7040 is more than 670, so it is refused
        // with the lose sound and no chips move.
        out = run("shift-click 90 30");
        assertTrue(out.contains("Not enough chips for 64x (needs 7040)."), out);
        assertTrue(out.contains("[sound] casinomod:lose"));
        assertEquals(670, balance());

        // The sort button cycles Normal, Price ↓, Price ↑. The block of diamond at 990 is drawn
        // first in descending order and at 73 49 in ascending order.
        out = run("click Sort: Normal", "hover 10 22");
        assertTrue(buttons(out).contains("Sort: Price ↓"));
        assertTrue(out.contains("tooltip: Block of Diamond | 990 chips each"), out);
        out = run("click Sort: Price ↓", "hover 73 49");
        assertTrue(buttons(out).contains("Sort: Price ↑"));
        assertTrue(out.contains("tooltip: Block of Diamond | 990 chips each"), out);

        assertTrue(run("click Back").contains("== Casino (CasinoScreen) =="));
    }

    @Test
    void job07CoinFlip() {
        start(null);
        setBalance(100);
        // The default stake is 10, and 25 ticks let the flip finish. A win pays 20 for 110; a loss
        // leaves 90.
        run("key H", "click Coin Flip", "click Heads");
        String out = run("tick 25");
        boolean won = out.contains("It landed on Heads! You win 20 chips.");
        assertTrue(won || out.contains("It landed on Tails. You lose."), out);
        assertTrue(out.contains(won ? "HEADS" : "TAILS"));
        assertEquals(won ? 110 : 90, balance());
        assertTrue(out.contains("Balance: " + balance()));
        assertTrue(run("click Back").contains("== Casino (CasinoScreen) =="));
    }

    @Test
    void job08Slots() {
        start(null);
        setBalance(100);
        run("key H", "click Slots", "click Spin");
        // 32 ticks let the reels stop. The three drawn items are the reels, and the payout is
        // checked against the same table and pair rule as the rules tests.
        String out = run("tick 32");
        List<Integer> reels = items(out).stream().map(SYMBOLS::indexOf).toList();
        assertEquals(3, reels.size(), out);
        int a = reels.get(0), b = reels.get(1), c = reels.get(2);
        int[] triple = {3, 5, 8, 15, 30, 60, 200};
        long expected = a == b && b == c ? 10L * triple[a] : a == b || b == c || a == c ? 12 : 0;
        assertTrue(out.contains(expected > 0 ? "Payout: " + expected + " chips!" : "No match. Better luck next spin."), out);
        assertEquals(90 + expected, balance());
    }

    @Test
    void job09Mines() {
        start(null);
        setBalance(1000);
        // A bet of 100 with 3 mines costs 100, leaving 900.
        run("key H", "click Mines", "type Bet 100", "type Mines 3", "click Start", "tick 11");
        MinesSession s = GameSessionManager.mines().get(me());
        List<Integer> safe = new ArrayList<>();
        for (int i = 0; i < 25; i++) if (!s.isMine[i]) safe.add(i);
        // Reading the session's layout lets the test click known safe cells. One reveal gives 100
        // × 25/22 × 0.97 ≈ 110, and two give 126.
        assertTrue(run(cell(safe.get(0)), "tick 11").contains("Safe! Current cash-out: 110 chips."));
        assertTrue(run(cell(safe.get(1)), "tick 11").contains("Safe! Current cash-out: 126 chips."));
        run("click Cash Out");
        String out = run("tick 11");
        assertTrue(out.contains("Cashed out 126 chips."), out);
        // Cashing out reveals the board, so the 3 mines are drawn as TNT. The balance is 900 + 126
        // = 1026.
        assertEquals(3, count(out, "minecraft:tnt"));
        assertEquals(1026, balance());

        run("click Start", "tick 11");
        s = GameSessionManager.mines().get(me());
        int mine = 0;
        while (!s.isMine[mine]) mine++;
        // Clicking a known mine loses the 100, leaving 926.
        run(cell(mine));
        out = run("tick 11");
        assertTrue(out.contains("Boom! You hit a mine and lost your bet."), out);
        assertEquals(3, count(out, "minecraft:tnt"));
        assertEquals(926, balance());

        // With 24 mines the single safe cell pays 2425, so the balance becomes 926 − 100 + 2425.
        run("type Mines 24", "click Start", "tick 11");
        s = GameSessionManager.mines().get(me());
        int only = 0;
        while (s.isMine[only]) only++;
        out = run(cell(only), "tick 11");
        assertTrue(out.contains("All safe tiles cleared! Paid out 2425 chips."), out);
        assertEquals(926 - 100 + 2425, balance());

        // A refused start leaves no round: Start and the mine count work again, Cash Out does not.
        out = run("type Bet 5000", "click Start", "tick 11");
        assertTrue(out.contains("Insufficient chips."), out);
        out = run("tick 1");
        assertFalse(out.contains("Start [inactive]") || out.contains("[locked]"), out);
        assertTrue(out.contains("Cash Out [inactive]"), out);
    }

    @Test
    void job10Blackjack() {
        start(null);
        setBalance(1000);
        run("key H", "click Blackjack");
        BlackjackSession s = deal();
        // King plus index 8 (a 9) is 19 against the dealer's king plus index 6 (a 7), which is 17.
        // 19 wins 20 on the 10 stake.
        hand(s.playerHand, K, 8);
        hand(s.dealerHand, K + 13, 6);
        long before = balance();
        String out = run("click Stand");
        assertTrue(out.contains("You win! Paid 20 chips."), out);
        assertTrue(out.contains("[sound] casinomod:win"));
        assertEquals(before + 20, balance());

        s = deal();
        // 17 against the dealer's 19 loses, with the lose sound.
        hand(s.playerHand, K, 6);
        hand(s.dealerHand, K, 8);
        out = run("click Stand");
        assertTrue(out.contains("Dealer wins.") && out.contains("[sound] casinomod:lose"), out);

        s = deal();
        // Indices 1 and 2 are 2 and 3. The appended 3 (a 4) is drawn next, making three cards, so
        // Double is inactive. Stand then closes the hand before the next deal.
        hand(s.playerHand, 1, 2);
        s.shoe.add(3);
        out = run("click Hit");
        assertTrue(buttons(out).contains("Double [inactive]"), out);
        run("click Stand");

        s = deal();
        // 5 + 6 = 11 doubles and draws the king for 21 against 18. That pays 40 after the extra 10
        // stake.
        hand(s.playerHand, 4, 5);
        hand(s.dealerHand, K, 7);
        s.shoe.add(K);
        before = balance();
        out = run("click Double");
        assertTrue(out.contains("You win! Paid 40 chips."), out);
        assertEquals(before - 10 + 40, balance());

        s = deal();
        // 4 + 5 = 9 doubles and draws index 8 (a 9) for 18 against 18. The result is a push, so no
        // win sound plays.
        hand(s.playerHand, 3, 4);
        hand(s.dealerHand, K, 7);
        s.shoe.add(8);
        out = run("click Double");
        assertTrue(out.contains("Push. Bet returned.") && !out.contains("[sound] casinomod:win"), out);

        // A refused deal leaves no hand: Deal and the bet box work again, Hit does not.
        out = run("type Bet 5000", "click Deal");
        assertTrue(out.contains("Insufficient chips."), out);
        out = run("tick 1");
        assertTrue(buttons(out).containsAll(List.of("Deal", "Hit [inactive]")) && !out.contains("[locked]"), out);
    }

    @Test
    void job11Roulette() {
        start(null);
        setBalance(1000);
        // The first red bet is placed and then cleared, which must reset both the stake and the
        // bet count to 0.
        run("key H", "click Roulette", "click Red", "click Place Bet");
        assertTrue(run("click Clear").contains("Staked: 0 chips (0 bets)"));
        // Red, straight 17 and the first dozen at 10 chips each make 30 staked over 3 bets.
        String out = run("click Red", "click Place Bet", "click Straight", "type Number 17", "click Place Bet",
                "click 1st12", "click Place Bet");
        assertTrue(out.contains("Staked: 30 chips (3 bets)"));
        run("click Spin");
        out = run("tick 61");
        int n = (int) num(out, "Ball landed on (\\d+)!");
        assertTrue(out.contains("Winning number: " + n));
        // Red returns 20, the straight returns 360 and the dozen 30. For example, 17 is red, so it
        // pays 20 + 360 = 380 and the balance ends at 970 + 380.
        long paid = (RED.contains(n) ? 20 : 0) + (n == 17 ? 360 : 0) + (n >= 1 && n <= 12 ? 30 : 0);
        assertTrue(out.contains(paid > 0 ? "Paid " + paid + " chips." : "No winning bets."), out);
        assertEquals(970 + paid, balance());
    }

    @Test
    void job12Plinko() {
        start(null);
        setBalance(1000);
        double[] medium = {15, 6, 3, 1.5, 0.8, 0.5, 0.3, 0.2, 0.1, 0.2, 0.3, 0.5, 0.8, 1.5, 3, 6, 15};
        run("key H", "click Plinko", "type Bet 100", "click Medium", "click Drop");
        // 59 ticks let the ball land. The bucket and payout are read from the message, and the
        // payout must be round(100 × the Medium multiplier).
        String out = run("tick 59");
        int bucket = (int) num(out, "Landed in bucket (\\d+) ");
        long paid = num(out, "Paid (\\d+) chips");
        assertEquals(Math.round(100 * medium[bucket]), paid);
        // The label uses Java's double formatting, so for example bucket 0 shows "x15.0".
        assertTrue(out.contains("Bucket " + bucket + "  x" + medium[bucket]), out);
        assertEquals(900 + paid, balance());
    }

    @Test
    void job13Scratch() {
        start(null);
        setBalance(100);
        run("key H", "click Scratch Ticket", "click Buy Ticket");
        // 53 ticks reveal all nine cells.
        String out = run("tick 53");
        List<String> cells = items(out);
        assertEquals(9, cells.size(), out);
        int[] pay = {2, 3, 5, 10, 25, 50, 150};
        long expected = 0;
        for (int sym = 0; sym < pay.length; sym++) {
            // The pay table rises with the symbol index, so the last symbol found three or more
            // times sets the expected payout. That matches the best-triple rule.
            if (cells.stream().filter(SYMBOLS.get(sym)::equals).count() >= 3) expected = 10L * pay[sym];
        }
        assertTrue(out.contains(expected > 0 ? "3 matches! Won " + expected + " chips." : "No match this time."), out);
        assertTrue(out.contains(expected > 0 ? "Won " + expected + " chips!" : "No match."));
        assertEquals(90 + expected, balance());
    }

    @Test
    void job14Crash() {
        start(null);
        setBalance(1000);
        // 20 ticks pass before Cash Out, and the round may or may not have crashed by then. Both
        // outcomes are accepted.
        run("key H", "click Crash", "type Bet 100", "click Start", "tick 20");
        String out = run("click Cash Out");
        if (out.contains("Cashed out at x")) {
            Matcher m = Pattern.compile("Cashed out at x(\\d+\\.\\d\\d) for (\\d+) chips!").matcher(out);
            assertTrue(m.find(), out);
            double mult = Double.parseDouble(m.group(1));
            long paid = Long.parseLong(m.group(2));
            // The payout may differ from 100 × multiplier by 1 chip through rounding.
            assertTrue(mult >= 1.0 && Math.abs(paid - 100 * mult) <= 1, out);
            assertEquals(900 + paid, balance());
        } else {
            assertTrue(out.contains("You lose."), out);
            assertEquals(900, balance());
        }
        assertTrue(out.contains("Balance: " + balance()));
        assertFalse(GameSessionManager.crash().containsKey(me()));
    }

    @Test
    void job15ItemValueCommands() {
        start(null);
        assertTrue(run("/casino setvalue minecraft:coal 50").contains("[chat] Set minecraft:coal to 50 chips."));
        // The set command also reaches the client copy of item values.
        assertEquals(50, ClientPayloadHandler.valueOf(Items.COAL));
        assertTrue(run("/casino getvalue minecraft:coal").contains("minecraft:coal is currently worth 50 chips."));
        assertTrue(run("/casino listvalues").contains("[chat] Custom item values:\n  minecraft:coal = 50"));
        assertTrue(run("/casino removevalue minecraft:coal").contains("Removed custom value for minecraft:coal"));
        // Removing the override brings coal back to its default of 1 on the client as well.
        assertEquals(1, ClientPayloadHandler.valueOf(Items.COAL));
        assertTrue(run("/casino getvalue minecraft:coal").contains("minecraft:coal is currently worth 1 chips."));
        assertTrue(run("/casino listvalues").contains("No custom item value overrides set."));
    }

    @Test
    void job16ServerConfig() throws Exception {
        start(null);
        // The first boot writes the default config with comments. The file is then rewritten with
        // maxBet = 50 before the same world starts again.
        quit();
        Path file = dir.resolve("world/serverconfig/casinomod-server.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("#Maximum chip bet allowed on any single wager."), toml);
        assertTrue(toml.contains("maxBet = 100000") && toml.contains("depositFeePercent = 10"));
        assertTrue(toml.contains("exchangeRates = [\"minecraft:diamond:100\""));
        Files.writeString(file, toml.replace("maxBet = 100000", "maxBet = 50"));

        start(null);
        setBalance(1000);
        run("key H", "click Coin Flip", "type Bet 51", "click Heads");
        assertTrue(run("tick 25").contains("Insufficient chips."));
        assertEquals(1000, balance());
        // A bet of 50 is allowed. A loss leaves 950, and a win returns 98, for 1048.
        run("type Bet 50", "click Heads");
        assertTrue(balance() == 950 || balance() == 1048, "" + balance());
    }

    @Test
    void job17SavedPerWorld() {
        start("[economy]\nstartingBonusChips = 500\n");
        run("give minecraft:diamond 1", "key H", "shift-click 20 218", "click Deposit",
                "/casino setvalue minecraft:coal 7");
        // 500 bonus + 100 for the diamond − 10 fee = 590.
        assertEquals(590, balance());
        quit();

        // The world restarts in the same directory, and the earlier config file is still on disk.
        // The balance and the coal override must be loaded from the save, and the bonus must not
        // be granted again.
        start(null);
        assertTrue(run("key H").contains("Balance: 590 chips"));
        assertEquals(590, balance());
        assertTrue(run("/casino getvalue minecraft:coal").contains("worth 7 chips"));
    }

    @Test
    void job18SessionsEndAtLogout() {
        start(null);
        setBalance(1000);
        run("key H", "click Mines", "click Start", "click Back", "click Crash", "click Start", "click Back",
                "click Blackjack");
        deal();
        assertNotNull(GameSessionManager.mines().get(me()));
        assertNotNull(GameSessionManager.crash().get(me()));
        // The balance is read after all three stakes were taken. The relog must end every session
        // without returning those stakes.
        long before = balance();
        run("relog");
        assertFalse(GameSessionManager.mines().containsKey(me()));
        assertFalse(GameSessionManager.crash().containsKey(me()));
        assertFalse(GameSessionManager.blackjack().containsKey(me()));
        assertEquals(before, balance());
    }

    @Test
    void job19FeedbackSounds() throws Exception {
        start(null);
        setBalance(10000);
        // The scripted run passes through a deposit, a cash-out attempt, a mines win, a mines loss
        // and a mines cash-out, then slots, plinko and a blackjack deal. Between them these should
        // play every casinomod sound.
        StringBuilder out = new StringBuilder(run("give minecraft:coal 1", "key H", "shift-click 20 218",
                "click Deposit", "click Cash Out", "type Amount 9999", "click 38 49", "click Back",
                "click Mines", "type Mines 24", "click Start", "tick 11"));
        MinesSession s = GameSessionManager.mines().get(me());
        int only = 0;
        while (s.isMine[only]) only++;
        out.append(run(cell(only), "tick 11", "click Start", "tick 11"));
        s = GameSessionManager.mines().get(me());
        int mine = 0;
        while (!s.isMine[mine]) mine++;
        out.append(run(cell(mine), "tick 11", "click Start", "tick 11", "click Cash Out", "tick 11",
                "click Back", "click Slots", "click Spin", "tick 31", "click Back", "click Plinko", "click Drop",
                "tick 59", "click Back", "click Blackjack", "click Deal", "tick 7"));
        assertFalse(out.toString().contains("[warning]"), out.toString());
        Set<String> played = new TreeSet<>();
        Matcher m = Pattern.compile("\\[sound] casinomod:(\\S+) ").matcher(out);
        while (m.find()) played.add(m.group(1));
        Set<String> defined;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/casinomod/sounds.json")) {
            defined = new TreeSet<>(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().keySet());
        }
        // The sounds listed in sounds.json must equal the registered sound events. Every one of
        // them must have been heard in the run, and no warning may be logged.
        assertEquals(casinoIds(BuiltInRegistries.SOUND_EVENT), defined);
        assertEquals(defined, played);
    }
}
