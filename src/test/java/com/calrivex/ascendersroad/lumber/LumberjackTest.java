/*
 * Exercises lumberjack XP and road perks through console commands, using the Lumber helpers for
 * players, trees, XP differences and config swaps; each test works in its own z strip near x=2000.
 * Throughout, only natural logs pay XP and trigger perks. A log set by command counts as natural
 * when a root block sits under its column or natural canopy sits above it. A log placed by a
 * player is recorded and pays nothing, even when its surroundings look like a tree.
 */
package com.calrivex.ascendersroad.lumber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/** Lumberjack XP, Speed and Rhythm, Felling and extended stripping, Volume. */
class LumberjackTest {
    @Test
    void naturalLogsAndStrippingPayWhilePlacedLogsPayNothing() {
        String p = Lumber.player(0, null, 0);
        Lumber.tree(2002, 0, "oak_log", "dirt", "oak_leaves", 3);
        Lumber.tree(2005, 0, "crimson_hyphae", "crimson_nylium", "nether_wart_block", 2);
        // The tree's logs are at y=64 to 66. Breaking the top one with an iron axe pays 10, and
        // the crimson hyphae break shows that the same 10 needs no axe.
        assertEquals(10, Lumber.xpFor(p, "hold minecraft:iron_axe", "break 2002 66 0"));
        assertEquals(10, Lumber.xpFor(p, "hold minecraft:stick", "break 2005 65 0"));
        // Using the axe on the bottom log strips it for 4 XP.
        assertEquals(4, Lumber.xpFor(p, "hold minecraft:iron_axe", "use 2002 64 0"));
        // An already stripped log posts the strip event but does not change: no XP.
        assertEquals(0, Lumber.xpFor(p, "use 2002 64 0"));
        // Placed logs on dirt under leaves look like a tree but pay neither for breaking nor stripping.
        assertEquals(0, Lumber.xpFor(p, "set 2008 63 0 minecraft:dirt", "set 2008 66 0 minecraft:oak_leaves",
                "hold minecraft:oak_log 2", "place 2008 64 0 minecraft:oak_log", "place 2008 65 0 minecraft:oak_log",
                "hold minecraft:iron_axe", "use 2008 64 0", "break 2008 65 0"));
        // The placed log was still stripped; it only paid nothing.
        assertTrue(Host.text("block 2008 64 0").contains("stripped_oak_log"));
    }

    @Test
    void treeNeedsARootOrNaturalCanopyAndPlacedLogsAddNoEvidence() {
        String p = Lumber.player(30, null, 0);
        // Ten blocks apart, beyond each other's canopy search.
        Host.run("hold minecraft:iron_axe", "set 2000 70 30 minecraft:oak_log", "set 2010 70 30 minecraft:oak_log",
                "set 2010 73 30 minecraft:oak_leaves[persistent=true]", "set 2020 70 30 minecraft:oak_log",
                "set 2020 73 30 minecraft:oak_leaves", "set 2030 63 30 minecraft:dirt", "set 2030 64 30 minecraft:oak_log",
                "set 2040 63 30 minecraft:dirt", "hold minecraft:oak_log", "place 2040 64 30 minecraft:oak_log",
                "set 2040 65 30 minecraft:oak_log", "hold minecraft:iron_axe");
        assertEquals(0, Lumber.xpFor(p, "break 2000 70 30"), "floating log");
        assertEquals(0, Lumber.xpFor(p, "break 2010 70 30"), "persistent leaves only");
        assertEquals(10, Lumber.xpFor(p, "break 2020 70 30"), "natural canopy");
        assertEquals(10, Lumber.xpFor(p, "break 2030 64 30"), "root block");
        assertEquals(0, Lumber.xpFor(p, "break 2040 65 30"), "root reached only through a placed log");
    }

    @Test
    void placedLogLedgerIsKeptWhenSavedAndClearedWhenTheLogBreaks() {
        String p = Lumber.player(60, null, 0);
        Host.run("set 2002 63 60 minecraft:dirt", "set 2002 65 60 minecraft:oak_leaves", "hold minecraft:oak_log",
                "place 2002 64 60 minecraft:oak_log", "hold minecraft:iron_axe");
        // Unloading the level's data storage between place and break checks that the placed-log
        // record outlasts a save.
        Host.console().player().serverLevel().getDataStorage().unload();
        assertEquals(0, Lumber.xpFor(p, "break 2002 64 60"));
        // The entry went with the broken log, so a log that grows there is natural again.
        assertEquals(10, Lumber.xpFor(p, "set 2002 64 60 minecraft:oak_log", "break 2002 64 60"));
    }

