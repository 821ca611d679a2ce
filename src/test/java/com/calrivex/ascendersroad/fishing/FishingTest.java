/*
 * Drives the fishing discipline through console commands sent with Host. Each test builds a small
 * scene, runs a batch of commands and asserts on the text that comes back. pond builds a two-block
 * water column at a given x, and each test picks its own x so scenes do not overlap on the shared
 * server. withConfig edits fishing.toml, reloads, runs the body, then writes the file back and
 * reloads in a finally block. caught pulls the item lists out of "caught [...]" lines. TREASURE
 * and FISH give each caught item its expected XP rate.
 */
package com.calrivex.ascendersroad.fishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Fishing XP and the fishing roads through the console: a player at a pond in region x=4000 casts, waits, reels in. */
class FishingTest {
    /**
     * Prefix for the mod's own commands; the trailing space lets a subcommand be appended
     * directly, as in AR + "road master " + p.
     */
    private static final String AR = "/ascendersroad ";
    /**
     * withConfig edits this file in place and writes the saved text back afterwards.
     */
    private static final Path CONFIG = Host.GAME_DIR.resolve("config/ascenders_road/roads/fishing.toml");
    /**
     * Catches of these items are worth 80 fishing XP each in j23's expected total; items are
     * compared after "minecraft:" is stripped.
     */
    private static final List<String> TREASURE = List.of("name_tag", "saddle", "bow", "fishing_rod", "enchanted_book", "nautilus_shell");
    /**
     * Fish are worth 20 XP each there; an item in neither list counts 4.
     */
    private static final List<String> FISH = List.of("cod", "salmon", "tropical_fish", "pufferfish");

    /** A fresh player standing on stone at X 64 4000 with two blocks of water just ahead (+Z). */
    private static String pond(int x) {
        String p = Host.fresh();
        // Stone at y=63 is the floor under the player, the water at z=4001 is two blocks deep
        // (y=63 and 62), and stone at y=61 closes the column; the weather is cleared before the
        // teleport.
        Host.run("weather clear", "set " + x + " 63 4000 minecraft:stone", "set " + x + " 63 4001 minecraft:water",
                "set " + x + " 62 4001 minecraft:water", "set " + x + " 61 4001 minecraft:stone", "tp " + x + " 64 4000");
        return p;
    }

    /** Runs the body with the given fishing.toml values, then puts the file back. */
    private static String withConfig(Map<String, String> values, Callable<String> body) throws Exception {
        // Kept so the finally block can write the file back unchanged, even if the body throws.
        String original = Files.readString(CONFIG);
        String changed = original;
        // Multiline regex: group 1 keeps the indentation and "key = ", and the rest of the line
        // becomes the new value. A value like "100.0" gives the replacement "$1100.0", which still
        // means group 1 followed by 100.0 because the pattern has only one group. A key with no
        // matching line leaves the file unchanged.
        for (var e : values.entrySet()) changed = changed.replaceAll("(?m)^(\\s*" + e.getKey() + " = ).*$", "$1" + e.getValue());
        Files.writeString(CONFIG, changed);
        try {
            // Reload so the running server reads the edited values before the body casts.
            Host.run("reload");
            return body.call();
        } finally {
            // Restore and reload even after a failed assertion, so later tests see the shipped
            // settings.
            Files.writeString(CONFIG, original);
            Host.run("reload");
        }
    }

    private static List<String> caught(String out) {
        // Non-greedy up to the first ']': "caught [1 minecraft:cod, 2 minecraft:name_tag]" gives
        // the entries "1 minecraft:cod" and "2 minecraft:name_tag". An empty "caught []" splits to
        // one empty string, which the isEmpty check drops.
        Matcher m = Pattern.compile("caught \\[(.*?)]").matcher(out);
        List<String> items = new java.util.ArrayList<>();
        while (m.find()) for (String s : m.group(1).split(", ")) if (!s.isEmpty()) items.add(s);
        return items;
    }

    @Test
    void j23EveryCatchPaysFishingXpByItsTier() {
        // Casting with nothing in hand must fail. A lure III rod then casts twice, and the
        // player's total fishing XP must equal count times tier rate summed over both catches: 1
        // cod and 1 name_tag give 20 + 80 = 100. The sum is compared with the absolute XP, so it
        // relies on the fresh player starting at zero.
        String p = pond(4000);
        String noRod = Host.text("fish");
        String out = Host.text("hold minecraft:fishing_rod 1 minecraft:lure=3", "fish", "fish", AR + "get discipline fishing xp " + p);
        assertTrue(noRod.contains("no fishing rod in hand"), noRod);
        List<String> caught = caught(out);
        // Two casts must report exactly two caught entries in all.
        assertEquals(2, caught.size(), out);
        long expected = 0;
        for (String s : caught) {
            String[] countItem = s.split(" ");
            String item = countItem[1].replace("minecraft:", "");
            expected += Long.parseLong(countItem[0]) * (TREASURE.contains(item) ? 80 : FISH.contains(item) ? 20 : 4);
            // Each catch must also show up as an inventory gain with the same count.
            assertTrue(out.contains("+" + countItem[0] + " minecraft:" + item), out);
        }
        assertTrue(out.contains(p + " fishing xp = " + expected), out);
        assertTrue(out.contains("message: Fishing +"), out);
    }

