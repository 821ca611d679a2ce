/*
 * Checks farming XP and the farming roads through console verbs near x=3000, each test in its own
 * z band. Crops are set or placed, broken, ticked and read back with block. The tests parse the
 * replies with gained and numbers. One test calls ReplantSeedReservationService directly to check
 * where a replant seed is taken from: dropped items first, then the inventory.
 */
package com.calrivex.ascendersroad.farming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.core.road.effect.ReplantEffects;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantSeedReservationService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Farming XP and the farming roads through the console in the farming region (x=3000), one z band per test. */
class FarmingTest {
    private static final String AR = "/ascendersroad ";

    /** Sum of "+N item" in the break verb's inventory lines. */
    private static int gained(String out, String item) {
        // A "+N item" entry counts only after a space or comma and before a comma or line end, so
        // for item wheat, "+2 wheat" adds 2 while "+1 wheat_seeds" does not match.
        Matcher m = Pattern.compile("[ ,]\\+(\\d+) " + item + "(?=,|$)", Pattern.MULTILINE).matcher(out);
        int sum = 0;
        while (m.find()) sum += Integer.parseInt(m.group(1));
        return sum;
    }

    /**
     * Collects the first capture group of each match as an int, in the order found.
     */
    private static List<Integer> numbers(String out, String regex) {
        List<Integer> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(out);
        while (m.find()) found.add(Integer.parseInt(m.group(1)));
        return found;
    }

    private static String master(String player, String road) {
        return AR + "road master " + player + " ascenders_road:farming/" + road;
    }

    @Test
    void farmingXpPaysRipeCropsAndNaturalColumnSegmentsButNotPlacedProduce() {
        String p = Host.fresh();
        String xp = AR + "get discipline farming xp " + p;
        // Each xp line reads the running farming total after the harvests before it. Creative mode
        // is switched on only for the last wheat and back off at the end.
        String out = Host.text("tp 3000 64 0", "hold minecraft:iron_hoe", "set 3002 63 0 minecraft:farmland",
                "set 3002 64 0 minecraft:wheat[age=3]", "break 3002 64 0", xp,
                "set 3002 64 0 minecraft:wheat[age=7]", "break 3002 64 0", xp,
                "set 3004 63 0 minecraft:sand", "set 3004 64 0 minecraft:cactus", "set 3004 65 0 minecraft:cactus",
                "place 3004 66 0 minecraft:cactus", "break 3004 64 0", xp,
                "place 3005 64 0 minecraft:melon", "break 3005 64 0", xp, "set 3005 64 0 minecraft:melon", "break 3005 64 0", xp,
                "set 3006 63 0 minecraft:soul_sand", "set 3006 64 0 minecraft:nether_wart[age=3]", "break 3006 64 0",
                "set 3006 64 0 minecraft:cocoa[age=2]", "break 3006 64 0",
                "set 3006 64 0 minecraft:sweet_berry_bush[age=3]", "break 3006 64 0", xp,
                "gamemode creative", "set 3002 64 0 minecraft:wheat[age=7]", "break 3002 64 0", xp, "gamemode survival");
        // wheat 12 (unripe 0); cactus 8 x 2 natural segments, the placed top 0; placed melon 0, natural 8;
        // nether wart 20 + cocoa 12 + berries 8; creative pays by default (allow_creative_progression).
        assertEquals(List.of(0, 12, 28, 28, 36, 76, 88), numbers(out, "farming xp = (\\d+)"), out);
        // Breaking the bottom cactus still drops all three segments, including the placed top that
        // paid no XP.
        assertTrue(out.contains("inventory +3 cactus"), out);
    }

