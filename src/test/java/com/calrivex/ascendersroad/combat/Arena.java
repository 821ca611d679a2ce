package com.calrivex.ascendersroad.combat;

import com.calrivex.ascendersroad.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Console steps the combat tests share; every test fights in its own row of the region at x=5000. */
final class Arena {

    private Arena() {
    }

    /** Logs in a new player, puts it at (5000, 64, z), runs the setup lines and returns its name. */
    static String enter(int z, String... setup) {
        String p = Host.fresh();
        Host.run("tp 5000 64 " + z);
        Host.run(setup);
        return p;
    }

    static String master(String p, String road) {
        return "/ascendersroad road master " + p + " ascenders_road:combat/" + road;
    }

    /** Spawns at (5000+dx, 64, z) next to the player and returns the entity id. */
    static int spawn(String type, int dx, int dz, String... how) {
        var pos = Host.console().player().blockPosition();
        String out = Host.text("spawn minecraft:" + type + " " + (pos.getX() + dx) + " 64 " + (pos.getZ() + dz) + " " + String.join(" ", how));
        Matcher m = Pattern.compile("spawned (\\d+)").matcher(out);
        if (!m.find()) throw new AssertionError(out);
        return Integer.parseInt(m.group(1));
    }

    /** Attacks with full charge until the target dies (at most ten swings); returns what was printed. */
    static String kill(int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 10 && !out.toString().contains("#" + id + " killed"); i++) out.append(Host.text("tick 20", "attack " + id)).append('\n');
        return out.toString();
    }

    /** The damage the entity took in the first hit printed for it. */
    static double took(String out, int id) {
        Matcher m = Pattern.compile("#" + id + " took ([0-9.]+) ").matcher(out);
        if (!m.find()) throw new AssertionError("no hit on #" + id + " in:\n" + out);
        return Double.parseDouble(m.group(1));
    }

    /** Replaces pairs of texts in a config file and reloads; closing restores the file and reloads again. */
    static AutoCloseable config(String file, String... fromTo) throws Exception {
        Path path = Host.GAME_DIR.resolve("config/ascenders_road/" + file);
        String original = Files.readString(path);
        String changed = original;
        for (int i = 0; i < fromTo.length; i += 2) {
            if (!changed.contains(fromTo[i])) throw new AssertionError(fromTo[i]);
            changed = changed.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(path, changed);
        Host.run("reload");
        return () -> {
            Files.writeString(path, original);
            Host.run("reload");
        };
    }
}
