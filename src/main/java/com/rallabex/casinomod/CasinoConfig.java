/*
 * Declares the server-side settings for the chip exchange and the economy, builds them into one
 * spec in a static initializer, and hands that spec to the mod container as a server config.
 * Values are grouped into an "exchange" section and an "economy" section, each opened with push
 * and closed with pop. Other code reads the public value fields once the config has loaded.
 */
package com.rallabex.casinomod;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All server-side tunables used by the casino and its games.
 */
public class CasinoConfig {

    /**
     * Assigned last in the static block, after every value below has been defined on the builder,
     * so the built spec covers all of them.
     */
    public static final ModConfigSpec SPEC;

    // --- Exchange ---
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCHANGE_RATES;

    // --- Economy ---
    public static final ModConfigSpec.IntValue STARTING_BONUS_CHIPS;
    public static final ModConfigSpec.IntValue MAX_BET;
    public static final ModConfigSpec.IntValue DEFAULT_ITEM_VALUE;
    public static final ModConfigSpec.IntValue DEPOSIT_FEE_PERCENT;
    public static final ModConfigSpec.IntValue CASHOUT_FEE_PERCENT;

    // --- Games ---
    public static final ModConfigSpec.IntValue MIN_BET;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("exchange");
        // The validator only requires each entry to split on ':' into exactly three parts:
        // "minecraft:diamond:100" passes, while "diamond:100" (no namespace) or
        // "minecraft:diamond" (no value) is rejected. The numeric part is not checked here.
        EXCHANGE_RATES = b
                .comment(
                        "Items that can be deposited/withdrawn at the casino counter, and how many chips",
                        "one of that item is worth. Format: \"modid:item_id:chipValue\".",
                        "The same rate is used both ways (depositing 1 diamond = withdrawing 1 diamond for that many chips).")
                .defineList("exchangeRates", List.of(
                        "minecraft:diamond:100",       // 1 diamond = 100 chips
                        "minecraft:emerald:20",
                        "minecraft:gold_ingot:10",
                        "minecraft:iron_ingot:2",
                        "minecraft:netherite_ingot:500",
                        "minecraft:emerald_block:180",
                        "minecraft:gold_block:90",
                        "minecraft:diamond_block:900",
                        "minecraft:coal:1"
                ), o -> o instanceof String s && s.split(":").length == 3);
        b.pop();

        b.push("economy");
        STARTING_BONUS_CHIPS = b
                .comment("Chips a brand new player receives the first time they open the casino menu, for free.")
                .defineInRange("startingBonusChips", 0, 0, Integer.MAX_VALUE);

        // Although it sits under the Games heading above, this value lands in the "economy"
        // section of the file, because it is defined between push("economy") and pop().
        MIN_BET = b
                .comment("Minimum chip bet allowed on any game.")
                .defineInRange("minBet", 1, 1, Integer.MAX_VALUE);
        MAX_BET = b
                .comment("Maximum chip bet allowed on any single wager.")
                .defineInRange("maxBet", 100_000, 1, Integer.MAX_VALUE);
        // A value of 0 is allowed, which makes every unlisted item without an override worth
        // nothing.
        DEFAULT_ITEM_VALUE = b
                .comment(
                        "Chip value used for ANY item that isn't in exchangeRates and has no /casino setvalue",
                        "override. This is what makes deposit/cash-out work for every item in the game (and",
                        "every modded item), not just the ones explicitly listed above.")
                .defineInRange("defaultItemValue", 1, 0, Integer.MAX_VALUE);
        DEPOSIT_FEE_PERCENT = b
                .comment(
                        "Percentage fee taken when depositing an item for chips. E.g. 10 means depositing an",
                        "item worth 100 chips only credits you 90. Combined with cashOutFeePercent, this is what",
                        "stops the casino being used as a free 1:1 item-to-item trading post.")
                .defineInRange("depositFeePercent", 10, 0, 100);
        // Applied as a rounded-up surcharge on the base price, so at 100 the client preview
        // charges base + base: cashing out an item worth 100 costs 200.
        CASHOUT_FEE_PERCENT = b
                .comment("Percentage fee added when cashing chips back out for an item (on top of its base price).")
                .defineInRange("cashOutFeePercent", 10, 0, 100);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Called once from the mod constructor. With the SERVER type the values are loaded when a
     * server starts, not at game launch.
     */
    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SPEC, "casinomod-server.toml");
    }
}
