/*
 * Checks mining XP and the mining roads through console commands, each test in its own z strip at
 * x=1000. player builds the subject: a fresh player with clear weather and a fixed time, an
 * optional XP grant, then a selected road with its first nodes bought in order. xpFor reads mining
 * XP before and after a batch. gained and bells turn replies and recorded sounds into numbers, and
 * ores and breakAll lay and break rows of blocks. withConfig swaps whole "key = value" lines of a
 * roads config file, reloads, runs the body, then restores and reloads in a finally block.
 */
package com.calrivex.ascendersroad.mining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.core.network.c2s.ToggleSfxPayload;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Mining XP, Scholar, Speed and Rhythm, Vein, chain preview (server), Fortune, Mastery. */
class MiningTest {
    /**
     * Directory of the per-road config files; withConfig takes a file name relative to it.
     */
    private static final Path ROADS = Host.GAME_DIR.resolve("config/ascenders_road/roads");

    /** A fresh player at (1000, 64, z) with the given mining XP granted and the first nodes of a mining road. */
    private static String player(int z, long xp, String road, int nodes) {
        String p = Host.fresh();
        Host.run("tp 1000 64 " + z, "weather clear", "time 1000");
        // A zero grant is skipped, so that player starts with no mining XP.
        if (xp > 0) Host.run("/ascendersroad xp grant discipline mining " + p + " " + xp);
        if (road != null) Host.run("/ascendersroad road select " + p + " ascenders_road:mining/" + road);
        // Each buy takes the next node of the selected road, so nodes = 6 owns nodes 1 to 6.
        for (int i = 0; i < nodes; i++) Host.run("/ascendersroad road buy mining " + p);
        return p;
    }

