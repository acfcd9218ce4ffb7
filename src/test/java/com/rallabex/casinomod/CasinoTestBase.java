/*
 * Shared fixture for the casino tests. A test may write server config TOML into a JUnit temporary
 * directory, then boots a ConsoleGame there. It drives the game with text commands through run, or
 * calls ServerPayloadHandler directly through act. The balance helpers read and write
 * ChipBalanceData for the player's world, and quitGame shuts down any game still running after
 * each test.
 */
package com.rallabex.casinomod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallabex.casinomod.client.ClientPayloadHandler;
import com.rallabex.casinomod.data.ChipBalanceData;
import com.rallabex.casinomod.network.ServerPayloadHandler;
import com.rallabex.casinomod.network.payload.CasinoActionPayload;
import com.rallabex.casinomod.network.payload.GameResultPayload;
import com.rallabex.casinomod.util.CasinoGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.ConsoleGame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots a fresh world per test and quits it afterwards. */
abstract class CasinoTestBase {
    /**
     * Roulette numbers the tests count as red. 0 is absent, so their win checks treat it as
     * neither red nor black.
     */
    static final Set<Integer> RED = Set.of(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36);

    @TempDir
    Path dir;
    ConsoleGame game;

    ConsoleGame start(String toml) {
        return start(toml, 4);
    }

    ConsoleGame start(String toml, int permissionLevel) {
        // With null no file is written and the world boots with whatever config the mod creates.
        // Given text must be on disk before ConsoleGame starts so that the server config is read
        // from it.
        if (toml != null) {
            try {
                Path file = dir.resolve("world/serverconfig/casinomod-server.toml");
                Files.createDirectories(file.getParent());
                Files.writeString(file, toml);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        game = new ConsoleGame(dir, "Tester", permissionLevel);
        return game;
    }

    void quit() {
        // Clearing the field keeps quitGame from quitting twice. It also lets a test call start
        // again on the same directory to reopen the saved world.
        game.quit();
        game = null;
    }

    @AfterEach
    void quitGame() {
        if (game != null) quit();
    }

    /** Runs the lines and returns everything the player saw. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.execute(line));
        return out.toString();
    }

    ChipBalanceData chips() {
        return ChipBalanceData.get(game.player().serverLevel());
    }

    long balance() {
        return chips().getBalance(game.player().getUUID());
    }

    void setBalance(long value) {
        chips().setBalance(game.player().getUUID(), value);
    }

    GameResultPayload act(CasinoGame g, String action, int... args) {
        // The first call throws away any leftover result, so the return value is the one this
        // action produced, or null if the server sent none.
        ClientPayloadHandler.consumeResult();
        ServerPayloadHandler.handleAction(game.player(), new CasinoActionPayload(g, action, args));
        return ClientPayloadHandler.consumeResult();
    }

    /** Group 1 of the first match of {@code regex} in {@code text}, as a number. */
    static long num(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find(), () -> "no match for " + regex + " in:\n" + text);
        return Long.parseLong(m.group(1));
    }
}
