/*
 * Declares the harvest config section from `HarvestRoad.Tuning` defaults and rebuilds a `Tuning`
 * from it. Green Thumb uses parallel chance and Fortune lists. Multiharvest gets a nested section
 * with one list entry per rank, each holding that rank's own rolls. Bumper Harvest is three
 * scalars. `read` walks the same structure in the same rank order the constructor created.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.farming.harvest.HarvestRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class HarvestConfigEntries {

    private static final HarvestRoad.Tuning DEFAULT = HarvestRoad.Tuning.defaults();

    private static final List<Double> GREEN_THUMB_CHANCE = DEFAULT.greenThumb().stream()
        .map(rank -> rank.chance().value()).toList();

    private static final List<Integer> GREEN_THUMB_LEVELS = DEFAULT.greenThumb().stream()
        .map(HarvestRoad.GreenThumbRank::fortuneLevels).toList();

    /**
     * One inner list of roll percents per Multiharvest rank; ranks can have different roll counts,
     * so this stays nested.
     */
    private static final List<List<Double>> MULTIHARVEST_DEFAULTS = DEFAULT.multiharvest().stream()
        .map(rank -> rank.rolls().stream().map(ChancePercent::value).toList()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> greenThumbChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> greenThumbLevels;
    /**
     * One config entry per Multiharvest rank, in rank order; `read` pairs entry i with
     * `MULTIHARVEST_DEFAULTS` entry i.
     */
    private final List<ModConfigSpec.ConfigValue<List<? extends Number>>> multiharvestRolls;
    private final ModConfigSpec.ConfigValue<Number> bumperChance;
    private final ModConfigSpec.ConfigValue<Number> bumperLevels;
    private final ModConfigSpec.ConfigValue<Number> bumperCooldown;

    public HarvestConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("harvest");
        this.greenThumbChance = ConfigValues.numbers(builder, "green_thumb_chance_percent",
            GREEN_THUMB_CHANCE, "percent", 0, 100, 3);
        this.greenThumbLevels = ConfigValues.numbers(builder, "green_thumb_fortune_levels",
            GREEN_THUMB_LEVELS, "Fortune levels", 0, 100, 3);
        // This comment is attached to the section pushed next, not to an entry.
        builder.comment("Each Multiharvest rank contains its independent bonus-roll chances.");
        builder.push("multiharvest");
        // Entry names are 1-based, so index 0 becomes "rank_1_roll_percent". Each list's count is
        // that rank's default roll count.
        this.multiharvestRolls = IntStream.range(0, MULTIHARVEST_DEFAULTS.size())
            .mapToObj(index -> ConfigValues.numbers(builder, "rank_" + (index + 1) + "_roll_percent",
                MULTIHARVEST_DEFAULTS.get(index), "percent", 0, 100, MULTIHARVEST_DEFAULTS.get(index).size()))
            .toList();
        // Closes "multiharvest" so the Bumper Harvest entries land back in "harvest"; the final
        // `pop` closes "harvest" itself.
        builder.pop();
        this.bumperChance = ConfigValues.number(builder, "bumper_harvest_chance_percent",
            DEFAULT.bumperHarvest().chance().value(), "percent", 0, 100);
        this.bumperLevels = ConfigValues.number(builder, "bumper_harvest_fortune_levels",
            DEFAULT.bumperHarvest().fortuneLevels(), "Fortune levels", 0, 100);
        this.bumperCooldown = ConfigValues.number(builder, "bumper_harvest_cooldown_seconds",
            DEFAULT.bumperHarvest().cooldown().value(), "seconds", 0, 86400);
        builder.pop();
    }

    /**
     * Rebuilds every group with the bounds declared in the constructor, passing the defaults as
     * the fallback list for list reads.
     */
    public HarvestRoad.Tuning read() {
        var chances = ConfigValues.decimals(greenThumbChance, GREEN_THUMB_CHANCE, 0, 100,
            "farming.skills.harvest.green_thumb_chance_percent");
        var levels = ConfigValues.integers(greenThumbLevels, GREEN_THUMB_LEVELS, 0, 100,
            "farming.skills.harvest.green_thumb_fortune_levels");
        // Green Thumb is fixed at three ranks, matching the count of 3 declared, so both read
        // lists need at least three entries.
        var greenThumb = IntStream.range(0, 3)
            .mapToObj(index -> new HarvestRoad.GreenThumbRank(new ChancePercent(chances.get(index)), levels.get(index)))
            .toList();
        // The rank count comes from the entries built in the constructor. Each rank's rolls are
        // read as percents and wrapped one by one into `ChancePercent`.
        var multiharvest = IntStream.range(0, multiharvestRolls.size())
            .mapToObj(index -> new HarvestRoad.MultiharvestRank(ConfigValues.decimals(multiharvestRolls.get(index),
                    MULTIHARVEST_DEFAULTS.get(index), 0, 100, "farming.skills.harvest.multiharvest.rank_" + (index + 1))
                .stream().map(ChancePercent::new).toList()))
            .toList();
        // Bumper Harvest is one rank built from its three scalars: chance, Fortune levels and
        // cooldown.
        return new HarvestRoad.Tuning(greenThumb, multiharvest, new HarvestRoad.BumperHarvest(
            new ChancePercent(ConfigValues.decimal(bumperChance, 0, 100, "farming.skills.harvest.bumper_harvest_chance_percent")),
            ConfigValues.integer(bumperLevels, 0, 100, "farming.skills.harvest.bumper_harvest_fortune_levels"),
            new Seconds(ConfigValues.decimal(bumperCooldown, 0, 86400, "farming.skills.harvest.bumper_harvest_cooldown_seconds"))
        ));
    }
}