    @Test
    void harvestRoadAddsProduceOnlyToRipeCropsBrokenWithAHoe() {
        String p = Host.fresh();
        Host.run("tp 3000 64 20", master(p, "harvest"), "set 3002 63 20 minecraft:farmland");
        StringBuilder hoe = new StringBuilder();
        StringBuilder pick = new StringBuilder();
        // Eight ripe wheat broken with a hoe; harvest's extra produce should lift the wheat above
        // one per crop.
        for (int i = 0; i < 8; i++) {
            hoe.append(Host.text("hold minecraft:iron_hoe", "set 3002 64 20 minecraft:wheat[age=7]", "break 3002 64 20")).append('\n');
        }
        for (int i = 0; i < 3; i++) {
            pick.append(Host.text("hold minecraft:iron_pickaxe", "set 3002 64 20 minecraft:wheat[age=7]", "break 3002 64 20")).append('\n');
        }
        String young = Host.text("hold minecraft:iron_hoe", "set 3002 64 20 minecraft:wheat[age=4]", "break 3002 64 20");
        // Green Thumb III gives at least +2 Fortune; each level adds a wheat with 57% (primary-yield data map).
        assertTrue(gained(hoe.toString(), "wheat") > 8, hoe.toString());
        // Three pickaxe breaks yield exactly one wheat each, so harvest adds nothing without a
        // hoe.
        assertEquals(3, gained(pick.toString(), "wheat"), pick.toString());
        // Wheat at age 4 is unripe: it drops a single seed and no wheat, bonus or otherwise.
        assertTrue(gained(young, "wheat") == 0 && gained(young, "wheat_seeds") == 1, young);
    }

    @Test
    void vitalSoilPulsesBonemealCropsStepNetherWartAndGrowColumnsUpToThree() {
        String p = Host.fresh();
        List<String> setup = new ArrayList<>(List.of("tp 3000 64 100", master(p, "growth")));
        // Each x from 3002 to 3004 gets wheat on farmland (z 100), nether wart on soul sand (z
        // 102) and a single sugar cane on sand (z 104).
        for (int x = 3002; x <= 3004; x++) {
            setup.addAll(List.of("set " + x + " 63 100 minecraft:farmland", "set " + x + " 64 100 minecraft:wheat[age=0]",
                    "set " + x + " 63 102 minecraft:soul_sand", "set " + x + " 64 102 minecraft:nether_wart[age=0]",
                    "set " + x + " 63 104 minecraft:sand", "set " + x + " 64 104 minecraft:sugar_cane"));
        }
        // A separate cane column, already three blocks tall, stands at x 3006.
        setup.addAll(List.of("set 3006 63 104 minecraft:sand", "set 3006 64 104 minecraft:sugar_cane",
                "set 3006 65 104 minecraft:sugar_cane", "set 3006 66 104 minecraft:sugar_cane"));
        Host.run(setup.toArray(String[]::new));
        String out = Host.text("tick 1000", "block 3002 64 100", "block 3003 64 100", "block 3004 64 100",
                "block 3002 64 102", "block 3003 64 102", "block 3004 64 102",
                "block 3002 65 104", "block 3003 65 104", "block 3004 65 104", "block 3006 67 104");
        // Bonemeal lifts a crop 2-5 stages at once (a random tick only one); AGE_STEP lifts nether wart by one.
        assertTrue(numbers(out, "wheat\\[age=(\\d)]").stream().anyMatch(age -> age >= 2), out);
        assertTrue(numbers(out, "nether_wart\\[age=(\\d)]").stream().mapToInt(Integer::intValue).sum() >= 2, out);
        // A single cane must have grown a second block at y 65.
        assertTrue(out.contains("65, 104 minecraft:sugar_cane"), out);
        // The three-tall column must not grow a fourth block at y 67.
        assertTrue(out.contains("3006, 67, 104 minecraft:air"), out);
    }

