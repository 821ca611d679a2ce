/*
 * Declares the guardian combat config section from `GuardianRoad.Tuning` defaults and maps it back
 * into a `Tuning`. There are four per-rank lists for Warden's Edge, Fortitude and Shield
 * Discipline, plus two Perfect Guard scalars. Every list read goes through a helper that adds the
 * "combat.skills.guardian." prefix to the label. `read` needs the constructor to have built the
 * entries first.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.combat.guardian.GuardianRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class GuardianConfigEntries {

    private static final GuardianRoad.Tuning DEFAULT = GuardianRoad.Tuning.defaults();
    /**
     * Each list is one value per rank in default order. The two shield lists are parallel, with
     * chance and duration sharing an index.
     */
    private static final List<Double> WARDENS_EDGE_DAMAGE = DEFAULT.wardensEdge().stream().map(r -> r.weaponDamage().value()).toList();
    private static final List<Double> FORTITUDE_REDUCTION = DEFAULT.fortitude().stream().map(r -> r.incomingDamage().value()).toList();
    private static final List<Double> SHIELD_STUN_CHANCE = DEFAULT.shieldDiscipline().stream().map(r -> r.stunChance().value()).toList();
    private static final List<Double> SHIELD_STUN_DURATION = DEFAULT.shieldDiscipline().stream().map(r -> r.stunDuration().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> wardensEdgeDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> fortitudeReduction;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> shieldStunChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> shieldStunDuration;
    private final ModConfigSpec.ConfigValue<Number> perfectGuardWindow;
    private final ModConfigSpec.ConfigValue<Number> perfectGuardStunDuration;

    public GuardianConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("guardian");
        // Weapon damage allows up to 1000 percent, while the other percents stop at 100. Each list
        // is declared with a rank count of 3.
        wardensEdgeDamage = ConfigValues.numbers(builder, "wardens_edge_weapon_damage_percent", WARDENS_EDGE_DAMAGE, "percent", 0, 1000, 3);
        fortitudeReduction = ConfigValues.numbers(builder, "fortitude_incoming_damage_reduction_percent", FORTITUDE_REDUCTION, "percent", 0, 100, 3);
        shieldStunChance = ConfigValues.numbers(builder, "shield_discipline_stun_chance_percent", SHIELD_STUN_CHANCE, "percent", 0, 100, 3);
        shieldStunDuration = ConfigValues.numbers(builder, "shield_discipline_stun_duration_seconds", SHIELD_STUN_DURATION, "seconds", 0, 86400, 3);
        perfectGuardWindow = ConfigValues.number(builder, "perfect_guard_window_seconds", DEFAULT.perfectGuard().window().value(), "seconds", 0, 60);
        perfectGuardStunDuration = ConfigValues.number(builder, "perfect_guard_stun_duration_seconds", DEFAULT.perfectGuard().stunDuration().value(), "seconds", 0, 86400);
        builder.pop();
    }

    /**
     * The bounds passed here mirror the constructor's. For example, a Perfect Guard window is read
     * within 0 to 60 seconds, just as it was declared.
     */
    public GuardianRoad.Tuning read() {
        var damage = decimals(wardensEdgeDamage, WARDENS_EDGE_DAMAGE, 0, 1000, "wardens_edge_weapon_damage_percent");
        var reduction = decimals(fortitudeReduction, FORTITUDE_REDUCTION, 0, 100, "fortitude_incoming_damage_reduction_percent");
        var shieldChance = decimals(shieldStunChance, SHIELD_STUN_CHANCE, 0, 100, "shield_discipline_stun_chance_percent");
        var shieldDuration = decimals(shieldStunDuration, SHIELD_STUN_DURATION, 0, 86400, "shield_discipline_stun_duration_seconds");
        double window = ConfigValues.decimal(perfectGuardWindow, 0, 60, "combat.skills.guardian.perfect_guard_window_seconds");
        double perfectDuration = ConfigValues.decimal(perfectGuardStunDuration, 0, 86400, "combat.skills.guardian.perfect_guard_stun_duration_seconds");
        // Warden's Edge and Fortitude get one rank per list entry, so their rank counts follow
        // whatever the read lists contain.
        return new GuardianRoad.Tuning(
            damage.stream().map(value -> new GuardianRoad.WardensEdgeRank(new BonusPercent(value))).toList(),
            reduction.stream().map(value -> new GuardianRoad.FortitudeRank(new ReductionPercent(value))).toList(),
            IntStream.range(0, shieldChance.size()).mapToObj(index -> new GuardianRoad.ShieldDisciplineRank(
                new ChancePercent(shieldChance.get(index)), new Seconds(shieldDuration.get(index)))).toList(),
            new GuardianRoad.PerfectGuard(new Seconds(window), new Seconds(perfectDuration))
        );
    }

    /**
     * Prefixes the short key with the guardian path so the list reads in `read` stay short. The
     * scalar reads build the same path by hand.
     */
    private static List<Double> decimals(ModConfigSpec.ConfigValue<List<? extends Number>> entry, List<Double> defaults,
        double minimum, double maximum, String key) {
        return ConfigValues.decimals(entry, defaults, minimum, maximum, "combat.skills.guardian." + key);
    }
}
