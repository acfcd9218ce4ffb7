/*
 * Keeps a persistent table of chip balances per player UUID, plus a per-player flag recording
 * whether the configured starting bonus has been paid. Callers get the shared instance through
 * get, then read and change balances. Every change calls setDirty so the game writes both maps
 * back through save, and load rebuilds them from the same two compound tags. The first balance
 * read for a player pays the bonus once, so deposit and withdraw include it.
 */
package com.rallabex.casinomod.data;

import com.rallabex.casinomod.CasinoConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * World-scoped data that keeps track of player chip balances.
 * <p>
 * O flag "bonus reivindicado" impede que o bonus inicial configurado seja
 * concedido mais de uma vez.
 */
public class ChipBalanceData extends SavedData {

    /**
     * Storage key under which the game saves this data; a different key would start from empty
     * balances.
     */
    private static final String DATA_NAME = "casinomod_chip_balances";

    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * A UUID mapped to true has already received the starting bonus; a missing entry counts as not
     * yet paid.
     */
    private final Map<UUID, Boolean> bonusClaimed = new HashMap<>();

    /**
     * Always goes through the overworld, so a player in any dimension gets the same instance and
     * balance.
     */
    public static ChipBalanceData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().overworld();
        DimensionDataStorage storage = overworld.getDataStorage();
        SavedData.Factory<ChipBalanceData> factory = new SavedData.Factory<>(
                ChipBalanceData::new,
                (tag, provider) -> load(tag),
                null
        );
        return storage.computeIfAbsent(factory, DATA_NAME);
    }

    private static ChipBalanceData load(CompoundTag tag) {
        ChipBalanceData data = new ChipBalanceData();
        CompoundTag balancesTag = tag.getCompound("balances");
        for (String key : balancesTag.getAllKeys()) {
            // Keys are the UUID strings written by save; a malformed key makes UUID.fromString
            // throw during loading.
            data.balances.put(UUID.fromString(key), balancesTag.getLong(key));
        }
        CompoundTag bonusTag = tag.getCompound("bonusClaimed");
        for (String key : bonusTag.getAllKeys()) {
            data.bonusClaimed.put(UUID.fromString(key), bonusTag.getBoolean(key));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag balancesTag = new CompoundTag();
        balances.forEach((uuid, bal) -> balancesTag.putLong(uuid.toString(), bal));
        tag.put("balances", balancesTag);

        CompoundTag bonusTag = new CompoundTag();
        bonusClaimed.forEach((uuid, claimed) -> bonusTag.putBoolean(uuid.toString(), claimed));
        tag.put("bonusClaimed", bonusTag);
        return tag;
    }

    /**
     * This is not a pure read: on a player's first lookup it pays the bonus and marks the data
     * dirty.
     */
    public long getBalance(UUID uuid) {
        maybeGrantBonus(uuid);
        return balances.getOrDefault(uuid, 0L);
    }

    /** Deposita o bonus inicial configurado na primeira consulta do jogador. */
    private void maybeGrantBonus(UUID uuid) {
        if (!bonusClaimed.getOrDefault(uuid, false)) {
            int bonus = CasinoConfig.STARTING_BONUS_CHIPS.get();
            // merge adds the bonus to any balance already stored, e.g. setBalance to 50 before any
            // lookup, then a bonus of 100, gives 150.
            balances.merge(uuid, (long) bonus, Long::sum);
            bonusClaimed.put(uuid, true);
            setDirty();
        }
    }

    public void setBalance(UUID uuid, long value) {
        // A negative value is stored as 0.
        balances.put(uuid, Math.max(0L, value));
        setDirty();
    }

    public boolean deposit(UUID uuid, long amount) {
        if (amount <= 0) return false;
        setBalance(uuid, getBalance(uuid) + amount);
        return true;
    }

    public boolean withdraw(UUID uuid, long amount) {
        if (amount <= 0) return false;
        long current = getBalance(uuid);
        // The lookup above may have just paid the bonus, e.g. a bonus of 100 lets a first
        // withdrawal of 80 succeed and leave 20.
        if (current < amount) return false;
        setBalance(uuid, current - amount);
        return true;
    }

    public static long balanceOf(ServerPlayer player) {
        return get((ServerLevel) player.level()).getBalance(player.getUUID());
    }
}
