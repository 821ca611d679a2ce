/*
 * Builds the fishing-treasure config section from the built-in defaults of
 * `FishingTreasureRoad.Tuning` and turns the stored values back into a `Tuning`. The constructor
 * must run against the spec builder before `read` is called, since `read` only queries the entries
 * created there. The static lists, flattened from the defaults, serve both steps: they are the
 * spec's default values and the fallback lists passed to `ConfigValues`. They also fix how many
 * ranks and rolls `read` rebuilds.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.treasure.FishingTreasureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FishingTreasureConfigEntries {

    /**
     * Single snapshot of the built-in tuning, from which every default list and count below is
     * derived.
     */
    private static final FishingTreasureRoad.Tuning DEFAULT = FishingTreasureRoad.Tuning.defaults();

    /**
     * One percent per Lucky Bobber rank, in rank order, so index i here and in `LUCKY_LEVELS`
     * describe the same rank.
     */
    private static final List<Double> LUCKY_CHANCE = DEFAULT.luckyBobber().stream()
        .map(rank -> rank.chance().value()).toList();

    private static final List<Integer> LUCKY_LEVELS = DEFAULT.luckyBobber().stream()
        .map(FishingTreasureRoad.LuckyBobberRank::luckLevels).toList();

    /** How many rolls each Ocean's Trove rank performs; the count is not configurable. */
    private static final int[] TROVE_ROLL_COUNTS = DEFAULT.oceansTrove().stream()
        .mapToInt(rank -> rank.chances().size()).toArray();

    /**
     * Per-rank roll chances split into three columns, because each column becomes its own list
     * entry in the config.
     */
    private static final List<Double> TROVE_FIRST = troveColumn(0);
    private static final List<Double> TROVE_SECOND = troveColumn(1);
    private static final List<Double> TROVE_THIRD = troveColumn(2);

    /**
     * Builds one column across all ranks, writing 0.0 where a rank has no roll at `index`.
     * Example: a rank whose default has one roll contributes its chance to the first column and
     * 0.0 to the second and third.
     */
    private static List<Double> troveColumn(int index) {
        return DEFAULT.oceansTrove().stream()
            .map(rank -> rank.chances().size() > index ? rank.chances().get(index).value() : 0.0)
            .toList();
    }

    /**
     * Handles returned by the spec builder; `read` queries these rather than storing values
     * itself.
     */
    private final ModConfigSpec.ConfigValue<List<? extends Number>> luckyBobberChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> luckyBobberLevels;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> troveFirstRoll;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> troveSecondRoll;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> troveThirdRoll;
    private final ModConfigSpec.ConfigValue<Number> legendaryChance;
    private final ModConfigSpec.ConfigValue<Number> legendaryExtraTreasures;

    /**
     * The `push` and `pop` must stay paired so every entry lands in the "treasure" section and
     * later sections are not nested inside it.
     */
    public FishingTreasureConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("treasure");
        // The last argument is the rank count taken from the defaults, so the config lists match
        // the built-in number of ranks.
        this.luckyBobberChance = ConfigValues.numbers(builder, "lucky_bobber_chance_percent",
            LUCKY_CHANCE, "percent (100 = guaranteed)", 0, 100, LUCKY_CHANCE.size());
        this.luckyBobberLevels = ConfigValues.numbers(builder, "lucky_bobber_luck_levels",
            LUCKY_LEVELS, "Luck of the Sea levels", 0, 100, LUCKY_LEVELS.size());
        this.troveFirstRoll = ConfigValues.numbers(builder, "oceans_trove_first_roll_percent",
            TROVE_FIRST, "percent", 0, 100, TROVE_FIRST.size());
        this.troveSecondRoll = ConfigValues.numbers(builder, "oceans_trove_second_roll_percent",
            TROVE_SECOND, "percent (0 where the rank has no second roll)", 0, 100, TROVE_SECOND.size());
        this.troveThirdRoll = ConfigValues.numbers(builder, "oceans_trove_third_roll_percent",
            TROVE_THIRD, "percent (0 where the rank has no third roll)", 0, 100, TROVE_THIRD.size());
        this.legendaryChance = ConfigValues.number(builder, "legendary_catch_chance_percent",
            DEFAULT.legendaryCatch().chance().value(), "percent", 0, 100);
        this.legendaryExtraTreasures = ConfigValues.number(builder, "legendary_catch_extra_treasures",
            DEFAULT.legendaryCatch().extraTreasures(), "extra treasure rolls", 0, 64);
        builder.pop();
    }

    /**
     * Reads each list with the same bounds the spec declared and the defaults as fallback, then
     * reassembles the records rank by rank.
     */
    public FishingTreasureRoad.Tuning read() {
        List<Double> lbChance = ConfigValues.decimals(luckyBobberChance, LUCKY_CHANCE, 0, 100,
            "fishing.skills.treasure.lucky_bobber_chance_percent");
        List<Integer> lbLevels = ConfigValues.integers(luckyBobberLevels, LUCKY_LEVELS, 0, 100,
            "fishing.skills.treasure.lucky_bobber_luck_levels");
        // Pairs chance and luck level by index over the default rank count, so both read lists
        // must be at least that long.
        List<FishingTreasureRoad.LuckyBobberRank> lucky = IntStream.range(0, LUCKY_CHANCE.size())
            .mapToObj(i -> new FishingTreasureRoad.LuckyBobberRank(new ChancePercent(lbChance.get(i)), lbLevels.get(i)))
            .toList();

        List<Double> first = ConfigValues.decimals(troveFirstRoll, TROVE_FIRST, 0, 100,
            "fishing.skills.treasure.oceans_trove_first_roll_percent");
        List<Double> second = ConfigValues.decimals(troveSecondRoll, TROVE_SECOND, 0, 100,
            "fishing.skills.treasure.oceans_trove_second_roll_percent");
        List<Double> third = ConfigValues.decimals(troveThirdRoll, TROVE_THIRD, 0, 100,
            "fishing.skills.treasure.oceans_trove_third_roll_percent");
        // Roll counts come from the defaults, not from the config, so a configured second or third
        // percent on a rank that has fewer default rolls is read but dropped.
        List<FishingTreasureRoad.OceansTroveRank> trove = IntStream.range(0, TROVE_ROLL_COUNTS.length)
            .mapToObj(i -> {
                List<ChancePercent> rolls = new ArrayList<>();
                rolls.add(new ChancePercent(first.get(i)));
                // Only the first three roll columns exist, so a rank rebuilt here never has more
                // than three rolls.
                if (TROVE_ROLL_COUNTS[i] >= 2) {
                    rolls.add(new ChancePercent(second.get(i)));
                }
                if (TROVE_ROLL_COUNTS[i] >= 3) {
                    rolls.add(new ChancePercent(third.get(i)));
                }
                return new FishingTreasureRoad.OceansTroveRank(rolls);
            })
            .toList();

        // The legendary catch is a single rank, so its two values are plain numbers rather than
        // lists.
        double legChance = ConfigValues.decimal(legendaryChance, 0, 100,
            "fishing.skills.treasure.legendary_catch_chance_percent");
        int legExtra = ConfigValues.integer(legendaryExtraTreasures, 0, 64,
            "fishing.skills.treasure.legendary_catch_extra_treasures");
        FishingTreasureRoad.LegendaryCatchRank legendary = new FishingTreasureRoad.LegendaryCatchRank(
            new ChancePercent(legChance), legExtra);

        return new FishingTreasureRoad.Tuning(lucky, trove, legendary);
    }
}