    private static long xp(String p) {
        Matcher m = Pattern.compile("mining xp = (\\d+)").matcher(Host.text("/ascendersroad get discipline mining xp " + p));
        // A missing XP line fails the test here instead of reaching the parse.
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    private static long xpFor(String p, String... lines) {
        long before = xp(p);
        Host.run(lines);
        return xp(p) - before;
    }

    /** Sum of the "+N item" gains the output reports. */
    private static int gained(String out, String item) {
        // The \b stops "raw_iron" from matching "+2 raw_iron_block", since '_' is a word character
        // and leaves no boundary after "raw_iron".
        Matcher m = Pattern.compile("\\+(\\d+) " + item + "\\b").matcher(out);
        int total = 0;
        while (m.find()) total += Integer.parseInt(m.group(1));
        return total;
    }

    private static long bells(java.util.List<net.minecraft.world.level.Level.PlayedSound> sounds) {
        // Matches on the sound path only, so the namespace is ignored.
        return sounds.stream().filter(s -> s.sound().getLocation().getPath().equals("block.note_block.bell")).count();
    }

    private static void ores(int x, int z, int count, String block) {
        // Places count blocks at y=64 in a line along +Z starting at z.
        for (int i = 0; i < count; i++) Host.run("set " + x + " 64 " + (z + i) + " minecraft:" + block);
    }

    private static String breakAll(int x, int z, int count) {
        StringBuilder out = new StringBuilder();
        // One break command per block, each reply on its own line.
        for (int i = 0; i < count; i++) out.append(Host.text("break " + x + " 64 " + (z + i))).append('\n');
        return out.toString();
    }

    /** Runs the body with settings of a config file replaced ("key = value" lines), reloaded, then restored. */
    private static void withConfig(String file, Runnable body, String... settings) {
        Path path = ROADS.resolve(file);
        try {
            String original = Files.readString(path);
            String changed = original;
            for (String s : settings) {
                // The key is everything before the first space, so each setting must contain one;
                // without a space, indexOf gives -1 and substring throws.
                String key = s.substring(0, s.indexOf(' '));
                // Group 1 keeps the line's indentation, and the whole setting replaces the rest of
                // the line. quoteReplacement keeps any '$' or '\' in the setting literal. A key
                // found on no line changes nothing.
                changed = changed.replaceAll("(?m)^(\\s*)" + key + " = .*$", "$1" + Matcher.quoteReplacement(s));
            }
            Files.writeString(path, changed);
            Host.run("reload");
            try {
                body.run();
            } finally {
                // Restore and reload even after a failed assertion, so later tests see the shipped
                // file.
                Files.writeString(path, original);
                Host.run("reload");
            }
        } catch (IOException e) {
            // IO failures are rethrown unchecked, so the Runnable-based callers need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void oresPayTheirDataMapXpWithAnyToolAndOtherBlocksPayNothing() {
        String p = player(0, 0, null, 0);
        Host.run("set 1001 64 0 minecraft:iron_ore", "set 1002 64 0 minecraft:diamond_ore", "set 1003 64 0 minecraft:stone",
                "set 1004 64 0 minecraft:coal_ore", "hold minecraft:iron_pickaxe");
        // Iron ore pays 15, diamond ore 50 and stone nothing.
        assertEquals(15, xpFor(p, "break 1001 64 0"));
        assertEquals(50, xpFor(p, "break 1002 64 0"));
        assertEquals(0, xpFor(p, "break 1003 64 0"), "stone is no ore");
        // No pickaxe: coal drops nothing, yet the ore still pays.
        String out = Host.text("hold minecraft:stick");
        // The stick's hold output serves only as the failure message.
        assertEquals(8, xpFor(p, "break 1004 64 0"), out);
    }

    @Test
    void scholarRaisesActivityXpAndInsightDoublesItAndDropsOrbs() {
        // 50000 XP: level 37, seven road points; nodes 1-3 and 5-6 are +60%, node 4 is Insight I.
        String p = player(30, 50000, "scholar", 6);
        Host.run("hold minecraft:iron_pickaxe");
        ores(1001, 30, 3, "iron_ore");
        // 24 = 15 × 1.6.
        assertEquals(24, xpFor(p, "break 1001 64 30"), "15 XP +60%");
        // Admin grants are no activity: no Scholar bonus.
        assertEquals(10, xpFor(p, "/ascendersroad xp grant discipline mining " + p + " 10"));
        withConfig("enchanting.toml", () -> {
            String out = Host.text("break 1001 64 31");
            assertTrue(out.contains("xp points +3"), out);
            // Insight II (node 7) also doubles the discipline XP.
            Host.run("/ascendersroad road buy mining " + p);
            // 48 is the 24 from nodes 1-3 and 5-6, doubled.
            assertEquals(48, xpFor(p, "break 1001 64 32"));
        }, "insight_1_chance_percent = 100.0", "insight_1_orbs = 3", "insight_2_chance_percent = 100.0");
    }

    @Test
    void speedBonusAndRhythmNeedAnOreAndAPickaxe() {
        // Three speed nodes are bought first and the fourth only after the stick check; the name
        // comes from the console player because player's return value is not kept.
        player(60, 100000, "speed", 3);
        Host.run("set 1001 64 60 minecraft:iron_ore", "set 1002 64 60 minecraft:stone", "set 1003 64 60 minecraft:gold_ore",
                "set 1004 64 60 minecraft:coal_ore", "hold minecraft:stick");
        assertTrue(Host.text("break 1001 64 60").contains("dig speed 1.0 "), "no pickaxe, no bonus");
        Host.run("hold minecraft:iron_pickaxe", "/ascendersroad road buy mining " + Host.console().player().getScoreboardName());
        String stone = Host.text("break 1002 64 60");
        // Stone gets the plain pickaxe speed of 6.0 and no Haste. Gold ore gets 6.9, which is 6.0
        // raised by 15%, and Haste for 60 ticks.
        assertTrue(stone.contains("dig speed 6.0 ") && !stone.contains("haste"), stone);
        String gold = Host.text("break 1003 64 60");
        assertTrue(gold.contains("dig speed 6.9 ") && gold.contains("effect effect.minecraft.haste, Duration: 60"), gold);
        // Haste I (x1.2) on top of the +15%.
        assertTrue(Host.text("break 1004 64 60").contains("dig speed 8.28"));
    }

    @Test
    void rhythmStreakReachesHasteThreeAndRestartsAfterItsWindow() {
        player(75, 100000, "speed", 7);
        // Seven speed nodes and six coal ores from z=75 to 80; five are broken in the streak.
        ores(1001, 75, 6, "coal_ore");
        Host.run("hold minecraft:iron_pickaxe");
        // Rank 3: Haste II for 5 s, Haste III from the fifth ore of a streak.
        String out = breakAll(1001, 75, 5);
        assertTrue(out.contains("haste x 2, Duration: 100") && out.contains("haste x 3, Duration: 100"), out);
        // Haste III appears exactly once, on the fifth ore.
        assertEquals(1, out.split("haste x 3").length - 1);
        // Waiting 101 ticks outlasts the 100-tick window, so the sixth ore at z=80 starts a new
        // streak at Haste II.
        Host.run("tick 101");
        assertTrue(Host.text("break 1001 64 80").contains("effect effect.minecraft.haste x 2, Duration: 100"));
    }

    @Test
    void veinBreaksTheTouchingSameOreOnlyWhileTheKeyIsHeldWithAPickaxe() {
        player(90, 100000, "vein", 6);
        // The irons at 1001 and 1002 touch side by side, and 1003/65/91 and 1004/66/92 each touch
        // the one before diagonally. The gold sits under the start block, and the gap at 1005 cuts
        // off the iron at 1006.
        String vein = "set 1001 64 90 minecraft:iron_ore|set 1002 64 90 minecraft:iron_ore|set 1003 65 91 minecraft:iron_ore"
                + "|set 1004 66 92 minecraft:iron_ore|set 1001 63 90 minecraft:gold_ore|set 1006 64 90 minecraft:iron_ore";
        Host.run(vein.split("\\|"));
        Host.run("hold minecraft:iron_pickaxe");
        assertTrue(Host.text("break 1001 64 90").contains("+1 raw_iron"), "key not held: one block");
        // Only the broken block is replaced; the rest of the vein survived the single break.
        Host.run("set 1001 64 90 minecraft:iron_ore", "ability on");
        String out = Host.text("break 1001 64 90");
        // Rank 6: 13 extras, drops pulled to the player, 3 extras x 0.5 exhaustion.
        assertTrue(out.contains("+4 raw_iron") && out.contains("damage 5/250") && out.contains("exhaustion 0.0 -> 1.5"), out);
        // The gold below and the detached iron are left alone.
        assertTrue(Host.text("block 1001 63 90").contains("gold_ore") && Host.text("block 1006 64 90").contains("iron_ore"));
        // The chained break removed the vein, so it is laid again.
        Host.run(vein.split("\\|"));
        assertTrue(Host.text("hold minecraft:stick", "break 1001 64 90", "block 1002 64 90").contains("iron_ore"), "no pickaxe");
        Host.run("hold minecraft:iron_pickaxe", "ability off");
        assertTrue(Host.text("break 1002 64 90", "block 1003 65 91").contains("iron_ore"), "released");
        // Logging out forgets the held key.
        Host.run("ability on", "relog", "hold minecraft:iron_pickaxe");
        assertTrue(Host.text("break 1003 65 91", "block 1004 66 92").contains("iron_ore"), "relogged");
    }

    @Test
    void chainAimIsAnsweredWithThePreviewCluster() {
        player(120, 100000, "vein", 2);
        // Two vein nodes. The three irons touch in a diagonal chain from 1001, and the iron at
        // 1004/67 touches the third but is past the limit. The coal at 1002/64 touches no other
        // coal. The preview counts the aimed block too.
        Host.run("set 1001 64 120 minecraft:iron_ore", "set 1002 65 120 minecraft:iron_ore", "set 1003 66 120 minecraft:iron_ore",
                "set 1002 64 120 minecraft:coal_ore", "set 1004 64 120 minecraft:stone", "set 1004 67 120 minecraft:iron_ore",
                "hold minecraft:iron_pickaxe");
        // Rank 2: two extras, nearest first; the fourth iron ore is past the limit.
        assertTrue(Host.text("aim 1001 64 120").contains("chain preview: 3 blocks 1001, 64, 120; 1002, 65, 120; 1003, 66, 120"));
        assertTrue(Host.text("aim 1002 64 120").contains("chain preview: 0 blocks"), "lone coal ore: no extras");
        assertTrue(Host.text("aim 1004 64 120").contains("chain preview: 0 blocks"), "stone");
        assertTrue(Host.text("aim").contains("chain preview: 0 blocks"), "nothing aimed");
        // These irons lie nine blocks from the player's x=1000.
        Host.run("set 1009 64 120 minecraft:iron_ore", "set 1009 64 121 minecraft:iron_ore");
        assertTrue(Host.text("aim 1009 64 120").contains("chain preview: 0 blocks"), "over 8 blocks away");
        // An axe in hand gives no preview, even on the same chain.
        assertTrue(Host.text("hold minecraft:iron_axe", "aim 1001 64 120").contains("chain preview: 0 blocks"), "axe");
    }

    @Test
    void fortuneRerollsOreDropsUnlessSilkTouchedAndRingsBellsOnExtraHits() {
        // Fortune road with three nodes. The config sets every fortunate_fortune_levels entry to
        // 100 and the rank 1 roll to 100%.
        player(150, 100000000, "fortune", 3);
        withConfig("mining.toml", () -> {
            ores(1001, 150, 4, "iron_ore");
            Host.run("set 1002 64 150 minecraft:stone", "set 1002 64 151 minecraft:iron_ore", "hold minecraft:iron_pickaxe");
            // The player's recorded notify sounds, a live list that is cleared before each
            // measured stretch.
            var sounds = Host.console().player().getNotifySounds();
            sounds.clear();
            String out = breakAll(1001, 150, 4);
            // Four ores dropping one raw iron each would give 4, so more shows extra drops.
            assertTrue(gained(out, "raw_iron") > 4, out);
            // One Multifortune hit: three bell notes, 3 ticks apart.
            Host.run("tick 10");
            // Ten ticks let the delayed notes play: 4 hits × 3 notes = 12.
            assertEquals(12, bells(sounds));
            // Stone is not rerolled.
            assertTrue(Host.text("break 1002 64 150").contains("+1 cobblestone"));
            Host.run("hold minecraft:iron_pickaxe 1 minecraft:silk_touch=1");
            // A silk-touch pickaxe yields the ore block itself.
            assertTrue(Host.run("break 1002 64 151").contains("inventory +1 iron_ore"), "silk touch");
            // Sound effects off: the bonus stays, the bells are silent.
            PacketDistributor.receiveFromClient(Host.console().player(), new ToggleSfxPayload(false));
            sounds.clear();
            Host.run("set 1001 64 150 minecraft:iron_ore", "hold minecraft:iron_pickaxe", "break 1001 64 150", "tick 10");
            // The ore is set again and the plain pickaxe held, so the break still hits, yet no
            // bell follows.
            assertEquals(0, bells(sounds));
        }, "fortunate_fortune_levels = [100, 100, 100]", "rank_1_roll_percent = [100.0]");
    }

    @Test
    void motherlodeJackpotRingsTheFullRunOnceAndThenWaitsOutItsCooldown() {
        // Ten fortune nodes. Motherlode always fires and the rank 6 rolls are zeroed, so the bells
        // come from the jackpot alone.
        player(165, 100000000, "fortune", 10);
        withConfig("mining.toml", () -> {
            ores(1001, 165, 2, "iron_ore");
            var sounds = Host.console().player().getNotifySounds();
            sounds.clear();
            Host.run("hold minecraft:iron_pickaxe", "break 1001 64 165", "tick 40");
            // Forty ticks leave room for the whole run of notes.
            assertEquals(15, bells(sounds), "nine notes and the flourish");
            sounds.clear();
            Host.run("break 1001 64 166", "tick 40");
            // The next ore falls inside the cooldown.
            assertEquals(0, bells(sounds), "cooldown");
        }, "motherlode_chance_percent = 100.0", "rank_6_roll_percent = [0.0, 0.0, 0.0]");
    }

    @Test
    void masteryRefundsWearAddsOresSpeedsStoneAndLightsTorches() {
        // Nine mastery nodes; node 10 is bought later.
        String p = player(180, 100000000, "mastery", 9);
        Host.run("set 1001 64 180 minecraft:iron_ore", "set 1001 64 181 minecraft:stone", "set 1002 64 180 minecraft:stone",
                "set 1003 64 180 minecraft:stone", "hold minecraft:iron_pickaxe");
        withConfig("mining.toml", () -> {
            String ore = Host.text("break 1001 64 180");
            // With lasting and abundance at 100%, the ore break leaves the pickaxe undamaged and
            // reports two drops.
            assertTrue(ore.contains("damage 0/250") && ore.contains("touched 2 dropped"), ore);
            var stone = Host.run("break 1001 64 181");
            // The stone break still costs 1 durability, so the refund did not apply to stone.
            assertTrue(stone.contains("dig speed 8.1 on minecraft:stone (6 ticks)") && stone.contains("tool 1 iron_pickaxe damage 1/250")
                    && stone.contains("inventory +1 cobblestone"), stone.toString());
        }, "lasting_chance_percent = [100.0, 100.0, 100.0]", "abundance_chance_percent = [100.0, 100.0, 100.0]");
        // Miner's Light is node 10: sneaking with a pickaxe places a torch for 2 durability.
        assertTrue(Host.text("use 1002 64 180 sneak").contains("above minecraft:air"), "node 10 not owned");
        Host.run("/ascendersroad road buy mining " + p);
        withConfig("mining.toml", () -> {
            String lit = Host.text("use 1002 64 180 sneak");
            // Lasting is now 0, so wear adds up: 1 from the stone break plus 2 for the torch gives
            // 3/250, and the torch is not taken from the inventory.
            assertTrue(lit.contains("above minecraft:torch") && lit.contains("damage 3/250") && lit.contains("inventory unchanged"), lit);
            assertTrue(Host.text("use 1003 64 180").contains("above minecraft:air"), "not sneaking");
            assertTrue(Host.text("hold minecraft:stick", "use 1003 64 180 sneak").contains("above minecraft:air"), "no pickaxe");
        }, "lasting_chance_percent = [0.0, 0.0, 0.0]");
        // The torch was placed in the world only; none is left in the inventory.
        assertEquals(0, Host.console().player().getInventory().countItem(Items.TORCH));
    }
}
