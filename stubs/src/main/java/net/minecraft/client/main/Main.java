// Plain stand-in for the game's launcher (stubs/, not the game's code): starts the stand-in game
// with the mod and reads console commands from standard input, one a line, while the game ticks
// 20 times a second. Arguments: [--gameDir run] [--username Dev] [--permissionLevel 4].
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Main {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of("run");
        String username = "Dev";
        int permissionLevel = 4;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--username" -> username = args[i + 1];
                case "--permissionLevel" -> permissionLevel = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        ConsoleGame game = new ConsoleGame(gameDir.toAbsolutePath(), username, permissionLevel);
        System.out.println(username + " joined the world in " + gameDir.resolve("world") + ". Type help for the commands.");
        System.out.print(game.minecraft().takeLog().stream().map(l -> l + "\n").reduce("", String::concat));

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.put(line);
            } catch (IOException | InterruptedException ignored) {
            }
            lines.add(END);
        }, "console");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            game.catchUp();
            String line = lines.poll(game.millisToNextTick(), TimeUnit.MILLISECONDS);
            if (line == null) continue;
            if (line.equals(END)) line = "quit";
            System.out.println("> " + line);
            System.out.print(game.execute(line));
            System.out.flush();
            if (line.trim().equals("quit")) break;
        }
    }
}
