/*
 * Checks enchanting XP and the enchanting roads through console verbs at the table, anvil and
 * grindstone near x=6000. Each test uses its own z band. start builds the station and can master a
 * road for the fresh player. withConfig edits enchanting.toml for one run, reloads, and always
 * restores and reloads afterwards. levels and seed pull numbers out of the printed replies so XP
 * and reroll checks can be computed from them.
 */
package com.calrivex.ascendersroad.enchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Enchanting XP and the enchanting roads through the console: table, anvil and grindstone at x=6000, one z band per test. */
class EnchantingTest {
    /**
     * The file withConfig rewrites and restores.
     */
    private static final Path CONFIG = Host.GAME_DIR.resolve("config/ascenders_road/roads/enchanting.toml");

    /** Logs in a player at (6000, 64, z) with a table 4 blocks south (10 bookshelves behind it), an anvil and a grindstone. */
    private static String start(int z, String road) {
        String p = Host.fresh();
        List<String> lines = new ArrayList<>(List.of("tp 6000 64 " + z, "set 6000 64 " + (z + 4) + " minecraft:enchanting_table",
                "set 6003 64 " + z + " minecraft:anvil", "set 6004 64 " + z + " minecraft:grindstone"));
        // Five columns (dx -2..2) times two heights give ten shelves, all on the row z+6, two
        // blocks past the table.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 1; dy++) lines.add("set " + (6000 + dx) + " " + (64 + dy) + " " + (z + 6) + " minecraft:bookshelf");
        }
        // A null road leaves the player without any enchanting road.
        if (road != null) lines.add("/ascendersroad road master " + p + " ascenders_road:enchanting/" + road);
        Host.run(lines.toArray(String[]::new));
        return p;
    }

    /** Sum of the enchantment levels on the first "enchanted" line. */
    private static int levels(String out) {
        // Captures the bracket contents after the first "enchanted"; later enchant lines in the
        // same output are ignored.
        Matcher line = Pattern.compile("enchanted [^\\[]*\\[([^\\]]*)\\]").matcher(out);
        assertTrue(line.find(), out);
        // Adds each "=N" inside the brackets, so "[minecraft:sharpness=2,minecraft:unbreaking=1]"
        // gives 3.
        return Pattern.compile("=(\\d+)").matcher(line.group(1)).results().mapToInt(m -> Integer.parseInt(m.group(1))).sum();
    }

    /** Runs the lines with enchanting.toml edited (key, value pairs), then restores the file. */
    private static String withConfig(String[] edits, String... lines) throws Exception {
        String original = Files.readString(CONFIG);
        String changed = original;
        // Each key is a regex fragment. "(?m)" makes ^ and $ match per line, and $1 keeps the key
        // and " = " while the rest of that line becomes the new value. For example, key
        // lapis_return_chance_percent with value [100.0, 100.0] rewrites that one line.
        for (int i = 0; i < edits.length; i += 2) changed = changed.replaceAll("(?m)^(\\s*" + edits[i] + " = ).*$", "$1" + edits[i + 1]);
        Files.writeString(CONFIG, changed);
        // The finally block writes the original text back and reloads even if a command throws, so
        // later tests see the untouched config.
        try {
            Host.run("reload");
            return Host.text(lines);
        } finally {
            Files.writeString(CONFIG, original);
            Host.run("reload");
        }
    }

    @Test
    void tableEnchantsAndBookMergesPayEnchantingXpButPlainRepairsDoNot() {
        start(6000, null);
        // The third offer costs 3 levels and 3 lapis, hence 30 -> 27 and 10 -> 7.
        String sword = Host.text("xp 30", "hold minecraft:diamond_sword", "offhand minecraft:lapis_lazuli 10", "use 6000 64 6004", "enchant 2");
        assertTrue(sword.contains("level 30 -> 27") && sword.contains("lapis 10 -> 7, enchant stat 1"), sword);
        // Table enchanting pays 45 XP per enchantment level granted; levels summing to 3 would
        // print +135.
        assertTrue(sword.contains("message: Enchanting +" + 45 * levels(sword) + " XP"), sword);
        String book = Host.text("tick 80", "hold minecraft:book", "enchant 0");
        // The book takes the first offer and uses one lapis, 7 -> 6.
        assertTrue(book.contains("enchanted 1 minecraft:enchanted_book [") && book.contains("lapis 7 -> 6, enchant stat 2"), book);
        assertTrue(book.contains("message: Enchanting +" + 45 * levels(book) + " XP"), book);
        String stick = Host.text("tick 80", "hold minecraft:stick", "enchant 1");
        // A stick has nothing to offer, so every offer is 0, the pick is refused, and no XP
        // message appears.
        assertTrue(stick.contains("offers [0, 0, 0]") && stick.contains("enchant refused: offer 1 is empty") && !stick.contains("XP"), stick);
        String merge = Host.text("use 6003 64 6000", "hold minecraft:diamond_sword 1 minecraft:sharpness=3",
                "offhand minecraft:enchanted_book 1 minecraft:sharpness=3,minecraft:unbreaking=2", "anvil");
        // Equal Sharpness III levels combine to IV and Unbreaking II comes over from the book, for
        // a cost of 6.
        assertTrue(merge.contains("-> 1 minecraft:diamond_sword [minecraft:sharpness=4,minecraft:unbreaking=2] damage 0/1561 repair cost 1, cost 6"), merge);
        // Sharpness rose by 1 and Unbreaking by 2; 3 raised levels at 30 XP each give +90.
        assertTrue(merge.contains("break chance 0.12") && merge.contains("message: Enchanting +90 XP"), merge);
        String repair = Host.text("tick 80", "hold minecraft:iron_sword", "damage 200", "offhand minecraft:iron_sword", "damage 100 offhand", "anvil");
        // Durability left is 50 + 150, plus 12% of 250 (30), which makes 230, so damage is 250 -
        // 230 = 20. No enchantment changed, so no Enchanting XP is paid.
        assertTrue(repair.contains("took 1 minecraft:iron_sword damage 20/250 repair cost 1") && !repair.contains("Enchanting +"), repair);
    }

    @Test
    void anvilXpCountsOnlyRaisedLevelsAndThriftyNeverMakesItFree() {
        String p = start(6120, null);
        String out = Host.text("xp 30", "use 6003 64 6120", "hold minecraft:diamond_sword 1 minecraft:sharpness=4",
                "offhand minecraft:enchanted_book 1 minecraft:sharpness=2,minecraft:unbreaking=1", "anvil", "tick 80",
                "offhand minecraft:enchanted_book 1 minecraft:sharpness=1", "anvil");
        // Splitting on "took " yields the text before the first take plus one piece per take.
        String[] takes = out.split("took ");
        // The book's Sharpness II raises nothing on Sharpness IV; only Unbreaking 0 -> 1 counts,
        // so the XP is 30.
        assertTrue(takes[1].contains("[minecraft:sharpness=4,minecraft:unbreaking=1]") && takes[1].contains("message: Enchanting +30 XP"), out);
        assertTrue(takes.length == 3 && !takes[2].contains("Enchanting +"), out);
        String thrifty = Host.text("/ascendersroad road master " + p + " ascenders_road:enchanting/frugality",
                "hold minecraft:iron_sword", "offhand minecraft:enchanted_book 1 minecraft:unbreaking=1", "anvil");
        // Even with frugality mastered, the single-level book still costs 1, not 0.
        assertTrue(thrifty.contains("[minecraft:unbreaking=1] damage 0/250 repair cost 1, cost 1"), thrifty);
    }

    @Test
    void artificerRepairsMoreCutsPriorWorkAndSavesTheAnvil() {
        start(6020, "artificer");
        String out = Host.text("xp 30", "use 6003 64 6020", "hold minecraft:iron_sword", "damage 200", "offhand minecraft:iron_sword",
                "damage 100 offhand", "anvil", "damage 100", "offhand minecraft:enchanted_book 1 minecraft:sharpness=2", "anvil");
        // The same two swords that leave 20 damage without a road come out at 0/250 with
        // artificer, for a cost of 2.
        assertTrue(out.contains("-> 1 minecraft:iron_sword damage 0/250, cost 2"), out);
        // Against 0.12 for the plain merge in the first test, the anvil break chance drops to
        // 0.036.
        assertTrue(out.contains("break chance 0.036"), out);
        // A book merge restores no durability, so Reinforced leaves the damage alone; Practiced cuts the prior work 1 to 0.
        assertTrue(out.contains("took 1 minecraft:iron_sword [minecraft:sharpness=2] damage 100/250; level"), out);
        // xp -100 leaves the player at level 0, below any cost, so the result cannot be taken.
        String poor = Host.text("xp -100", "offhand minecraft:enchanted_book 1 minecraft:unbreaking=1", "anvil");
        assertTrue(poor.contains("cannot take: level 0 is below the cost") && !poor.contains("took"), poor);
    }

    @Test
    void favorRerollsOnceAWhileAndFavoredHandKeepsTheBetterRollUnlessToggledOff() {
        start(6060, "favor");
        // The first enchant prints the table's seed so the reroll can be compared with it.
        String first = Host.text("hold minecraft:diamond_sword", "use 6000 64 6064", "enchant");
        // Two sneak-uses with an empty hand and one with a sword follow; only one reroll may come
        // out of them, and it starts a 2:00 cooldown.
        String reroll = Host.text("hold minecraft:air", "use 6000 64 6064 sneak", "use 6000 64 6064 sneak",
                "hold minecraft:diamond_sword", "use 6000 64 6064 sneak", "enchant");
        assertTrue(reroll.contains("message: Enchanting table offers rerolled") && reroll.contains("message: Reroll ready in 2:00"), reroll);
        // With a sword in hand, the sneak-use passes through to the table.
        assertTrue(reroll.contains("used 1 diamond_sword") && reroll.contains("on minecraft:enchanting_table: PASS"), reroll);
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
        // number of occurrences.
        assertEquals(1, reroll.split("offers rerolled", -1).length - 1, reroll);
        assertNotEquals(seed(first), seed(reroll));
        Host.run("xp 100", "offhand minecraft:lapis_lazuli 64");
        String favored = "";
        // Favored Hand triggers at random, so up to 12 enchants are tried, stopping at the first
        // that reports it.
        for (int i = 0; i < 12 && !favored.contains("Favored Hand:"); i++) favored = Host.text("hold minecraft:diamond_sword", "enchant 2");
        assertTrue(favored.contains("Favored Hand:") && favored.contains(" became "), favored);
        String off = Host.text("favoredhand off", "hold minecraft:diamond_sword", "enchant 2", "hold minecraft:diamond_sword",
                "enchant 2", "hold minecraft:diamond_pickaxe", "enchant 2", "hold minecraft:book", "enchant 2");
        // Four items are enchanted with the toggle off; each gives an "enchanted 1" line and none
        // may mention Favored Hand.
        assertEquals(4, off.split("enchanted 1", -1).length - 1, off);
        assertFalse(off.contains("Favored Hand:"), off);
    }

    /**
     * Returns the first "seed N" value in the output; the pattern also accepts negative seeds.
     */
    private static String seed(String out) {
        Matcher m = Pattern.compile("seed (-?\\d+)").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    @Test
    void frugalityRefundsXpAndLapisCheapensTheAnvilAndBoostsTheGrindstone() throws Exception {
        start(6040, null);
        String plain = Host.text("use 6004 64 6040", "hold minecraft:iron_sword 1 minecraft:sharpness=1", "grindstone");
        assertTrue(plain.contains("took 1 minecraft:iron_sword damage 0/250; GrindstoneEvent.OnTakeItem xp 1 in 1 orb(s)"), plain);
        String p = Host.console().player().getScoreboardName();
        // Both tiers of lapis_return_chance_percent are set to 100 so the lapis refund always
        // happens during this run.
        String out = withConfig(new String[] {"lapis_return_chance_percent", "[100.0, 100.0]"},
                "/ascendersroad road master " + p + " ascenders_road:enchanting/frugality", "xp 30", "use 6000 64 6044",
                "hold minecraft:diamond_sword", "offhand minecraft:lapis_lazuli 3", "enchant 2",
                "hold minecraft:iron_pickaxe", "offhand minecraft:lapis_lazuli 10", "enchant 2");
        // 1395 points at level 30, 1089 at 27: 45% of the 306 spent (138) comes back.
        assertTrue(out.contains("level 30 -> 28 (+41/102 points), lapis 3 -> 0,"), out);
        // An emptied lapis slot stays empty; otherwise the slot found by re-rolling the offers is refunded (at least 1 of the 3).
        assertTrue(Pattern.compile("lapis 10 -> (8|9|10),").matcher(out).find(), out);
        // Runs the same anvil merge as the first test, cost 6 there, and the same grindstone job,
        // 1 XP there, with frugality still mastered.
        String anvil = Host.text("use 6003 64 6040", "hold minecraft:diamond_sword 1 minecraft:sharpness=3",
                "offhand minecraft:enchanted_book 1 minecraft:sharpness=3,minecraft:unbreaking=2", "anvil",
                "use 6004 64 6040", "hold minecraft:iron_sword 1 minecraft:sharpness=1", "grindstone");
        // frugality brings the merge cost from 6 down to 4.
        assertTrue(anvil.contains("repair cost 1, cost 4"), anvil);
        // The grindstone drop rises from 1 XP to 2.
        assertTrue(anvil.contains("GrindstoneEvent.OnTakeItem xp 2 in"), anvil);
    }

    @Test
    void imbuementAddsToughnessResonanceCritsAndProspectorOrbs() throws Exception {
        start(6100, "imbuement");
        // Three armor pieces carry Protection, and the boots carry only Curse of Binding.
        String armor = Host.text("wear head minecraft:iron_helmet 1 minecraft:protection=2,minecraft:unbreaking=1",
                "wear chest minecraft:iron_chestplate 1 minecraft:protection=1", "wear legs minecraft:iron_leggings 1 minecraft:protection=1",
                "wear feet minecraft:iron_boots 1 minecraft:binding_curse=1", "tick 10", "attr", "effects");
        // Bulwark grants 3.0 armor toughness as a named modifier, and no effect is active yet.
        assertTrue(armor.contains("armor_toughness = 3.0 [ascenders_road:imbuement_bulwark_toughness 3.0") && armor.contains("0 effects"), armor);
        // Swapping the boots for an Unbreaking III pair raises toughness to 3.75 and brings a
        // resonance effect.
        String resonant = Host.text("wear feet minecraft:iron_boots 1 minecraft:unbreaking=3", "tick 10", "attr", "effects",
                "spawn minecraft:zombie 6000 64 6102", "hold minecraft:iron_sword");
        assertTrue(resonant.contains("armor_toughness = 3.75") && resonant.contains("resonance"), resonant);
        // Reads the zombie's entity id out of its "spawned N" line.
        String id = resonant.replaceAll("(?s).*spawned (\\d+) .*", "$1");
        // Both chances are forced to 100%, so the crit and the extra XP orbs happen on every
        // eligible hit and break.
        String hits = withConfig(new String[] {"keen_edge_crit_percent_per_enchant", "[100.0, 100.0, 100.0]",
                "prospectors_chance_percent_per_enchant", "[100.0, 100.0]"},
                "attack " + id, "tick 20", "hold minecraft:iron_sword 1 minecraft:sharpness=1", "attack " + id, "hurt 10 minecraft:generic",
                "set 6001 64 6100 minecraft:iron_ore", "hold minecraft:iron_pickaxe", "break 6001 64 6100",
                "set 6001 64 6100 minecraft:iron_ore", "hold minecraft:iron_pickaxe 1 minecraft:efficiency=1", "break 6001 64 6100");
        String[] attacks = hits.split("attacks ");
        assertTrue(attacks[1].contains("took 6.48") && !attacks[1].contains("critical hit"), hits);
        assertTrue(attacks[2].contains("critical hit x1.5"), hits);
        // The 10 generic damage against the worn armor comes out as 9.2 taken.
        assertTrue(hits.contains("took 9.2"), hits);
        String[] breaks = hits.split("broke ");
        assertFalse(breaks[1].contains("xp points"), hits);
        assertTrue(breaks[2].contains("xp points +5"), hits);
    }
}