    @Test
    void replantPlantsOnTheNextTickAndGuardsTheFreshCropFromItsOwnerForAMoment() {
        String p = Host.fresh();
        // A nowait break lets the block be read before the replant tick runs.
        String out = Host.text("tp 3000 64 200", master(p, "replant"), "set 3002 63 200 minecraft:farmland",
                "set 3002 64 200 minecraft:wheat[age=7]", "hold minecraft:iron_hoe", "break 3002 64 200 nowait",
                "block 3002 64 200", "tick", "block 3002 64 200", "break 3002 64 200", "tick 10", "break 3002 64 200", "tick",
                "block 3002 64 200");
        // The spot is air right after the break and holds age-0 wheat once a tick has passed.
        assertTrue(out.contains("200 minecraft:air\nticked 1") && out.contains("200 minecraft:wheat[age=0]\ndig"), out);
        // The owner's break straight after replanting is refused and the young crop stays.
        assertTrue(out.contains("not broken: minecraft:wheat[age=0] stays"), out);
        // Ten ticks later the owner can break it; the unripe crop is not replanted, so the spot
        // ends as air.
        assertTrue(out.contains("broke minecraft:wheat[age=") && out.endsWith("3002, 64, 200 minecraft:air"), out);
    }

    @Test
    void replantNeedsAHoeAndARipeCropSpendsNoSeedInCreativeAndGuardsOnlyTheOwner() {
        String p = Host.fresh();
        // Three cases follow: a pickaxe on ripe wheat and a hoe on age-6 wheat, both left empty,
        // then ripe carrots broken in creative.
        String out = Host.text("tp 3000 64 210", master(p, "replant"), "set 3002 63 210 minecraft:farmland",
                "set 3002 64 210 minecraft:wheat[age=7]", "hold minecraft:iron_pickaxe", "break 3002 64 210", "tick",
                "block 3002 64 210", "set 3002 64 210 minecraft:wheat[age=6]", "hold minecraft:iron_hoe",
                "break 3002 64 210", "tick", "block 3002 64 210",
                "gamemode creative", "set 3002 64 210 minecraft:carrots[age=7]", "break 3002 64 210", "tick",
                "block 3002 64 210", "gamemode survival", "set 3002 64 210 minecraft:wheat[age=7]", "break 3002 64 210");
        // Exactly the pickaxe break and the unripe break leave air behind.
        assertEquals(2, out.split("3002, 64, 210 minecraft:air", -1).length - 1, out);
        // In creative the carrots are replanted while the inventory stays unchanged, so no seed is
        // spent.
        assertTrue(out.contains("inventory unchanged\n") && out.contains("3002, 64, 210 minecraft:carrots[age=0]"), out);
        // A new fresh player takes over the console; the guard holds only for the crop's owner, so
        // this player may break the new wheat at once.
        Host.fresh();
        String other = Host.text("tp 3000 64 212", "break 3002 64 210");
        // A random tick may already have grown the fresh crop.
        assertTrue(other.contains("broke minecraft:wheat[age="), other);
    }

    @Test
    void replantRefundsTheReservedSeedWhenPlacementFailsAndWhenTheServerStops() {
        String p = Host.fresh();
        Host.run("tp 3000 64 220", master(p, "replant"), "hold minecraft:iron_hoe",
                "set 3006 63 220 minecraft:farmland", "set 3006 64 220 minecraft:wheat[age=7]",
                "set 3008 63 220 minecraft:farmland", "set 3008 64 220 minecraft:wheat[age=7]");
        // Stone fills the spot before the replant tick, so placement fails and the reserved seed
        // comes back as one wheat_seeds.
        String failed = Host.text("break 3006 64 220 nowait", "set 3006 64 220 minecraft:stone", "tick", "inv", "block 3006 64 220");
        assertTrue(failed.contains(": 1 wheat_seeds\n") && failed.endsWith("minecraft:stone"), failed);
        // This break's replant is still pending when the shutdown hook runs.
        Host.run("break 3008 64 220 nowait");
        ReplantEffects.shutdown(Host.console().server()); // what ServerStoppingEvent runs
        String stopped = Host.text("tick", "inv", "block 3008 64 220");
        // The shutdown returns the second reserved seed (2 in all) and nothing is planted.
        assertTrue(stopped.contains(": 2 wheat_seeds\n") && stopped.endsWith("minecraft:air"), stopped);
    }