    @Test
    void j40YummyLureCutsEveryLureRollToTheFloorAndFrenzyThrowsACopy() throws Exception {
        String p = pond(4010);
        // The speed road is mastered. The config sets the last Yummy Lure entry to 90, frenzy
        // extra catch to 100 and double catch to zero, so any duplicate on the hook comes from the
        // frenzy copy.
        Host.run(AR + "road master " + p + " ascenders_road:fishing/speed", "hold minecraft:fishing_rod");
        String out = withConfig(Map.of("yummy_lure_bite_reduction_percent", "[5.0, 10.0, 15.0, 20.0, 90.0]",
                "frenzy_extra_catch_percent", "[10.0, 20.0, 30.0, 40.0, 100.0]", "frenzy_double_catch_percent", "[0.0, 0.0, 0.0, 0.0, 0.0]"),
                () -> Host.text("fish", "fish"));
        // Splitting on the marker and subtracting one counts its occurrences: both casts must
        // report a lure time of 100.
        assertEquals(2, out.split("lure time 100\\)").length - 1, out);
        // The backreference \1 makes the thrown list hold the caught entry exactly twice, followed
        // by a "got [+" gain line; two finds mean both casts threw a copy.
        Matcher thrown = Pattern.compile("caught \\[(\\d+ \\S+)][^\\n]*\\nthrown from the hook: \\[\\1, \\1]\\ngot \\[\\+").matcher(out);
        assertTrue(thrown.find() && thrown.find(), out);
    }

    @Test
    void j41LuckyBobberRaisesTheHookLuckAndLegendaryCatchThrowsFourMoreTreasures() throws Exception {
        String p = pond(4020);
        Host.run(AR + "road master " + p + " ascenders_road:fishing/treasure",
                "hold minecraft:fishing_rod 1 minecraft:luck_of_the_sea=3,minecraft:lure=3");
        // Group 1 is the treasure item of a single-item catch, and group 2 is the full list thrown
        // from the hook on the next line.
        Pattern treasure = Pattern.compile("caught \\[1 minecraft:(" + String.join("|", TREASURE) + ")][^\\n]*\\nthrown from the hook: \\[([^]]*)]");
        String out = withConfig(Map.of("legendary_catch_chance_percent", "100.0"), () -> {
            StringBuilder all = new StringBuilder();
            // Casts until the collected output holds a treasure catch, at most 60 times; the regex
            // rescans the whole buffer each round.
            for (int i = 0; i < 60 && !treasure.matcher(all).find(); i++) all.append(Host.text("fish")).append('\n');
            return all.toString();
        });
        Matcher luck = Pattern.compile("\\(luck (\\d+),").matcher(out);
        while (luck.find()) assertTrue(Integer.parseInt(luck.group(1)) >= 5, out);
        Matcher legendary = treasure.matcher(out);
        // With legendary chance at 100, the first treasure catch throws five items: the catch plus
        // four more.
        assertTrue(legendary.find() && legendary.group(2).split(", ").length == 5, out);
        // A sound report must follow somewhere after that treasure.
        assertTrue(out.substring(legendary.end()).contains("sounds: "), out);
        Matcher plain = Pattern.compile("caught \\[\\d+ minecraft:(" + String.join("|", FISH) + ")][^\\n]*\\nthrown from the hook: \\[[^],]*]").matcher(out);
        // The split counts fish catches, and the matcher counts fish catches whose thrown list has
        // no comma. Equality means no fish catch threw more than one item.
        assertEquals(out.split("caught \\[\\d+ minecraft:(" + String.join("|", FISH) + ")]").length - 1, plain.results().count(), out);
    }

    @Test
    void j42AmphibiousKeepsAirAddsSwimSpeedAndRegeneratesInWater() {
        // The first fresh player has no road and stands two water blocks deep for 40 ticks, losing
        // air, as a baseline. The second has the nature road mastered and keeps full air, gets the
        // swim speed modifier and gets Regeneration II.
        Host.fresh();
        String plain = Host.text("weather clear", "set 4030 64 4000 minecraft:water", "set 4030 65 4000 minecraft:water", "tp 4030 64 4000",
                "tick 40", "air");
        String p = Host.fresh();
        Host.run("set 4032 64 4000 minecraft:water", "set 4032 65 4000 minecraft:water", "tp 4032 64 4000",
                AR + "road master " + p + " ascenders_road:fishing/nature");
        String out = Host.text("tick 40", "air", "attr", "effects");
        assertTrue(plain.contains("air 260/300, under water"), plain);
        assertTrue(out.contains("air 300/300, under water"), out);
        assertTrue(out.contains("water_movement_efficiency = 0.4 [ascenders_road:amphibious_swim_speed 0.4 ADD_VALUE]"), out);
        assertTrue(out.contains("effect.minecraft.regeneration x 2"), out);
    }

