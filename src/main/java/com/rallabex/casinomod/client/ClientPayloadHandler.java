package com.rallabex.casinomod.client;

import com.rallabex.casinomod.data.ItemValues;
import com.rallabex.casinomod.network.payload.BalanceSyncPayload;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.network.payload.ItemValueSyncPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Caches the player's chip balance and other client-side state after
 * receiving the matching {@code S2C} payloads.
 */
public final class ClientPayloadHandler {

    /**
     * Volatile so a value written by a payload handler is visible to screens reading it on another
     * thread.
     */
    private static volatile long balance = 0L;

    private static volatile GameResultPayload pendingResult;

    /**
     * Per-item value overrides synced from the server (see /casino setvalue),
     * along with the default item value and the two fee percentages, so the
     * exchange screens can preview the fee'd chip amount live.
     */
    private static volatile Map<Item, Integer> customItemValues = new HashMap<>();
    /**
     * These match the config defaults and are used until the first item value sync arrives.
     */
    private static volatile int defaultItemValue = 1;
    private static volatile int depositFeePercent = 10;
    private static volatile int cashOutFeePercent = 10;

    private ClientPayloadHandler() {}

    public static void handleBalanceSync(BalanceSyncPayload payload) {
        balance = payload.balance();
    }

    public static void handleGameResult(GameResultPayload payload) {
        balance = payload.newBalance();
        pendingResult = payload;
    }

    public static void handleItemValueSync(ItemValueSyncPayload payload) {
        defaultItemValue = payload.defaultValue();
        depositFeePercent = payload.depositFeePercent();
        cashOutFeePercent = payload.cashOutFeePercent();

        // packed format: "itemId,value;itemId,value;..."
        Map<Item, Integer> map = new HashMap<>();
        if (!payload.packed().isEmpty()) {
            for (String entry : payload.packed().split(";")) {
                // Malformed entries are skipped silently: blank entries, entries without exactly
                // two parts, bad ids, unknown items, and non-integer values. A repeated item keeps
                // its last value.
                if (entry.isEmpty()) continue;
                String[] kv = entry.split(",");
                if (kv.length != 2) continue;
                ResourceLocation id = ResourceLocation.tryParse(kv[0]);
                if (id == null) continue;
                Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (item == null) continue;
                try {
                    map.put(item, Integer.parseInt(kv[1]));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        customItemValues = map;
    }

    public static long getBalance() {
        return balance;
    }

    /** Chip value of a single {@code item}: custom override, then configured rate, then the default. */
    public static int valueOf(Item item) {
        // Lookup order is synced override, then configured exchange rate, then the synced default.
        Integer custom = customItemValues.get(item);
        if (custom != null) return custom;
        Integer configured = ItemValues.configured().get(item);
        if (configured != null) return configured;
        return defaultItemValue;
    }

    /**
     * The chip cost of cashing out {@code amount} of {@code item} at the
     * CURRENT fee, with the fee rounded up.
     */
    public static long cashOutCost(Item item, int amount) {
        long base = (long) valueOf(item) * amount;
        // The fee is rounded up. For example, 3 items of value 100 at 10% cost 300 + 30 = 330,
        // while a 5-chip item costs 5 + ceil(0.5) = 6.
        // Multiplying before dividing keeps an exact fee exact: 100 at 7% is 7, not 7.000000000000001.
        long fee = (long) Math.ceil(base * (double) cashOutFeePercent / 100.0);
        return base + fee;
    }

    public static int getCashOutFeePercent() { return cashOutFeePercent; }

    public static int getDepositFeePercent() { return depositFeePercent; }

    /**
     * Returns the pending game result payload if one has arrived, then clears
     * it so it isn't applied twice.
     */
    public static GameResultPayload consumeResult() {
        // Returns null when no result is pending.
        GameResultPayload r = pendingResult;
        pendingResult = null;
        return r;
    }
}
