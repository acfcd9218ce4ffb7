/*
 * Checks the economy rules on a booted world: the bet limits and balance check shared by all eight
 * games, and house-fee rounding on deposit and cash-out. It also checks where an item's chip value
 * comes from, the one-time starting bonus and withdraw's refusals, and the permission level the
 * casino command needs. Config is handed to start as TOML text, and hub actions go straight to
 * ServerPayloadHandler.
 */
package com.rallabex.casinomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.data.ChipBalanceData;
import com.rallabex.casinomod.data.CustomItemValueData;
import com.rallabex.casinomod.data.ItemValues;
import com.rallabex.casinomod.network.ServerPayloadHandler;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.network.payload.HubActionPayload;
import com.rallabex.casinomod.session.GameSessionManager;
import com.rallabex.casinomod.util.CasinoGame;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class EconomyRulesTest extends CasinoTestBase {

    int value(Item item) {
        return ItemValues.valueOf(game.player().serverLevel(), item);
    }

    List<String> cashOut(String item, int amount) {
        // Draining the log first leaves only the lines this cash-out produced in the returned
        // list.
        game.minecraft().takeLog();
        ServerPayloadHandler.handleHubAction(game.player(), new HubActionPayload("cashout", item, amount));
        return game.minecraft().takeLog();
    }

    @Test
    void betOutsideMinMaxOrAboveBalanceIsRefusedByEveryGame() {
        start("[economy]\nminBet = 5\nmaxBet = 50\n");
        setBalance(20);
        // 4 is under minBet, 51 is over maxBet, and 30 is inside the limits but above the balance
        // of 20. Each of the three must get the same refusal from every game. Roulette's arguments
        // are one bet of type 1 on number 0 for the stake.
        for (int bet : new int[]{4, 51, 30}) {
            List<GameResultPayload> results = List.of(
                    act(CasinoGame.COIN_FLIP, "bet", bet, 0), act(CasinoGame.SLOTS, "spin", bet),
                    act(CasinoGame.MINES, "start", bet, 3), act(CasinoGame.BLACKJACK, "start", bet),
                    act(CasinoGame.ROULETTE, "spin", 1, 1, 0, bet), act(CasinoGame.PLINKO, "drop", bet, 0),
                    act(CasinoGame.SCRATCH, "buy", bet), act(CasinoGame.CRASH, "start", bet));
            for (GameResultPayload r : results) {
                assertEquals("Insufficient chips.", r.message(), r.game() + " bet " + bet);
                assertEquals(1, r.data().length);
                assertEquals(0, r.data()[0]);
            }
            assertEquals(20, balance());
        }
        UUID me = game.player().getUUID();
        assertFalse(GameSessionManager.mines().containsKey(me) || GameSessionManager.blackjack().containsKey(me)
                || GameSessionManager.crash().containsKey(me));
        // A legal 5-chip spin still succeeds afterwards, so the refusals left no round in the way.
        assertEquals(1, act(CasinoGame.SLOTS, "spin", 5).data()[0]);
    }

    @Test
    void depositFeeRoundsToNearest() {
        start("[economy]\ndepositFeePercent = 25\n");
        // Per CasinoMenu's layout, 20 218 is the first hotbar slot, and shift-click moves it into
        // the deposit slot. One coal is worth 1 chip, and a 25% fee of 0.25 rounds to 0. The full
        // chip is credited and the test expects no action-bar line.
        String out = run("give minecraft:coal 1", "key H", "shift-click 20 218", "click Deposit");
        assertFalse(out.contains("[action bar]"), out);
        assertEquals(1, balance());
        // Two coal are worth 2 chips. The fee of 0.5 rounds up to 1, which credits 1 and brings
        // the balance to 2.
        out = run("give minecraft:coal 2", "shift-click 20 218", "click Deposit");
        assertTrue(out.contains("[action bar] Deposited for 1 chips (1 chip house fee)."), out);
        assertEquals(2, balance());
    }

    @Test
    void cashOutFeeRoundsUpAndRefusesOrDropsWhenItMust() {
        start("[economy]\ncashOutFeePercent = 25\n");
        setBalance(100);
        // The cost is the count plus the fee rounded up. 1 coal costs 1 + ceil(0.25) = 2, leaving
        // 98. 5 coal cost 5 + ceil(1.25) = 7, leaving 91, and the client-side cost preview must
        // give the same 7.
        cashOut("minecraft:coal", 1);
        assertEquals(98, balance());
        cashOut("minecraft:coal", 5);
        assertEquals(91, balance());
        assertEquals(7, ClientPayloadHandler.cashOutCost(Items.COAL, 5));
        assertEquals(6, game.player().getInventory().getItem(0).getCount());

        // One diamond would cost 100 + 25 = 125, which is more than the 91 left, so nothing is
        // charged.
        assertEquals(List.of("[action bar] Not enough chips for that cash-out."), cashOut("minecraft:diamond", 1));
        assertEquals(91, balance());

        // With all 36 slots full, 4 coal costing 4 + 1 = 5 are still paid for, and the items are
        // dropped instead.
        for (int i = 0; i < 36; i++) game.player().getInventory().setItem(i, new ItemStack(Items.TNT, 64));
        assertTrue(cashOut("minecraft:coal", 4).contains("[chat] (dropped on the ground: 4x minecraft:coal)"));
        assertEquals(86, balance());
    }

    @Test
    void itemValueLookupOrderAndBadRatesSkipped() {
        // Entries with a non-numeric rate, an unknown item, a zero rate or a negative rate are
        // skipped. The later of the two iron_ingot entries wins. Skipped and unlisted items fall
        // back to defaultItemValue.
        start("[exchange]\nexchangeRates = [\"minecraft:diamond:100\", \"minecraft:coal:abc\", \"minecraft:no_such:5\","
                + " \"minecraft:emerald:0\", \"minecraft:gold_ingot:-3\", \"minecraft:iron_ingot:7\","
                + " \"minecraft:iron_ingot:8\"]\n[economy]\ndefaultItemValue = 4\n");
        assertEquals(100, value(Items.DIAMOND));
        assertEquals(8, value(Items.IRON_INGOT));
        for (Item item : List.of(Items.COAL, Items.EMERALD, Items.GOLD_INGOT, Items.NETHER_STAR)) {
            assertEquals(4, value(item), item.toString());
        }
        CustomItemValueData overrides = CustomItemValueData.get(game.player().serverLevel());
        // A per-world override beats the config rate. An override of 0 is honoured, unlike a
        // config rate of 0. Removing the override restores the config value.
        overrides.setValue(Items.DIAMOND, 5);
        overrides.setValue(Items.NETHER_STAR, 0);
        assertEquals(5, value(Items.DIAMOND));
        assertEquals(0, value(Items.NETHER_STAR));
        overrides.removeValue(Items.DIAMOND);
        assertEquals(100, value(Items.DIAMOND));
    }

    @Test
    void exchangeRateWithInvalidItemIdIsSkipped() {
        // The capitalised id is rejected but the list keeps going. Diamond still gets its rate,
        // and coal falls back to the default of 1.
        start("[exchange]\nexchangeRates = [\"Minecraft:Coal:5\", \"minecraft:diamond:100\"]\n");
        assertEquals(100, value(Items.DIAMOND));
        assertEquals(1, value(Items.COAL));
    }

    @Test
    void startingBonusGrantedOnceAndWithdrawRefusesOverdraft() {
        start("[economy]\nstartingBonusChips = 500\n");
        ChipBalanceData data = chips();
        UUID someone = UUID.randomUUID();
        // Reading an unknown player's balance grants the bonus once; the second read shows it is
        // not added again.
        assertEquals(500, data.getBalance(someone));
        assertEquals(500, data.getBalance(someone));
        // withdraw refuses an amount above the balance, zero and a negative amount. It accepts
        // exactly the full balance.
        assertFalse(data.withdraw(someone, 501));
        assertFalse(data.withdraw(someone, 0));
        assertFalse(data.withdraw(someone, -1));
        assertEquals(500, data.getBalance(someone));
        assertTrue(data.withdraw(someone, 500));
        assertEquals(0, data.getBalance(someone));
    }

    @Test
    void casinoCommandNeedsPermissionLevel2() {
        start(null, 1);
        assertTrue(run("/casino setvalue minecraft:coal 50").contains("[chat] Unknown or incomplete command"));
        assertTrue(CustomItemValueData.get(game.player().serverLevel()).all().isEmpty());
        // Quitting and starting again reuses the same world directory, this time at permission
        // level 2.
        quit();
        start(null, 2);
        assertTrue(run("/casino setvalue minecraft:coal 50").contains("[chat] Set minecraft:coal to 50 chips."));
    }
}
