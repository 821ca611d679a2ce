package com.calrivex.ascendersroad.lumber;

import com.calrivex.ascendersroad.Host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the lumber tests: a player on a road in its own strip of the x=2000 region, trees, XP, config. */
final class Lumber {
    private static final Path CONFIG = Host.GAME_DIR.resolve("config/ascenders_road/roads/lumberjack.toml");

    private Lumber() {
    }

    /** A fresh player standing at (2000, 64, z) who owns the first {@code nodes} nodes of the road (none: no road). */
    static String player(int z, String road, int nodes) {
        String p = Host.fresh();
        Host.run("tp 2000 64 " + z, "/ascendersroad xp grant discipline lumberjack " + p + " 100000");
        if (road != null) Host.run("/ascendersroad road select " + p + " ascenders_road:lumberjack/" + road);
        for (int i = 0; i < nodes; i++) Host.run("/ascendersroad road buy lumberjack " + p);
        return p;
    }

    /** A natural tree: {@code logs} logs from y=64 on the root block, crowned by natural canopy. */
    static void tree(int x, int z, String log, String root, String canopy, int logs) {
        Host.run("set " + x + " 63 " + z + " minecraft:" + root, "set " + x + " " + (64 + logs) + " " + z + " minecraft:" + canopy);
        for (int y = 64; y < 64 + logs; y++) Host.run("set " + x + " " + y + " " + z + " minecraft:" + log);
    }

    static long xp(String p) {
        Matcher m = Pattern.compile("lumberjack xp = (\\d+)").matcher(Host.text("/ascendersroad get discipline lumberjack xp " + p));
        if (!m.find()) throw new IllegalStateException("no xp line");
        return Long.parseLong(m.group(1));
    }

    /** Lumberjack XP the lines earned. */
    static long xpFor(String p, String... lines) {
        long before = xp(p);
        Host.run(lines);
        return xp(p) - before;
    }

    /** Runs the body with one lumberjack.toml list replaced (then reloaded), restoring the file afterwards. */
    static void withConfig(String key, String values, Runnable body) {
        try {
            String original = Files.readString(CONFIG);
            Files.writeString(CONFIG, original.replaceAll(key + " = \\[[^]]*]", key + " = [" + values + "]"));
            Host.run("reload");
            try {
                body.run();
            } finally {
                Files.writeString(CONFIG, original);
                Host.run("reload");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