    @Test
    void speedBonusAndRhythmNeedANaturalLogAndAnAxe() {
        // Speed road with four nodes. A placed log cut with an axe gets no bonus (6.0), a natural
        // log cut with a stick gets none either (1.0), and a natural log cut with an axe gets 6.9,
        // which is 6.0 raised by 15%, plus Haste. The stick breaks the upper log first so the axe
        // can take the bottom one.
        Lumber.player(90, "speed", 4);
        Lumber.tree(2002, 90, "oak_log", "dirt", "oak_leaves", 2);
        Host.run("set 2010 63 90 minecraft:stone", "hold minecraft:oak_log", "place 2010 64 90 minecraft:oak_log");
        String placed = Host.text("hold minecraft:iron_axe", "break 2010 64 90");
        assertTrue(placed.contains("dig speed 6.0 ") && !placed.contains("haste"), placed);
        String noAxe = Host.text("hold minecraft:stick", "break 2002 65 90");
        assertTrue(noAxe.contains("dig speed 1.0 ") && !noAxe.contains("haste"), noAxe);
        String natural = Host.text("hold minecraft:iron_axe", "break 2002 64 90");
        assertTrue(natural.contains("dig speed 6.9 ") && natural.contains("effect effect.minecraft.haste"), natural);
    }

    @Test
    void fellingTakesConnectedNaturalLogsWithTheAbilityHeldAndAnAxe() {
        String p = Lumber.player(120, "power", 3);
        Lumber.tree(2002, 120, "oak_log", "dirt", "oak_leaves", 5);
        Host.run("hold minecraft:oak_log", "place 2003 66 120 minecraft:oak_log", "ability on");
        // Felling also needs an axe: the stick takes only the log it breaks.
        assertTrue(Host.text("hold minecraft:stick", "break 2002 64 120").contains("inventory +1 oak_log"));
        String felled = Host.text("hold minecraft:iron_axe", "break 2002 65 120");
        // Breaking y=65 fells the logs at y=65 to 68, four in all, for 1.5 exhaustion; the y=64
        // log is already gone.
        assertTrue(felled.contains("inventory +4 oak_log") && felled.contains("exhaustion 0.0 -> 1.5"), felled);
        // The placed log touching the trunk at y=66 is not felled.
        assertTrue(Host.text("block 2003 66 120").contains("oak_log"), "the placed log stays");
        // Extended stripping: every connected log is stripped, each paying strip XP.
        Lumber.tree(2006, 120, "oak_log", "dirt", "oak_leaves", 3);
        // With the ability on, stripping takes all three logs: 3 × 4 = 12 XP.
        assertEquals(12, Lumber.xpFor(p, "use 2006 64 120"));
        assertTrue(Host.text("block 2006 66 120").contains("stripped_oak_log"));
        Lumber.tree(2009, 120, "oak_log", "dirt", "oak_leaves", 3);
        // With the ability off, only the broken log drops.
        assertTrue(Host.text("ability off", "break 2009 64 120").contains("inventory +1 oak_log"));
    }

    @Test
    void doubleChopDropsBonusLogsFromNaturalLogsCutWithAnAxe() {
        // All ten double-chop entries are 100, so every eligible cut drops the bonus.
        Lumber.withConfig("double_chop_chance_percent", "100, 100, 100, 100, 100, 100, 100, 100, 100, 100", () -> {
            Lumber.player(150, "volume", 6);
            Lumber.tree(2002, 150, "oak_log", "dirt", "oak_leaves", 3);
            String chopped = Host.text("hold minecraft:iron_axe", "break 2002 66 150");
            assertTrue(chopped.contains("inventory +2 stick, +4 oak_log"), chopped);
            // The newline right after "+1 oak_log" shows nothing follows it, so a natural log cut
            // with a stick drops no bonus.
            assertTrue(Host.text("hold minecraft:stick", "break 2002 65 150").contains("inventory +1 oak_log\n"));
            Host.run("set 2010 63 150 minecraft:dirt", "set 2010 65 150 minecraft:oak_leaves", "hold minecraft:oak_log",
                    "place 2010 64 150 minecraft:oak_log");
            // A placed log cut with an axe drops no bonus sticks.
            assertFalse(Host.text("hold minecraft:iron_axe", "break 2010 64 150").contains("stick"));
            // A break that another listener cancels, as land protection does, leaves the log and drops no bonus.
            BlockPos guarded = new BlockPos(2013, 64, 150);
            // The listener stays on the global bus for the rest of the run, but it cancels only
            // breaks at this one position.
            NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> event.setCanceled(event.getPos().equals(guarded)));
            Lumber.tree(2013, 150, "oak_log", "dirt", "oak_leaves", 3);
            String refused = Host.text("break 2013 64 150");
            // The cancelled break must leave both the block and the inventory unchanged.
            assertTrue(refused.contains("inventory unchanged"), refused);
            assertTrue(Host.text("block 2013 64 150").contains("oak_log"));
        });
    }
}
