/*
 * Registers the occultist tuning entries on a NeoForge config builder and rebuilds an
 * OccultistRoad.Tuning from them. The constructor adds six list entries under an "occultist"
 * section, each seeded from OccultistRoad.Tuning.defaults(). read() reads each list back within
 * the same bounds and combines them by index into hex, affliction and contagion rank records.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class OccultistConfigEntries {
    /**
     * The lists below are projections of this default tuning, used both as registration defaults
     * and as the fallbacks passed to ConfigValues in read().
     */
    private static final OccultistRoad.Tuning DEFAULT = OccultistRoad.Tuning.defaults();
    private static final List<Double> HEX_CHANCE = DEFAULT.hex().stream().map(rank -> rank.chance().value()).toList();
    /**
     * Wither levels, contagion targets and radii are whole numbers, so those lists are integers
     * and are read with ConfigValues.integers.
     */
    private static final List<Integer> HEX_LEVEL = DEFAULT.hex().stream().map(OccultistRoad.HexRank::witherLevel).toList();
    private static final List<Double> HEX_DURATION = DEFAULT.hex().stream().map(rank -> rank.duration().value()).toList();
    private static final List<Double> AFFLICTION_DAMAGE = DEFAULT.affliction().stream().map(rank -> rank.damage().value()).toList();
    private static final List<Integer> CONTAGION_TARGETS = DEFAULT.contagion().stream().map(OccultistRoad.ContagionRank::maximumTargets).toList();
    private static final List<Integer> CONTAGION_RADIUS = DEFAULT.contagion().stream().map(rank -> rank.radius().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> hexChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> hexLevel;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> hexDuration;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> afflictionDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> contagionTargets;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> contagionRadius;

    public OccultistConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("occultist");
        this.hexChance = ConfigValues.numbers(builder, "hex_chance_percent", HEX_CHANCE, "percent", 0, 100, 3);
        // The effect level is bounded to 1 through 255 both here and in read(), so a level of 0 is
        // rejected rather than treated as no effect.
        this.hexLevel = ConfigValues.numbers(builder, "hex_wither_level", HEX_LEVEL, "effect level", 1, 255, 3);
        this.hexDuration = ConfigValues.numbers(builder, "hex_duration_seconds", HEX_DURATION, "seconds", 0, 86400, 3);
        this.afflictionDamage = ConfigValues.numbers(builder, "affliction_damage_percent", AFFLICTION_DAMAGE, "percent", 0, 1000, 3);
        this.contagionTargets = ConfigValues.numbers(builder, "contagion_maximum_targets", CONTAGION_TARGETS, "targets", 1, 100, 4);
        // The radius range of 0 to 64 blocks is repeated in read(); the two bounds must be changed
        // together.
        this.contagionRadius = ConfigValues.numbers(builder, "contagion_radius_blocks", CONTAGION_RADIUS, "blocks", 0, 64, 4);
        builder.pop();
    }

    /**
     * Hex ranks take their count from chances, with levels and durations read at the same index;
     * contagion ranks take their count from targets, with radii read alongside. A partner list
     * shorter than its driving list makes get(index) throw. Affliction ranks map one to one from
     * their own list.
     */
    public OccultistRoad.Tuning read() {
        List<Double> chances = decimals(this.hexChance, HEX_CHANCE, 0, 100, "hex_chance_percent");
        // Integer reads bypass the local helper, so the full "combat.skills.occultist." key is
        // written out here.
        List<Integer> levels = ConfigValues.integers(this.hexLevel, HEX_LEVEL, 1, 255, "combat.skills.occultist.hex_wither_level");
        List<Double> durations = decimals(this.hexDuration, HEX_DURATION, 0, 86400, "hex_duration_seconds");
        List<Double> affliction = decimals(this.afflictionDamage, AFFLICTION_DAMAGE, 0, 1000, "affliction_damage_percent");
        List<Integer> targets = ConfigValues.integers(this.contagionTargets, CONTAGION_TARGETS, 1, 100, "combat.skills.occultist.contagion_maximum_targets");
        List<Integer> radii = ConfigValues.integers(this.contagionRadius, CONTAGION_RADIUS, 0, 64, "combat.skills.occultist.contagion_radius_blocks");
        // For index 0, the hex rank is HexRank(ChancePercent(chances[0]), levels[0],
        // Seconds(durations[0])), and the contagion rank is ContagionRank(targets[0],
        // Blocks(radii[0])).
        return new OccultistRoad.Tuning(
                java.util.stream.IntStream.range(0, chances.size())
                        .mapToObj(index -> new OccultistRoad.HexRank(
                                new ChancePercent(chances.get(index)), levels.get(index), new Seconds(durations.get(index))))
                        .toList(),
                affliction.stream().map(value -> new OccultistRoad.AfflictionRank(new BonusPercent(value))).toList(),
                java.util.stream.IntStream.range(0, targets.size())
                        .mapToObj(index -> new OccultistRoad.ContagionRank(targets.get(index), new Blocks(radii.get(index))))
                        .toList()
        );
    }

    /**
     * Adds the "combat.skills.occultist." prefix so the decimal entries are reported under their
     * full key path.
     */
    private static List<Double> decimals(ModConfigSpec.ConfigValue<List<? extends Number>> entry, List<Double> defaults, double minimum, double maximum, String key) {
        return ConfigValues.decimals(entry, defaults, minimum, maximum, "combat.skills.occultist." + key);
    }
}
