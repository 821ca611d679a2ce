/*
 * Builds the "combat" section and reads it back into a CombatHookRoad.Tuning. Barbed hook and
 * angler's mark numbers are per-rank lists, while boss pull, hook debuff duration and mark
 * duration are single values. read() rebuilds each barbed rank from two configured lists plus the
 * debuff sets of the default rank at the same index. Those debuff fields therefore stay fixed
 * whatever the config holds.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.combat.CombatHookRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configurable values for {@link CombatHookRoad}. */
public final class FishingCombatConfigEntries {

    private static final CombatHookRoad.Tuning DEFAULT = CombatHookRoad.Tuning.defaults();
    /**
     * Pull force and hit damage both come from the barbed hook ranks, so the two lists describe
     * the same ranks and are recombined by index in read().
     */
    private static final List<Double> PULL = DEFAULT.barbedHook().stream()
            .map(rank -> rank.pullForce().value()).toList();
    private static final List<Double> HIT_DAMAGE = DEFAULT.barbedHook().stream()
            .map(rank -> rank.hitDamage().value()).toList();
    private static final List<Double> MARK = DEFAULT.anglerMark().stream()
            .map(rank -> rank.damageBonus().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> pullForce;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> hitDamage;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> markBonus;
    private final ModConfigSpec.ConfigValue<Number> bossPullEffectiveness;
    private final ModConfigSpec.ConfigValue<Number> debuffDurationSeconds;
    private final ModConfigSpec.ConfigValue<Number> markDurationSeconds;

    public FishingCombatConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("combat");
        this.pullForce = ConfigValues.numbers(builder, "barbed_hook_pull_force_percent", PULL,
                "percent", 0, 1000, PULL.size());
        this.hitDamage = ConfigValues.numbers(builder, "barbed_hook_hit_damage_percent", HIT_DAMAGE,
                "percent of attack damage", 0, 100, HIT_DAMAGE.size());
        this.markBonus = ConfigValues.numbers(builder, "anglers_mark_damage_bonus_percent", MARK,
                "percent", 0, 1000, MARK.size());
        // The single values are registered from the default tuning's unwrapped numbers. Both
        // durations are in seconds and may run from 0 to 600.
        this.bossPullEffectiveness = ConfigValues.number(builder, "boss_pull_effectiveness_percent",
                DEFAULT.bossPullEffectiveness().value(), "percent of pull bosses receive", 0, 100);
        this.debuffDurationSeconds = ConfigValues.number(builder, "hook_debuff_duration_seconds",
                DEFAULT.debuffDuration().value(), "seconds", 0, 600);
        this.markDurationSeconds = ConfigValues.number(builder, "anglers_mark_duration_seconds",
                DEFAULT.markDuration().value(), "seconds", 0, 600);
        builder.pop();
    }

    public CombatHookRoad.Tuning read() {
        String basePath = "fishing.skills.combat.";
        List<Double> pull = ConfigValues.decimals(pullForce, PULL, 0, 1000,
                basePath + "barbed_hook_pull_force_percent");
        List<Double> hit = ConfigValues.decimals(hitDamage, HIT_DAMAGE, 0, 100,
                basePath + "barbed_hook_hit_damage_percent");
        // The rank count comes from PULL, so hit must be at least as long. A rank built at index 1
        // takes pull.get(1), hit.get(1) and the debuffs and boss debuffs of
        // DEFAULT.barbedHook().get(1).
        List<CombatHookRoad.BarbedHookRank> barbed = IntStream.range(0, PULL.size())
                .mapToObj(i -> {
                    CombatHookRoad.BarbedHookRank structure = DEFAULT.barbedHook().get(i);
                    return new CombatHookRoad.BarbedHookRank(new BonusPercent(pull.get(i)),
                            new ChancePercent(hit.get(i)), structure.debuffs(), structure.bossDebuffs());
                }).toList();
        // Mark ranks are counted from MARK and carry only the configured bonus; no fields are
        // copied from the default ranks.
        List<Double> mark = ConfigValues.decimals(markBonus, MARK, 0, 1000,
                basePath + "anglers_mark_damage_bonus_percent");
        List<CombatHookRoad.AnglerMarkRank> angler = IntStream.range(0, MARK.size())
                .mapToObj(i -> new CombatHookRoad.AnglerMarkRank(new BonusPercent(mark.get(i)))).toList();
        // Unlike the list reads, these scalar reads pass no default to decimal, only the bounds
        // and the path, and the bounds must match those used at registration.
        double bossPull = ConfigValues.decimal(bossPullEffectiveness, 0, 100,
                basePath + "boss_pull_effectiveness_percent");
        double debuff = ConfigValues.decimal(debuffDurationSeconds, 0, 600,
                basePath + "hook_debuff_duration_seconds");
        double markDuration = ConfigValues.decimal(markDurationSeconds, 0, 600,
                basePath + "anglers_mark_duration_seconds");
        // Boss pull effectiveness is wrapped as a ChancePercent, and both durations are wrapped as
        // Seconds.
        return new CombatHookRoad.Tuning(
                barbed, angler, new ChancePercent(bossPull), new Seconds(debuff), new Seconds(markDuration));
    }
}