    @Test
    void amphibiousRegenerationNeedsWaterOrRain() {
        String p = Host.fresh();
        // No water nearby and clear weather, so the dry reading checks that the perk needs one of
        // them.
        Host.run(AR + "road master " + p + " ascenders_road:fishing/nature", "weather clear", "tp 4035 64 4000");
        String dry = Host.text("tick 40", "effects");
        // Rain is turned off again in the same batch, so later tests start in clear weather.
        String rain = Host.text("weather rain", "tick 20", "air", "effects", "weather clear");
        assertTrue(dry.contains("0 effects"), dry);
        assertTrue(rain.contains("in rain") && rain.contains("effect.minecraft.regeneration x 2"), rain);
    }

    @Test
    void j43CombatHookMarksHitsPullsAndPaysFishingXpForTheMarkedKill() {
        String p = Host.fresh();
        Host.run("weather clear", AR + "road master " + p + " ascenders_road:fishing/combat", "tp 4040 64 4000", "hold minecraft:fishing_rod");
        // The zombie stands four blocks in +Z from the player; its id is cut from the "spawned
        // <id> ..." reply and used for the hook and the attacks.
        String id = Host.text("spawn minecraft:zombie 4040 64 4004").replaceAll("spawned (\\d+) .*", "$1");
        String hooked = Host.text("fish at " + id);
        String kill = Host.text("hold minecraft:diamond_sword", "tick 20", "attack " + id, "tick 20", "attack " + id, "tick 20", "attack " + id);
        // 40% of the 1.0 fist attack damage, raised 35% by the fresh mark.
        assertTrue(hooked.contains("hooked " + id + " minecraft:zombie after") && hooked.contains("health 20.0 -> 19.46"), hooked);
        assertTrue(hooked.contains("slowness x 2") && hooked.contains("weakness x 4"), hooked);
        Matcher pull = Pattern.compile("pulled " + id + ": motion \\(\\S+, \\S+, (-\\d+\\.\\d+)\\)").matcher(hooked);
        // The pull is checked on the Z motion: the zombie is at higher Z than the player, so a
        // value below -0.8 moves it toward the player.
        assertTrue(pull.find() && Double.parseDouble(pull.group(1)) < -0.8, hooked);
        assertTrue(kill.contains("took 9.45"), kill);
        // Three sword attacks 20 ticks apart must kill the marked zombie and pay 15 fishing XP.
        assertTrue(kill.contains("killed") && kill.contains("Fishing +15 XP"), kill);
    }

    @Test
    void aHookThatStrikesNoLivingEntityMarksPullsAndPaysNothing() {
        String p = Host.fresh();
        Host.run("weather clear", AR + "road master " + p + " ascenders_road:fishing/combat", "tp 4050 64 4000", "hold minecraft:fishing_rod");
        // A stone column at z=4002 from y=63 to 70 stands between player and zombie, so the hook
        // lands on stone.
        for (int y = 63; y <= 70; y++) Host.run("set 4050 " + y + " 4002 minecraft:stone");
        String id = Host.text("spawn minecraft:zombie 4050 64 4004").replaceAll("spawned (\\d+) .*", "$1");
        String out = Host.text("fish at 999999", "fish at " + id, "hold minecraft:diamond_sword", "tick 20", "attack " + id, "tick 20",
                "attack " + id, "tick 20", "attack " + id);
        // An unknown id is refused without casting.
        assertTrue(out.contains("no entity 999999: nothing cast"), out);
        assertTrue(out.contains("the hook caught no entity; it lies at 4050, ") && out.contains("rod damage +2"), out);
        // With no hit there is no pull, and sword hits deal 7 instead of the marked 7 × 1.35 =
        // 9.45. The kill pays no fishing XP.
        assertTrue(!out.contains("pulled") && out.contains("took 7") && out.contains("killed") && !out.contains("Fishing +"), out);
    }

    @Test
    void anEnchantedBookFromTheTreasureTableIsTreasure() {
        Host.fresh();
        var server = Host.console().server();
        // Calls the classifier directly with the live server, without the console, for a plain
        // enchanted book stack.
        assertEquals(com.calrivex.ascendersroad.core.discipline.FishingLootClassifier.Tier.TREASURE,
                com.calrivex.ascendersroad.core.discipline.FishingLootClassifier.classify(server,
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ENCHANTED_BOOK)));
    }
}
