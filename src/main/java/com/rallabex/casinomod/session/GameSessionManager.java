/*
 * Keeps at most one session per player UUID for each of three games, in static concurrent maps
 * that the accessors return directly for callers to read and modify. Putting a new session
 * replaces the old one. The onLogout event handler drops the player's entry from all three maps.
 */
package com.rallabex.casinomod.session;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Server-side registry of in-flight multi-step casino sessions.
 * Sessions are auto-pruned on player log-out via {@link #onLogout}.
 */
public final class GameSessionManager {
    private static final Map<UUID, MinesSession> MINES = new ConcurrentHashMap<>();
    private static final Map<UUID, BlackjackSession> BLACKJACK = new ConcurrentHashMap<>();
    private static final Map<UUID, CrashSession> CRASH = new ConcurrentHashMap<>();

    private GameSessionManager() {}

    public static Map<UUID, MinesSession> mines() { return MINES; }
    public static Map<UUID, BlackjackSession> blackjack() { return BLACKJACK; }
    public static Map<UUID, CrashSession> crash() { return CRASH; }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Removing an absent key does nothing, so a player with no session in some game logs out
        // without error.
        MINES.remove(id);
        BLACKJACK.remove(id);
        CRASH.remove(id);
    }
}
