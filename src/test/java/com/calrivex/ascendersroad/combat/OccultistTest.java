/*
 * Checks the Occultist road with a sword. A melee hit applies Hex (wither II for 100 ticks) when
 * the player's hex toggle is on. Damage against a withered target rises by 20% (Affliction).
 * Killing the hexed husk spreads wither to the pig and cow nearby. Both tests force the hex chance
 * to 100% so the outcome does not depend on a roll.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** Occultist: Hex on direct hits (with the player's toggle), Affliction on afflicted targets, Contagion on a kill. */
class OccultistTest {
    /**
     * Replaces the three tiered hex chances in roads/combat.toml with 100%; both tests hold the
     * returned handle in try-with-resources so it is closed when the block ends.
     */
    private static AutoCloseable sureHex() throws Exception {
        return Arena.config("roads/combat.toml", "hex_chance_percent = [15.0, 25.0, 35.0]", "hex_chance_percent = [100.0, 100.0, 100.0]");
    }

    @Test
    void hexAfflictsAndTheKillSpreadsTheWither() throws Exception {
        String p = Arena.enter(500);
        Host.run(Arena.master(p, "occultist"), "hold minecraft:diamond_sword");
        int husk = Arena.spawn("husk", 2, 0);
        int pig = Arena.spawn("pig", 4, 0);
        int cow = Arena.spawn("cow", 2, 4);
        try (AutoCloseable c = sureHex()) {
            String first = Host.text("attack " + husk);
            assertTrue(first.contains("husk #" + husk + " effects now minecraft:wither 2 (100 ticks)"), first);
            String rest = Arena.kill(husk);
            // The sword's 7 damage plus 20% Affliction on the withered husk gives 7 x 1.2 = 8.4.
            assertEquals(8.4, Arena.took(rest, husk), 1e-3, "7 + 20% Affliction on a withered target");
            // The kill must leave wither II on both the pig and the cow, not only on one of them.
            assertTrue(rest.contains("pig #" + pig + " effects now minecraft:wither 2") && rest.contains("cow #" + cow + " effects now minecraft:wither 2"), rest);
        }
    }

    @Test
    void noHexWhenToggledOffOrOnIndirectHitsButAfflictionStill() throws Exception {
        String p = Arena.enter(520);
        Host.run(Arena.master(p, "occultist"), "hold minecraft:diamond_sword");
        int ravager = Arena.spawn("ravager", 2, 0);
        int me = Host.console().player().getId();
        try (AutoCloseable c = sureHex()) {
            // Hex is off for the melee hit and back on for the indirect magic hit, which is not a
            // direct hit; so neither hit may mention wither.
            String off = Host.text("hex off", "attack " + ravager, "hex on", "hurt 4 indirect_magic by " + me + " on " + ravager);
            assertTrue(off.contains("hex toggle off") && !off.contains("wither"), off);
            String on = Host.text("tick 20", "attack " + ravager, "hurt 4 indirect_magic by " + me + " on " + ravager);
            // With the toggle on, the melee hit withers the ravager, and the later 4 indirect
            // magic then takes Affliction: 4 x 1.2 = 4.8.
            assertTrue(on.contains("effects now minecraft:wither 2") && on.contains("took 4.8 indirect_magic"), on);
        }
    }
}
