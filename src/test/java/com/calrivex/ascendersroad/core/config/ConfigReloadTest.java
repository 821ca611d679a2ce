/*
 * Edits progression.toml on disk and reloads the game, then checks that a grant pays the edited 5
 * points per level. config reset then rewrites the default files, which brings 3 points per level
 * back for grants and on disk.
 */
package com.calrivex.ascendersroad.core.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Config files and config reset: a changed file takes effect on reload, and config reset brings the default back. */
class ConfigReloadTest {
    @Test
    void reloadAppliesAChangedValueAndResetRestoresIt() throws Exception {
        String p = Host.fresh();
        Path file = Host.GAME_DIR.resolve("config/ascenders_road/progression.toml");
        String original = Files.readString(file);
        Files.writeString(file, original.replace("base_points_per_level = 3", "base_points_per_level = 5"));
        String reloaded = Host.text("reload", "/ascendersroad xp grant overall " + p + " 250", "/ascendersroad get overall points " + p);
        // A fresh record holds 3 points; one level gained from the 250 XP at 5 points gives 3 + 5
        // = 8.
        assertTrue(reloaded.contains(p + " points = 8"), reloaded);
        // Points are set to 0 after the reset, so the later total counts only the points from this
        // grant.
        String reset = Host.text("/ascendersroad config reset", "/ascendersroad set overall points " + p + " 0",
                "/ascendersroad xp grant overall " + p + " 2000", "/ascendersroad get overall points " + p);
        Matcher levels = Pattern.compile("level (\\d+) -> (\\d+)").matcher(reset);
        assertTrue(reset.contains("Reset 9 Ascender's Road config files") && levels.find(), reset);
        int gained = Integer.parseInt(levels.group(2)) - Integer.parseInt(levels.group(1));
        // The grant's "level A -> B" message gives the levels gained; at the default 3 per level,
        // a gain of 4 levels must read 12 points.
        assertTrue(gained > 1 && reset.contains(p + " points = " + 3 * gained), reset);
        // The reset also rewrote the file itself, not only the loaded values.
        assertTrue(Files.readString(file).contains("base_points_per_level = 3"));
    }
}