    @Test
    void replantSeedComesFromTheDropsFirstThenTheInventory() {
        Host.fresh();
        ServerPlayer player = Host.console().player();
        // Three seeds sit in the inventory and one seed lies in a separate dropped item.
        player.getInventory().add(new ItemStack(Items.WHEAT_SEEDS, 3));
        ItemEntity drop = new ItemEntity(player.level(), 3000, 64, 230, new ItemStack(Items.WHEAT_SEEDS));
        List<ItemEntity> drops = new ArrayList<>(List.of(drop));
        var service = new ReplantSeedReservationService();
        assertTrue(service.reserve(player.getInventory(), drops, Items.WHEAT_SEEDS, false).orElseThrow().refundable());
        // The first reservation empties the drop list and leaves the inventory at 3.
        assertTrue(drops.isEmpty() && player.getInventory().countItem(Items.WHEAT_SEEDS) == 3);
        assertTrue(service.reserve(player.getInventory(), drops, Items.WHEAT_SEEDS, false).isPresent());
        // With no drops left, the next reservation takes one seed from the inventory, 3 -> 2.
        assertEquals(2, player.getInventory().countItem(Items.WHEAT_SEEDS));
        // No carrot is in the drops or the inventory, so nothing is reserved.
        assertTrue(service.reserve(player.getInventory(), drops, Items.CARROT, false).isEmpty());
    }

    @Test
    void alchemyLengthensDrunkPotionsRefundsASipOnceAndBoostsNetherWart() {
        String p = Host.fresh();
        String plain = Host.text("tp 3000 64 300", "drink minecraft:swiftness");
        // Unboosted swiftness lasts 3600 ticks and leaves a glass bottle in hand.
        assertTrue(plain.contains("duration 3600 ticks") && plain.contains("main hand 1 glass_bottle"), plain);
        String lasting = Host.text(master(p, "alchemy"), "drink minecraft:swiftness");
        assertTrue(lasting.contains("effect minecraft:speed amplifier 0 duration 4680 ticks"), lasting); // Lasting Brew +30%
        String sip = "";
        // The second sip is random, so up to 25 regeneration potions are drunk until one comes
        // back marked second_sipped.
        for (int i = 0; i < 25 && !sip.contains("second_sipped=true"); i++) sip = Host.text("drink minecraft:regeneration");
        assertTrue(sip.contains("main hand 1 potion of minecraft:regeneration [ascenders_road:second_sipped=true]"), sip);
        String again = Host.text("drink");
        // Drinking the marked potion leaves a bottle: the sip is refunded only once per potion.
        assertTrue(again.contains("main hand 1 glass_bottle"), again);
        // Drinking from a stack keeps the rest of it; the refunded copy goes to the inventory.
        var inventory = Host.console().player().getInventory();
        // Holding a stack of two and drinking is retried until the refund shows, which gives two
        // potions in the inventory.
        for (int i = 0; i < 25 && inventory.countItem(Items.POTION) < 2; i++) Host.run("hold minecraft:potion 2", "drink");
        assertEquals(2, inventory.countItem(Items.POTION));

        Host.run("hold minecraft:iron_hoe", "set 3002 63 300 minecraft:soul_sand");
        int most = 0;
        // Twenty ripe wart harvests are broken, and only the largest drop is kept.
        for (int i = 0; i < 20; i++) {
            most = Math.max(most, gained(Host.text("set 3002 64 300 minecraft:nether_wart[age=3]", "break 3002 64 300"), "nether_wart"));
        }
        String young = Host.text("set 3002 64 300 minecraft:nether_wart[age=1]", "break 3002 64 300");
        // Ripe wart drops 2-4 unboosted; Fungtunate III adds Fortune II (up to +2).
        assertTrue(most > 4, "most " + most);
        // Age-1 wart is unripe and drops exactly one, with no Fortune bonus.
        assertEquals(1, gained(young, "nether_wart"), young);
    }
}
