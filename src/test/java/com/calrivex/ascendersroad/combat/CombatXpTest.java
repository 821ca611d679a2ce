/*
 * Checks combat XP. Mapped mob kills earn their data map value, a mob from a spawner earns a
 * tenth, and an unmapped passive mob earns a fallback. PvP XP is off by default; a temporary
 * config edit turns it on and disallows passive mobs, and it is restored on close. A quick repeat
 * kill of the same victim then earns nothing.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** Combat XP from the combat_xp data map, the spawner cut and the PvP policy. */
class CombatXpTest {
    private static String xp(String p) {
        // Prints the player's combat XP; the checks match the "= N" part.
        return Host.text("/ascendersroad get discipline combat xp " + p);
    }

    @Test
    void killsEarnMappedXpAndSpawnerMobsATenth() {
        String p = Arena.enter(0, "hold minecraft:iron_sword");
        int zombie = Arena.spawn("zombie", 2, 0);
        int skeleton = Arena.spawn("skeleton", 0, 2, "spawner");
        int cow = Arena.spawn("cow", -2, 0);
        String out = Arena.kill(zombie);
        assertTrue(out.contains("zombie #" + zombie + " killed") && out.contains("message: Combat +15 XP"), out);
        assertTrue(xp(p).contains("= 15"));
        Arena.kill(skeleton);
        // 18 × 0.1 = 1.8 rounds to 2, and 15 + 2 = 17.
        assertTrue(xp(p).contains("= 17"), "18 XP at 10% rounds to 2");
        Arena.kill(cow);
        // 17 plus the fallback 5 gives 22.
        assertTrue(xp(p).contains("= 22"), "an unmapped passive mob earns the fallback 5");
    }

    @Test
    void pvpKillsNeedTheConfigAndRespectTheRepeatCooldown() throws Exception {
        String p = Arena.enter(100, "hold minecraft:iron_sword");
        String victim = p + "v";
        // The console switches to the victim, and its printed entity id is parsed; the next line
        // switches back to the attacker.
        int first = id(Host.text("player " + victim));
        Host.run("player " + p);
        assertTrue(Arena.kill(first).contains(victim + " #" + first + " killed"));
        assertTrue(xp(p).contains("= 0"), "PvP XP is off by default");
        // Each from/to pair must occur in the file, or the edit throws; try-with-resources
        // restores the file and reloads even if an assertion fails.
        try (AutoCloseable c = Arena.config("roads/combat.toml", "enabled = false", "enabled = true", "allow_passive_mobs = true", "allow_passive_mobs = false")) {
            int second = respawn(p, victim);
            Arena.kill(second);
            // 100 + 2 × overall level 1 + 1 × discipline level 6 = 108.
            assertTrue(xp(p).contains("= 108"), "100 base + 2 per overall level + 1 per discipline level (6)");
            int third = respawn(p, victim);
            String again = Arena.kill(third);
            // The victim dies again, but within the repeat cooldown no XP is added.
            assertTrue(again.contains("#" + third + " killed") && xp(p).contains("= 108"), again);
            Arena.kill(Arena.spawn("pig", 2, 0));
            assertTrue(xp(p).contains("= 108"), "passive mobs earn nothing once disallowed");
        }
    }

    private static int id(String out) {
        // The greedy (?s).* takes the last "#digits" in the output, so "... #12 ... #34" yields
        // 34.
        return Integer.parseInt(out.replaceAll("(?s).*#(\\d+).*", "$1"));
    }

    private static int respawn(String p, String victim) {
        // The victim dies and is fetched again, so the returned id belongs to the new body; the
        // last # in the combined output is that one.
        int id = id(Host.text("player " + victim, "die", "player " + victim));
        // Makes the attacker the console player again before the caller starts swinging.
        Host.run("player " + p);
        return id;
    }
}
