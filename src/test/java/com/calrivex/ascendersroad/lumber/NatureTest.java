/*
 * Tests the Nature road's perks through console commands, reusing the Lumber helpers with one z
 * strip per test. Each perk is shown working next to a natural tree or canopy. It is also shown
 * not working by placed logs, by plain blocks, or while toggled off.
 */
package com.calrivex.ascendersroad.lumber;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** The Nature road's perks, bought at nodes 1, 4, 7 and 10. */
class NatureTest {
    @Test
    void naturesHarvestDropsApplesFromNaturalLogsOnly() {
        // With all three apple chances at 100, a natural log drops an apple even when cut with a
        // stick, and a placed log does not.
        Lumber.withConfig("harvest_apple_chance_percent", "100, 100, 100", () -> {
            Lumber.player(200, "nature", 1);
            Lumber.tree(2002, 200, "oak_log", "dirt", "oak_leaves", 2);
            String natural = Host.text("hold minecraft:stick", "break 2002 65 200");
            assertTrue(natural.contains("inventory +1 apple, +1 oak_log"), natural);
            Host.run("set 2010 63 200 minecraft:dirt", "set 2010 65 200 minecraft:oak_leaves", "hold minecraft:oak_log",
                    "place 2010 64 200 minecraft:oak_log");
            String placed = Host.text("break 2010 64 200");
            assertTrue(placed.contains("inventory +1 oak_log") && !placed.contains("apple"), placed);
        });
    }

    @Test
    void barkSkinGivesResistanceNearANaturalTreeOnly() {
        String p = Lumber.player(230, "nature", 4);
        Lumber.tree(2002, 230, "oak_log", "dirt", "oak_leaves", 2);
        // Node 4 has no leaf-fall immunity: a fall onto leaves hurts, lessened by Resistance I.
        String near = Host.text("set 2000 63 230 minecraft:oak_leaves", "tick 20", "effects", "hurt 5 minecraft:fall");
        // Resistance lasts 60 ticks, and the 5 fall damage comes through as 4.
        assertTrue(near.contains("effect.minecraft.resistance, Duration: 60") && near.contains("took 4 fall"), near);
        Host.run("set 2020 63 230 minecraft:dirt", "hold minecraft:oak_log", "place 2020 64 230 minecraft:oak_log");
        // After 80 ticks next to a placed log on dirt, no effect remains: the earlier Resistance
        // ran out and none was applied again.
        assertTrue(Host.text("tp 2018 64 230", "tick 80", "effects").contains("0 effects"), "placed log only");
        Host.run("/ascendersroad xp grant discipline lumberjack " + p + " 800000");
        for (int node = 5; node <= 10; node++) Host.run("/ascendersroad road buy lumberjack " + p);
        // Owning nodes 5 to 10 raises it to Resistance II next to the natural tree.
        assertTrue(Host.text("tp 2000 64 230", "tick 20", "effects").contains("effect.minecraft.resistance x 2"));
    }

    @Test
    void leafFallImmunityCancelsFallDamageOnCanopyBlocksOnly() {
        Lumber.player(260, "nature", 7);
        // Node 7 cancels the fall on leaves but not on dirt.
        assertTrue(Host.text("set 2000 63 260 minecraft:oak_leaves", "hurt 5 minecraft:fall").contains("was not hurt"));
        assertTrue(Host.text("set 2000 63 260 minecraft:dirt", "hurt 5 minecraft:fall").contains("took 5 fall"));
    }

    @Test
    void groveTenderBonemealsSaplingsInRangeOnlyWhileToggledOn() {
        // A 0.05 s interval fits 100 intervals into the 100 ticks (5 s) of each wait. The saplings
        // are at x=2002 and x=2010; only the nearer one grows, so the other lies out of range.
        Lumber.withConfig("grove_tender_interval_seconds", "0.05, 0.05, 0.05", () -> {
            Lumber.player(290, "nature", 7);
            Host.run("set 2002 63 290 minecraft:dirt", "set 2002 64 290 minecraft:oak_sapling",
                    "set 2010 63 290 minecraft:dirt", "set 2010 64 290 minecraft:oak_sapling");
            toggle(false);
            assertTrue(Host.text("tick 100", "block 2002 64 290").contains("oak_sapling[stage=0]"));
            toggle(true);
            String grown = Host.text("tick 100", "block 2002 64 290", "block 2010 64 290");
            assertTrue(grown.contains("2002, 64, 290 minecraft:oak_log") && grown.contains("oak_sapling[stage=0]"), grown);
            // Switched off before the config is restored, so the toggle does not carry into later
            // tests.
            toggle(false);
        });
    }

    private static void toggle(boolean on) {
        // The same console command sets both states.
        Host.run("grovetender " + (on ? "on" : "off"));
    }
}
