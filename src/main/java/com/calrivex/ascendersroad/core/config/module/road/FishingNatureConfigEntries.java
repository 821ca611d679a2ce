/*
 * Builds the "nature" section for AmphibiousRoad and reads it back into its tuning. Oxygen loss
 * reduction and swim speed are configurable per rank. Each rebuilt rank pairs the two configured
 * numbers at one index with the regeneration amplifier and clear-vision setting of the default
 * rank at that index, and those two settings are not exposed in the config.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.nature.AmphibiousRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configurable values for {@link AmphibiousRoad}. */
public final class FishingNatureConfigEntries {

    private static final AmphibiousRoad.Tuning DEFAULT = AmphibiousRoad.Tuning.defaults();
    private static final List<Double> OXYGEN = DEFAULT.ranks().stream()
            .map(rank -> rank.oxygenLoss().value()).toList();
    private static final List<Double> SWIM = DEFAULT.ranks().stream()
            .map(rank -> rank.swimSpeed().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> oxygenReduction;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> swimSpeed;

    public FishingNatureConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("nature");
        this.oxygenReduction = ConfigValues.numbers(builder, "amphibious_oxygen_loss_reduction_percent",
                OXYGEN, "percent (100 = no oxygen loss)", 0, 100, OXYGEN.size());
        this.swimSpeed = ConfigValues.numbers(builder, "amphibious_swim_speed_bonus_percent", SWIM,
                "percent water-movement bonus", 0, 1000, SWIM.size());
        builder.pop();
    }

    public AmphibiousRoad.Tuning read() {
        String basePath = "fishing.skills.nature.";
        List<Double> oxygen = ConfigValues.decimals(oxygenReduction, OXYGEN, 0, 100,
                basePath + "amphibious_oxygen_loss_reduction_percent");
        List<Double> swim = ConfigValues.decimals(swimSpeed, SWIM, 0, 1000,
                basePath + "amphibious_swim_speed_bonus_percent");
        // Ranks are counted from OXYGEN, so swim must be at least as long. At index 0 the rank
        // takes oxygen.get(0), swim.get(0), and the regen amplifier and clear vision of
        // DEFAULT.ranks().get(0).
        List<AmphibiousRoad.AmphibiousRank> ranks = IntStream.range(0, OXYGEN.size())
                .mapToObj(i -> {
                    AmphibiousRoad.AmphibiousRank structure = DEFAULT.ranks().get(i);
                    return new AmphibiousRoad.AmphibiousRank(new ReductionPercent(oxygen.get(i)),
                            new BonusPercent(swim.get(i)), structure.regenAmplifier(), structure.clearVision());
                }).toList();
        return new AmphibiousRoad.Tuning(ranks);
    }
}
