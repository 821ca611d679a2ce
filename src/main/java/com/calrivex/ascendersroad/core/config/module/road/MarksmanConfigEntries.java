/*
 * Registers the marksman tuning entries on a NeoForge config builder and rebuilds a
 * MarksmanRoad.Tuning from them. The constructor adds six per-rank list entries and two
 * single-number entries under a "marksman" section, seeding each from
 * MarksmanRoad.Tuning.defaults(). read() pulls every entry back through ConfigValues with the same
 * bounds used at registration, then combines the lists by index into the rank records. The static
 * default lists serve twice: as initial values when registering and as fallbacks when reading.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MarksmanConfigEntries {
    /**
     * Default tuning is built once per class load, and the lists below are projections of its rank
     * fields, so changing the defaults in MarksmanRoad changes both the registered defaults and
     * the read fallbacks.
     */
    private static final MarksmanRoad.Tuning DEFAULT = MarksmanRoad.Tuning.defaults();
    private static final List<Double> MARKSMANSHIP = DEFAULT.marksmanship().stream().map(rank -> rank.rangedDamage().value()).toList();
    private static final List<Double> DEADEYE_CHANCE = DEFAULT.deadeye().stream().map(rank -> rank.criticalChance().value()).toList();
    private static final List<Double> DEADEYE_DAMAGE = DEFAULT.deadeye().stream().map(rank -> rank.criticalDamage().value()).toList();
    private static final List<Double> BULLSEYE_DAMAGE = DEFAULT.bullseye().stream().map(rank -> rank.damagePerStack().value()).toList();
    private static final List<Double> BULLSEYE_WINDOW = DEFAULT.bullseye().stream().map(rank -> rank.window().value()).toList();
    /**
     * Stack counts are whole numbers, so this list is List<Integer> and its entry is read back
     * with ConfigValues.integers rather than the decimals helper.
     */
    private static final List<Integer> BULLSEYE_STACKS = DEFAULT.bullseye().stream().map(MarksmanRoad.BullseyeRank::maximumStacks).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> marksmanshipDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> deadeyeChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> deadeyeDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> bullseyeDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> bullseyeWindow;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> bullseyeStacks;
    private final ModConfigSpec.ConfigValue<Number> longShotDistance;
    private final ModConfigSpec.ConfigValue<Number> longShotDamage;

    public MarksmanConfigEntries(ModConfigSpec.Builder builder) {
        // Every entry registered until the matching pop lands under "marksman"; without the pop,
        // sections that the caller registers later on the same builder would nest inside this one.
        builder.push("marksman");
        this.marksmanshipDamage = ConfigValues.numbers(builder, "marksmanship_ranged_damage_percent", MARKSMANSHIP, "percent", 0, 1000, 4);
        this.deadeyeChance = ConfigValues.numbers(builder, "deadeye_chance_percent", DEADEYE_CHANCE, "percent", 0, 100, 3);
        this.deadeyeDamage = ConfigValues.numbers(builder, "deadeye_damage_percent", DEADEYE_DAMAGE, "percent", 0, 1000, 3);
        this.bullseyeDamage = ConfigValues.numbers(builder, "bullseye_damage_per_stack_percent", BULLSEYE_DAMAGE, "percent", 0, 1000, 2);
        this.bullseyeWindow = ConfigValues.numbers(builder, "bullseye_window_seconds", BULLSEYE_WINDOW, "seconds", 0, 86400, 2);
        this.bullseyeStacks = ConfigValues.numbers(builder, "bullseye_maximum_stacks", BULLSEYE_STACKS, "stacks", 1, 100, 2);
        // The distance is registered as a single number with the range 0 to 1,000,000 and is read
        // back as an integer, so a fractional value written to the file does not reach Blocks as
        // written.
        this.longShotDistance = ConfigValues.number(builder, "long_shot_minimum_distance_blocks", DEFAULT.longShot().minimumDistance().value(), "blocks", 0, 1_000_000);
        this.longShotDamage = ConfigValues.number(builder, "long_shot_damage_percent", DEFAULT.longShot().rangedDamage().value(), "percent", 0, 1000);
        builder.pop();
    }

    /**
     * Each read call repeats the minimum and maximum used in the constructor, so a range change
     * has to be made in both places to stay consistent. Deadeye ranks take their count from
     * deadeyeChances and bullseye ranks from bullseyeDamages; the partner lists are read at the
     * same positions, so a partner list shorter than its driving list makes get(index) throw.
     * Marksmanship ranks map one to one from their own list.
     */
    public MarksmanRoad.Tuning read() {
        List<Double> marksmanship = decimals(this.marksmanshipDamage, MARKSMANSHIP, 0, 1000, "marksmanship_ranged_damage_percent");
        List<Double> deadeyeChances = decimals(this.deadeyeChance, DEADEYE_CHANCE, 0, 100, "deadeye_chance_percent");
        List<Double> deadeyeDamages = decimals(this.deadeyeDamage, DEADEYE_DAMAGE, 0, 1000, "deadeye_damage_percent");
        List<Double> bullseyeDamages = decimals(this.bullseyeDamage, BULLSEYE_DAMAGE, 0, 1000, "bullseye_damage_per_stack_percent");
        List<Double> bullseyeWindows = decimals(this.bullseyeWindow, BULLSEYE_WINDOW, 0, 86400, "bullseye_window_seconds");
        // The integer path does not go through the local decimals helper, so it passes the full
        // "combat.skills.marksman." key itself.
        List<Integer> bullseyeMaximumStacks = ConfigValues.integers(this.bullseyeStacks, BULLSEYE_STACKS, 1, 100, "combat.skills.marksman.bullseye_maximum_stacks");
        // Rank records are assembled positionally: for index 1, the deadeye rank is
        // DeadeyeRank(ChancePercent(deadeyeChances[1]), BonusPercent(deadeyeDamages[1])), and the
        // bullseye rank pairs bullseyeDamages[1], bullseyeWindows[1] and bullseyeMaximumStacks[1].
        return new MarksmanRoad.Tuning(
                marksmanship.stream().map(value -> new MarksmanRoad.MarksmanshipRank(new BonusPercent(value))).toList(),
                java.util.stream.IntStream.range(0, deadeyeChances.size())
                        .mapToObj(index -> new MarksmanRoad.DeadeyeRank(
                                new ChancePercent(deadeyeChances.get(index)),
                                new BonusPercent(deadeyeDamages.get(index))
                        ))
                        .toList(),
                java.util.stream.IntStream.range(0, bullseyeDamages.size())
                        .mapToObj(index -> new MarksmanRoad.BullseyeRank(
                                new BonusPercent(bullseyeDamages.get(index)),
                                new Seconds(bullseyeWindows.get(index)),
                                bullseyeMaximumStacks.get(index)
                        ))
                        .toList(),
                new MarksmanRoad.LongShot(
                        new Blocks(ConfigValues.integer(this.longShotDistance, 0, 1_000_000, "combat.skills.marksman.long_shot_minimum_distance_blocks")),
                        new BonusPercent(ConfigValues.decimal(this.longShotDamage, 0, 1000, "combat.skills.marksman.long_shot_damage_percent"))
                )
        );
    }

    /**
     * Prefixes the key with "combat.skills.marksman." before calling ConfigValues.decimals, so
     * "deadeye_chance_percent" is reported as "combat.skills.marksman.deadeye_chance_percent".
     */
    private static List<Double> decimals(ModConfigSpec.ConfigValue<List<? extends Number>> entry, List<Double> defaults, double minimum, double maximum, String key) {
        return ConfigValues.decimals(entry, defaults, minimum, maximum, "combat.skills.marksman." + key);
    }
}
