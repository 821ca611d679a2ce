/*
 * Tests the mod end to end through the Host harness, issuing commands and checking either their
 * text output or the payloads queued for the console player. Each test starts from Host.fresh(),
 * and passes the name it returns to the later commands. The curve test edits progression.toml on
 * disk and reloads, then writes the file back and reloads again before asserting, so a failing
 * assertion does not leave the edited value in place.
 */
package com.calrivex.ascendersroad.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Player session and overall XP: login, relog and respawn of a player, and overall XP from biomes and nights. */
class SessionTest {
    @Test
    void loginAttachesProgressFromTheConfiguredCurve() throws Exception {
        Path file = Host.GAME_DIR.resolve("config/ascenders_road/progression.toml");
        String original = Files.readString(file);
        // Raises base_points_per_level from 3 to 5; replace changes nothing if that exact text is
        // missing, and the assertion below then fails on the unspent points.
        Files.writeString(file, original.replace("base_points_per_level = 3", "base_points_per_level = 5"));
        Host.run("reload");
        String p = Host.fresh();
        String out = Host.text("/ascendersroad inspect " + p);
        Files.writeString(file, original);
        Host.run("reload");
        assertTrue(out.contains("Level 1 / 100 | XP 0 / 250 to next | Unspent points: 5"), out);
    }

    @Test
    void loginSendsProgressAndConfigAndRelogKeepsProgress() {
        String p = Host.fresh();
        List<Object> sent = List.copyOf(PacketDistributor.drainOutbox(Host.console().player()));
        assertTrue(sent.stream().anyMatch(ProgressSyncPayload.class::isInstance), sent.toString());
        assertTrue(sent.stream().anyMatch(ConfigSnapshotPayload.class::isInstance), sent.toString());
        // A fresh level-1 player granted 1000 overall XP must reach level 4, and the relog must
        // keep that level.
        String out = Host.text("/ascendersroad xp grant overall " + p + " 1000", "relog", "/ascendersroad inspect " + p);
        assertTrue(out.contains("Level 4 / 100"), out);
        assertTrue(PacketDistributor.drainOutbox(Host.console().player()).stream().anyMatch(ProgressSyncPayload.class::isInstance));
    }

    @Test
    void respawnBringsTheStatModifiersBack() {
        String p = Host.fresh();
        String out = Host.text("/ascendersroad set stat fortitude " + p + " 4", "die", "attr");
        assertTrue(out.contains("ascenders_road:fortitude_health"), out);
    }

    @Test
    void newBiomesAndSurvivedNightsGiveOverallXp() {
        String p = Host.fresh();
        // The position, daytime and clear weather are fixed before the desert reading, which
        // serves as the baseline in case entering the desert itself gives XP.
        Host.run("tp 7000 64 0", "time 1000", "weather clear", "biome minecraft:desert", "tick 20");
        long desert = xp(p);
        Host.run("tick 20");
        // Another 20 ticks in a biome already visited must add nothing.
        assertEquals(desert, xp(p));
        Host.run("biome minecraft:forest", "tick 20");
        // A newly entered biome adds 25.
        assertEquals(desert + 25, xp(p));
        Host.run("time 13000", "tick 20", "time 23999", "tick 40");
        // Going from time 13000 to 23999 and ticking counts as a survived night worth 50, which
        // makes 75 above the baseline.
        assertEquals(desert + 75, xp(p));
        Host.run("time 1000", "tick 20", "biome minecraft:plains");
        // No tick runs after the switch to plains, so the total must still be unchanged.
        assertEquals(desert + 75, xp(p));
    }

    private static long xp(String player) {
        String line = Host.text("/ascendersroad get overall xp " + player);
        // Takes the text from two characters past the last '=', so a line ending "= 125" parses to
        // 125.
        return Long.parseLong(line.substring(line.lastIndexOf('=') + 2));
    }
}
