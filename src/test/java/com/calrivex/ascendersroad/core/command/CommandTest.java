/*
 * Drives the /ascendersroad admin commands through the console and checks their printed replies.
 * The commands covered are inspect, get, set, xp grant, ascension, road, repair and config reset.
 * Each test starts from a fresh player record, which begins at level 1 with 3 unspent points. It
 * also checks the refusals: an argument below its minimum, an unknown road, an unknown player, and
 * a console at permission level 0.
 */
package com.calrivex.ascendersroad.core.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** The admin commands through the console, as the player types them. */
class CommandTest {
    private static final String AR = "/ascendersroad ";

    @Test
    void inspectAndGetShowAFreshRecord() {
        String p = Host.fresh();
        // inspect prints the header and point summary, and the two get lines read single values
        // from the same fresh record.
        String out = Host.text(AR + "inspect " + p, AR + "get overall points " + p, AR + "get discipline combat level " + p);
        assertTrue(out.contains("Level 1 / 100") && out.contains("Unspent points: 3"), out);
        // Either the player-prefixed form or any "= 3" is accepted for the overall points reply.
        assertTrue(out.contains(p + " points = 3") || out.contains("= 3"), out);
        assertTrue(out.contains(p + " combat level = 1"), out);
    }

    @Test
    void largeGrantsLevelUpOverallAndInADiscipline() {
        String p = Host.fresh();
        String out = Host.text(AR + "xp grant overall " + p + " 100000", AR + "xp grant discipline fishing " + p + " 5000",
                AR + "get overall level " + p, AR + "get discipline fishing points " + p);
        assertTrue(out.contains("level 1 -> 54"), out);
        assertTrue(out.contains("fishing XP to " + p + " (level 1 -> 9"), out);
        assertTrue(out.contains(p + " level = 55") && out.contains(p + " fishing points = 1"), out);
    }

    @Test
    void badArgumentsAndLowPermissionAreRefused() {
        String p = Host.fresh();
        // A grant of 0 is refused by the argument's minimum of 1 before any XP is handed out.
        assertTrue(Host.text(AR + "xp grant overall " + p + " 0").contains("Long must not be less than 1, found 0"));
        assertTrue(Host.text(AR + "road select " + p + " ascenders_road:nope").contains("Unknown road"));
        assertTrue(Host.text(AR + "inspect Nobody").contains("No player was found"));
        // With the console at permission level 0, neither inspect's "===" header nor config
        // reset's "Reset" reply may appear.
        Host.run("op 0");
        String denied = Host.text(AR + "inspect " + p, AR + "config reset");
        assertTrue(!denied.contains("===") && !denied.contains("Reset"), denied);
    }

    @Test
    void setCommandsChangeStatsAndAttributes() {
        String p = Host.fresh();
        String out = Host.text(AR + "set stat might " + p + " 3", AR + "get stat might " + p,
                AR + "set overall points " + p + " 7", AR + "get overall points " + p, "attr");
        assertTrue(out.contains(p + " might = 3"), out);
        // 3 Might x 0.125 = 0.375 shows up as the might_damage attribute modifier listed by attr.
        assertTrue(out.contains("ascenders_road:might_damage 0.375"), out);
        assertTrue(out.contains(p + " points = 7"), out);
    }

    @Test
    void ascensionNeedsTheLevelCapThenResetsTheLevel() {
        String p = Host.fresh();
        // Ascending below the level cap must not set ascension to 1. After level 100 is set,
        // ascending raises ascension to 1 and drops the level back to 1. ascension set then writes
        // 3 directly.
        String early = Host.text(AR + "ascension ascend " + p);
        String out = Host.text(AR + "set overall level " + p + " 100", AR + "ascension ascend " + p,
                AR + "get overall ascension " + p, AR + "get overall level " + p, AR + "ascension set " + p + " 3",
                AR + "get overall ascension " + p);
        assertTrue(!early.contains("ascension = 1"), early);
        assertTrue(out.contains(p + " ascension = 1") && out.contains(p + " level = 1") && out.contains(p + " ascension = 3"), out);
    }

    @Test
    void roadsAreSelectedBoughtMasteredAndReset() {
        String p = Host.fresh();
        // Selecting a road needs no points, but buying a node must fail while the fresh record has
        // no mining points.
        String noPoints = Host.text(AR + "road select " + p + " ascenders_road:mining/vein", AR + "road buy mining " + p);
        // After 5000 mining XP the purchase goes through. Mastering a combat road is forced
        // regardless of points. Resetting mining clears its points and selection, and each change
        // is shown by road info.
        String out = Host.text(AR + "xp grant discipline mining " + p + " 5000", AR + "road buy mining " + p,
                AR + "road info " + p, AR + "road master " + p + " ascenders_road:combat/berserker", AR + "road info " + p,
                AR + "road reset mining " + p, AR + "road info " + p, AR + "repair " + p);
        assertTrue(noPoints.contains("selected road ascenders_road:mining/vein") && !noPoints.contains("bought"), noPoints);
        assertTrue(out.contains("bought node 1/10 of ascenders_road:mining/vein"), out);
        assertTrue(out.contains("force-mastered ascenders_road:combat/berserker") && out.contains("mastered [combat/berserker]"), out);
        assertTrue(out.contains("road state reset for mining") && out.contains("mining: pts 0 · selected none"), out);
        assertTrue(out.contains("Repaired " + p), out);
    }
}
