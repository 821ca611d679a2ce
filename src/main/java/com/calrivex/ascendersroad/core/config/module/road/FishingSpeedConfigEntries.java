/*
 * Builds the "speed" section and reads it back into a FishingSpeedRoad.Tuning. Yummy lure has one
 * reduction per rank, and frenzy pairs an extra-catch chance with a double-catch chance per rank.
 * A single tick count sets the floor that, per its comment, yummy lure's scaling may not push a
 * bite wait below. read() rebuilds each group from the loaded values, using the bounds given at
 * registration.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.speed.FishingSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configurable values for {@link FishingSpeedRoad}. */
public final class FishingSpeedConfigEntries {

    private static final FishingSpeedRoad.Tuning DEFAULT = FishingSpeedRoad.Tuning.defaults();
    private static final List<Double> YUMMY_LURE = DEFAULT.yummyLure().stream()
            .map(rank -> rank.reduction().value()).toList();
    private static final List<Double> FRENZY_EXTRA = DEFAULT.frenzy().stream()
            .map(rank -> rank.extra().value()).toList();
    private static final List<Double> FRENZY_DOUBLE = DEFAULT.frenzy().stream()
            .map(rank -> rank.doubleChance().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> yummyLureReduction;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> frenzyExtraChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> frenzyDoubleChance;
    private final ModConfigSpec.ConfigValue<Number> biteFloorTicks;

    public FishingSpeedConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("speed");
        this.yummyLureReduction = ConfigValues.numbers(builder, "yummy_lure_bite_reduction_percent",
                YUMMY_LURE, "percent", 0, 100, YUMMY_LURE.size());
        this.frenzyExtraChance = ConfigValues.numbers(builder, "frenzy_extra_catch_percent",
                FRENZY_EXTRA, "percent", 0, 100, FRENZY_EXTRA.size());
        this.frenzyDoubleChance = ConfigValues.numbers(builder, "frenzy_double_catch_percent",
                FRENZY_DOUBLE, "percent", 0, 100, FRENZY_DOUBLE.size());
        // At the stated 20 ticks per second, the upper bound of 12000 ticks is 600 seconds.
        this.biteFloorTicks = ConfigValues.number(builder, "bite_floor_ticks",
                DEFAULT.biteFloorTicks(), "ticks (20 = 1s); Yummy Lure never scales a bite wait below this",
                0, 12000);
        builder.pop();
    }

    public FishingSpeedRoad.Tuning read() {
        String basePath = "fishing.skills.speed.";
        // Yummy lure ranks are mapped straight over the loaded list, so their count follows
        // whatever decimals returns. Frenzy, by contrast, is counted from the default length.
        List<FishingSpeedRoad.YummyLureRank> yummyLure = ConfigValues.decimals(yummyLureReduction, YUMMY_LURE,
                0, 100, basePath + "yummy_lure_bite_reduction_percent").stream()
                .map(value -> new FishingSpeedRoad.YummyLureRank(new ReductionPercent(value))).toList();
        List<Double> extra = ConfigValues.decimals(frenzyExtraChance, FRENZY_EXTRA, 0, 100,
                basePath + "frenzy_extra_catch_percent");
        List<Double> doubles = ConfigValues.decimals(frenzyDoubleChance, FRENZY_DOUBLE, 0, 100,
                basePath + "frenzy_double_catch_percent");
        // The extra and doubles lists are zipped by index up to FRENZY_EXTRA.size(), so both must
        // hold at least that many entries.
        List<FishingSpeedRoad.FrenzyRank> frenzy = IntStream.range(0, FRENZY_EXTRA.size())
                .mapToObj(index -> new FishingSpeedRoad.FrenzyRank(
                        new ChancePercent(extra.get(index)), new ChancePercent(doubles.get(index))))
                .toList();
        // The tick value is read as a long and narrowed to int, and any value inside the declared
        // 0 to 12000 range fits an int. The path is written out in full rather than built from
        // basePath, so a change to one must be copied to the other.
        int floor = (int) ConfigValues.longValue(biteFloorTicks, 0, 12000, "fishing.skills.speed.bite_floor_ticks");
        return new FishingSpeedRoad.Tuning(yummyLure, frenzy, floor);
    }
}
