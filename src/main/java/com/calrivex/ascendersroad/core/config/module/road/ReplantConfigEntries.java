/*
 * Registers the replant chance list and the accidental-break protection window under a "replant"
 * section, then rebuilds a ReplantRoad.Tuning from the stored values. Each read uses the same
 * bounds as its registration and falls back to ReplantRoad.Tuning.defaults().
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.farming.replant.ReplantRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ReplantConfigEntries {
    private static final ReplantRoad.Tuning DEFAULT = ReplantRoad.Tuning.defaults();
    /**
     * Default chances are unwrapped to plain doubles so they can seed the list entry and act as
     * the read fallback.
     */
    private static final List<Double> CHANCES = DEFAULT.chances().stream().map(ChancePercent::value).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> chancePercent;
    private final ModConfigSpec.ConfigValue<Number> accidentalBreakProtectionTicks;

    public ReplantConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("replant");
        this.chancePercent = ConfigValues.numbers(builder, "chance_percent", CHANCES, "percent", 0, 100, 10);
        // The protection window is measured in server ticks and bounded to 1 through 40, so it can
        // never be turned off by setting it to zero.
        this.accidentalBreakProtectionTicks = ConfigValues.number(builder, "accidental_break_protection_ticks", DEFAULT.accidentalBreakProtectionTicks(), "server ticks", 1, 40);
        builder.pop();
    }

    /**
     * Each chance read back is rewrapped as a ChancePercent in list order, so the number of
     * replant ranks follows the length of the stored list.
     */
    public ReplantRoad.Tuning read() {
        return new ReplantRoad.Tuning(
                ConfigValues.decimals(this.chancePercent, CHANCES, 0, 100, "farming.skills.replant.chance_percent").stream().map(ChancePercent::new).toList(),
                ConfigValues.integer(this.accidentalBreakProtectionTicks, 1, 40, "farming.skills.replant.accidental_break_protection_ticks")
        );
    }
}
