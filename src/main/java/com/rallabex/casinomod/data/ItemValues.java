package com.rallabex.casinomod.data;

import com.rallabex.casinomod.CasinoConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

/**
 * Resolves item -> chip base value. Ordem: override do admin, valor da
 * config, valor padrao.
 */
public final class ItemValues {

    private ItemValues() {}

    public static synchronized void invalidateConfigCache() {
        configuredCache = null;
    }

    /**
     * Lookup order is override, then config, then default. Overrides are clamped to at least 0;
     * configured values are always positive.
     */
    public static int valueOf(ServerLevel level, Item item) {
        Integer override = CustomItemValueData.get(level).getValue(item);
        if (override != null) return Math.max(0, override);
        Integer configured = configured().get(item);
        if (configured != null) return configured;
        return CasinoConfig.DEFAULT_ITEM_VALUE.get();
    }

    /**
     * Built lazily and then reused until invalidateConfigCache clears it.
     */
    private static Map<Item, Integer> configuredCache;

    public static synchronized Map<Item, Integer> configured() {
        if (configuredCache == null) {
            configuredCache = parseConfigured();
        }
        return configuredCache;
    }

    /** Entradas no formato "namespace:path:valor"; invalidas sao ignoradas. */
    private static Map<Item, Integer> parseConfigured() {
        Map<Item, Integer> map = new LinkedHashMap<>();
        for (String entry : CasinoConfig.EXCHANGE_RATES.get()) {
            // For example "minecraft:diamond:50" splits into 3 parts. Entries with more or fewer
            // colons are skipped.
            String[] parts = entry.split(":");
            if (parts.length != 3) continue;
            // An id that is not a valid resource location (e.g. upper case) is skipped like an unknown item.
            ResourceLocation id = ResourceLocation.tryParse(parts[0] + ":" + parts[1]);
            Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            if (item == null) continue;
            try {
                int value = Integer.parseInt(parts[2]);
                // Zero, negative and unknown items are ignored. If an item appears twice, the
                // later entry wins.
                if (value > 0) map.put(item, value);
            } catch (NumberFormatException ignored) {
            }
        }
        return map;
    }
}
