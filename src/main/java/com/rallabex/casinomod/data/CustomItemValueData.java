/*
 * Persists per-world chip values that an admin sets for individual items, keyed by registry id;
 * ItemValues.valueOf checks these before the configured and default values. get always resolves
 * the instance from the overworld storage. setValue and removeValue mark it dirty so save writes
 * the map under a values tag, and load rebuilds the map from that tag.
 */
package com.rallabex.casinomod.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores admin-defined custom item base values (persistent, per-world).
 * These override the configured values.
 */
public class CustomItemValueData extends SavedData {

    private static final String DATA_NAME = "casinomod_custom_item_values";

    /** Item resource location → admin-set base value in chips. */
    private final Map<ResourceLocation, Integer> overrides = new HashMap<>();

    public static CustomItemValueData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        SavedData.Factory<CustomItemValueData> factory = new SavedData.Factory<>(
                CustomItemValueData::new,
                (tag, provider) -> load(tag),
                null
        );
        // Every lookup goes through the overworld, so the overrides are shared across dimensions.
        return overworld.getDataStorage().computeIfAbsent(factory, DATA_NAME);
    }

    private static CustomItemValueData load(CompoundTag tag) {
        CustomItemValueData data = new CustomItemValueData();
        CompoundTag values = tag.getCompound("values");
        for (String key : values.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            // Keys that do not parse as a resource location are dropped silently instead of
            // failing the load.
            if (id != null) data.overrides.put(id, values.getInt(key));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag values = new CompoundTag();
        overrides.forEach((id, value) -> values.putInt(id.toString(), value));
        tag.put("values", values);
        return tag;
    }

    public void setValue(Item item, int value) {
        // The value is stored unclamped; valueOf raises a negative override to 0 when it reads it.
        overrides.put(BuiltInRegistries.ITEM.getKey(item), value);
        setDirty();
    }

    public void removeValue(Item item) {
        overrides.remove(BuiltInRegistries.ITEM.getKey(item));
        setDirty();
    }

    public Integer getValue(Item item) {
        // Returns null when an item has no override, which makes valueOf fall back to the
        // configured rate.
        return overrides.get(BuiltInRegistries.ITEM.getKey(item));
    }

    public Map<ResourceLocation, Integer> all() {
        // Returns the backing map itself, so edits made through it skip setDirty and are not
        // marked for saving.
        return overrides;
    }
}
