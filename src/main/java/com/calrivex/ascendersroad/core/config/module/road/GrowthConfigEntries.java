/*
 * Declares the growth config section from `GrowthRoad.Tuning` defaults and rebuilds a `Tuning`
 * from it. There are three parallel per-rank lists (chance, interval, radius) plus three scan
 * scalars. `read` zips the three lists by index into ten Vital Soil ranks.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.farming.growth.GrowthRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class GrowthConfigEntries {

    private static final GrowthRoad.Tuning DEFAULT = GrowthRoad.Tuning.defaults();

    /**
     * These three lists are parallel by rank; index i in each belongs to the same Vital Soil rank.
     */
    private static final List<Double> CHANCES = DEFAULT.vitalSoil().stream()
        .map(rank -> rank.chance().value()).toList();

    private static final List<Double> INTERVALS = DEFAULT.vitalSoil().stream()
        .map(rank -> rank.interval().value()).toList();

    private static final List<Integer> RADII = DEFAULT.vitalSoil().stream()
        .map(rank -> rank.radius().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> chancePercent;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> intervalSeconds;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> radiusBlocks;
    private final ModConfigSpec.ConfigValue<Number> verticalRangeBlocks;
    private final ModConfigSpec.ConfigValue<Number> scanChecksPerTick;
    private final ModConfigSpec.ConfigValue<Number> targetCooldownSeconds;

    public GrowthConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("growth");
        // The rank count is fixed at 10 here, not taken from the defaults, and `read` assumes the
        // same ten entries.
        this.chancePercent = ConfigValues.numbers(builder, "chance_percent", CHANCES, "percent", 0, 100, 10);
        // The interval floor of 0.05 seconds is repeated in `read`, so the two bounds must be
        // changed together.
        this.intervalSeconds = ConfigValues.numbers(builder, "interval_seconds", INTERVALS, "seconds", 0.05D, 86400D, 10);
        this.radiusBlocks = ConfigValues.numbers(builder, "radius_blocks", RADII, "blocks", 0, 64, 10);
        this.verticalRangeBlocks = ConfigValues.number(builder, "vertical_range_blocks",
            DEFAULT.scan().verticalRange().value(), "blocks above and below the player", 0, 16);
        this.scanChecksPerTick = ConfigValues.number(builder, "scan_checks_per_tick", DEFAULT.scan().checksPerTick(), "block positions per player tick", 1, 4096);
        this.targetCooldownSeconds = ConfigValues.number(builder, "target_growth_cooldown_seconds",
            DEFAULT.scan().targetGrowthCooldown().value(), "seconds", 0, 86400);
        builder.pop();
    }

    /**
     * Each value is read with the bounds used in the constructor, and the dotted string labels it
     * for `ConfigValues`.
     */
    public GrowthRoad.Tuning read() {
        var chances = ConfigValues.decimals(chancePercent, CHANCES, 0, 100, "farming.skills.growth.chance_percent");
        var intervals = ConfigValues.decimals(intervalSeconds, INTERVALS, 0.05D, 86400, "farming.skills.growth.interval_seconds");
        var radii = ConfigValues.integers(radiusBlocks, RADII, 0, 64, "farming.skills.growth.radius_blocks");
        // Builds ten ranks by index, so each read list must hold at least ten entries. The boolean
        // is true for indices 5 to 9, that is ranks six to ten.
        var ranks = IntStream.range(0, 10)
            .mapToObj(index -> new GrowthRoad.VitalSoilRank(
                new ChancePercent(chances.get(index)), new Seconds(intervals.get(index)),
                new Blocks(radii.get(index)), index >= 5))
            .toList();
        // The scan settings are read inline with the same bounds as declared, for example a
        // checks-per-tick value of at least 1 and at most 4096.
        return new GrowthRoad.Tuning(ranks, new GrowthRoad.ScanSettings(
            new Blocks(ConfigValues.integer(verticalRangeBlocks, 0, 16, "farming.skills.growth.vertical_range_blocks")),
            ConfigValues.integer(scanChecksPerTick, 1, 4096, "farming.skills.growth.scan_checks_per_tick"),
            new Seconds(ConfigValues.decimal(targetCooldownSeconds, 0, 86400, "farming.skills.growth.target_growth_cooldown_seconds"))));
    }
}
