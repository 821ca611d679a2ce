package com.calrivex.ascendersroad;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.StandInServer;
import net.minecraft.server.console.Console;
import net.neoforged.api.distmarker.Dist;

/**
 * One stand-in server per test JVM, booted along the same path as the server Main, with its
 * config under target/test-run. Each test logs in a player of its own through {@link #fresh}.
 */
public final class Host {
    public static final Path GAME_DIR = Paths.get("target", "test-run");
    private static MinecraftServer server;
    private static Console console;
    private static int players;

    private Host() {
    }

    public static synchronized Console console() {
        if (server == null) {
            server = StandInServer.boot(Dist.DEDICATED_SERVER, GAME_DIR, "Player");
            console = new Console(server, server.getPlayerList().getPlayers().get(0), line -> { });
        }
        return console;
    }

    /** Logs in a new player named P{n}, makes it the console's player at op level 4, and returns its name. */
    public static synchronized String fresh() {
        Console c = console();
        String name = "P" + (++players);
        c.setPlayer(StandInServer.logIn(server, name));
        c.setOpLevel(4);
        return name;
    }

    /** Runs the lines in order and returns everything they printed. */
    public static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(console().run(line));
        return out;
    }

    public static String text(String... lines) {
        return String.join("\n", run(lines));
    }
}
