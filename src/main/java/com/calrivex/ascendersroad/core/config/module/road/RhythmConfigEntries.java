/*
 * Registers the Rhythm road entries under a section named by the caller and rebuilds a
 * RhythmRoad.Tuning from them. The constructor stores the caller's key path and adds four
 * five-entry lists, seeded from RhythmRoad.Tuning.defaults(). read() fetches each list within the
 * same bounds and reports problems under that stored path. It then builds exactly five rhythm
 * ranks by index alongside a speed list mapped one to one.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * As in ConnectedWorkConfigEntries, the section name and the key path come from the caller, so this
 * class can be pushed under whichever section the caller chooses.
 */
public final class RhythmConfigEntries {
    private static final RhythmRoad.Tuning DEFAULT = RhythmRoad.Tuning.defaults();
    private static final List<Double> SPEED_DEFAULTS = DEFAULT.speedDeltas().stream().map(BonusPercent::value).toList();
    private static final List<Double> DURATION_DEFAULTS = DEFAULT.rhythmRanks().stream().map(rank -> rank.duration().value()).toList();
    private static final List<Integer> HASTE_DEFAULTS = DEFAULT.rhythmRanks().stream().map(RhythmRoad.RhythmRank::baseHasteLevel).toList();
    private static final List<Integer> THRESHOLD_DEFAULTS = DEFAULT.rhythmRanks().stream().map(RhythmRoad.RhythmRank::hasteThreeThreshold).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> speeds;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> durations;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> hasteLevels;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> hasteThreeThresholds;
    /**
     * Holds the dotted key path used only for messages in read(); since the section is chosen by
     * the caller, the path cannot be hardcoded as in the other entry classes.
     */
    private final String path;

    public RhythmConfigEntries(ModConfigSpec.Builder builder, String section, String path) {
        this.path = path;
        // The comment is attached to the pushed section, so it describes the whole block in the
        // generated config.
        builder.comment("Numeric tuning for the implemented Rhythm road.").push(section);
        this.speeds = ConfigValues.numbers(builder, "speed_bonus_percent", SPEED_DEFAULTS, "percent added at each Speed node", 0, 1000, 5);
        this.durations = ConfigValues.numbers(builder, "rhythm_duration_seconds", DURATION_DEFAULTS, "seconds", 0, 3600, 5);
        // Base haste is limited to levels 1 and 2; level 3 is reached only through the threshold
        // entry below.
        this.hasteLevels = ConfigValues.numbers(builder, "rhythm_base_haste_level", HASTE_DEFAULTS, "effect level", 1, 2, 5);
        // A threshold of 0 means haste 3 is unavailable at that rank, so the lower bound is 0
        // while other counts start at 1.
        this.hasteThreeThresholds = ConfigValues.numbers(builder, "rhythm_haste_3_threshold", THRESHOLD_DEFAULTS, "blocks; 0 means unavailable", 0, 10000, 5);
        builder.pop();
    }

    /**
     * Unlike the speed list, the rank count is fixed at five by IntStream.range(0, 5) rather than
     * taken from any list's size. Each of the duration, haste and threshold lists therefore needs
     * at least five entries, or get(index) throws. Entries beyond the fifth are ignored.
     */
    public RhythmRoad.Tuning read() {
        List<Double> speedValues = ConfigValues.decimals(this.speeds, SPEED_DEFAULTS, 0, 1000, this.path + ".speed_bonus_percent");
        List<Double> durationValues = ConfigValues.decimals(this.durations, DURATION_DEFAULTS, 0, 3600, this.path + ".rhythm_duration_seconds");
        List<Integer> hasteValues = ConfigValues.integers(this.hasteLevels, HASTE_DEFAULTS, 1, 2, this.path + ".rhythm_base_haste_level");
        List<Integer> thresholds = ConfigValues.integers(this.hasteThreeThresholds, THRESHOLD_DEFAULTS, 0, 10000, this.path + ".rhythm_haste_3_threshold");
        // For index 2, the rank is RhythmRank(Seconds(durationValues[2]), hasteValues[2],
        // thresholds[2]); every speed value becomes its own BonusPercent, whatever the length of
        // its list.
        return new RhythmRoad.Tuning(
                speedValues.stream().map(BonusPercent::new).toList(),
                java.util.stream.IntStream.range(0, 5)
                        .mapToObj(index -> new RhythmRoad.RhythmRank(
                                new Seconds(durationValues.get(index)),
                                hasteValues.get(index),
                                thresholds.get(index)
                        ))
                        .toList()
        );
    }
}
