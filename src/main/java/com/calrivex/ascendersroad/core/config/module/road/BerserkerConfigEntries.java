/*
 * Declares the berserker section of a NeoForge config spec and rebuilds a BerserkerRoad.Tuning
 * from it. Per-rank defaults are flattened from BerserkerRoad.Tuning.defaults() into number lists.
 * The Last Stand and shield values are single numbers rather than lists. The constructor registers
 * six list entries and four scalar entries under a "berserker" group. read() reads them back
 * through ConfigValues and zips the parallel lists by index into Fury, Bloodletting and Momentum
 * ranks, then adds the Last Stand record and the shield penalty.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPoints;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class BerserkerConfigEntries
{
	private static final BerserkerRoad.Tuning DEFAULT = BerserkerRoad.Tuning.defaults();

	/**
	 * Bloodletting and Momentum each store several fields per rank, so they are split into
	 * parallel lists that share rank indexes.
	 */
	private static final List<Double> FURY = DEFAULT.fury().stream().map(rank -> rank.meleeDamage().value()).toList();
	private static final List<Double> BLOOD_PERCENT = DEFAULT.bloodletting().stream()
			.map(rank -> rank.victimHealthHealing().value()).toList();
	private static final List<Double> BLOOD_CAP = DEFAULT.bloodletting().stream()
			.map(rank -> rank.maximumHealing().value()).toList();
	private static final List<Double> MOMENTUM_DAMAGE = DEFAULT.momentum().stream()
			.map(rank -> rank.criticalDamagePerStack().value()).toList();
	private static final List<Double> MOMENTUM_DURATION = DEFAULT.momentum().stream()
			.map(rank -> rank.duration().value()).toList();
	private static final List<Integer> MOMENTUM_STACKS = DEFAULT.momentum().stream()
			.map(BerserkerRoad.MomentumRank::maximumStacks).toList();
	private final ModConfigSpec.ConfigValue<List<? extends Number>> furyDamage;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> bloodPercent;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> bloodCap;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> momentumDamage;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> momentumDuration;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> momentumStacks;
	/**
	 * These four are plain numbers because Last Stand and the shield penalty have no ranks.
	 */
	private final ModConfigSpec.ConfigValue<Number> lastStandThreshold;
	private final ModConfigSpec.ConfigValue<Number> lastStandDamage;
	private final ModConfigSpec.ConfigValue<Number> lastStandAttackSpeed;
	private final ModConfigSpec.ConfigValue<Number> shieldPenalty;

	public BerserkerConfigEntries(final ModConfigSpec.Builder builder)
	{
		builder.push("berserker");
		// The rank counts here are literals: 4 for Fury, 3 for Bloodletting and 2 for Momentum,
		// not the default lists' sizes. They have to agree with the defaults' lengths.
		furyDamage = ConfigValues.numbers(builder, "fury_melee_damage_percent", FURY, "percent",
				0, 1_000, 4);
		bloodPercent = ConfigValues.numbers(builder, "bloodletting_victim_health_percent", BLOOD_PERCENT, "percent",
				0, 100, 3);
		// This cap is in health points rather than percent, which is why it allows up to
		// 1_000_000.
		bloodCap = ConfigValues.numbers(builder, "bloodletting_maximum_health", BLOOD_CAP, "Minecraft health points",
				0, 1_000_000, 3);
		momentumDamage = ConfigValues.numbers(builder, "momentum_critical_damage_per_stack_percent", MOMENTUM_DAMAGE,
				"percent", 0, 1_000, 2);
		momentumDuration = ConfigValues.numbers(builder, "momentum_duration_seconds", MOMENTUM_DURATION, "seconds",
				0, 86_400, 2);
		// The lower bound is 1, not 0, so every Momentum rank allows at least one stack.
		momentumStacks = ConfigValues.numbers(builder, "momentum_maximum_stacks", MOMENTUM_STACKS, "stacks",
				1, 100, 2);
		lastStandThreshold = ConfigValues.number(builder, "last_stand_health_threshold_percent",
				DEFAULT.lastStand().healthThreshold().value(), "percent", 0, 100);
		lastStandDamage = ConfigValues.number(builder, "last_stand_melee_damage_percent",
				DEFAULT.lastStand().meleeDamage().value(), "percent", 0, 1_000);
		lastStandAttackSpeed = ConfigValues.number(builder, "last_stand_attack_speed_percent",
				DEFAULT.lastStand().attackSpeed().value(), "percent", 0, 1_000);
		shieldPenalty = ConfigValues.number(builder, "shield_penalty_percent",
				DEFAULT.shieldPenalty().value(), "percent", 0, 100);
		builder.pop();
	}

	public BerserkerRoad.Tuning read()
	{
		// Decimal lists go through the private helper, which adds the "combat.skills.berserker."
		// prefix to each short key.
		final List<Double> fury = decimals(furyDamage, FURY, 0.0D, 1_000.0D, "fury_melee_damage_percent");
		final List<Double> bloodPercents = decimals(bloodPercent, BLOOD_PERCENT, 0.0D, 100.0D,
				"bloodletting_victim_health_percent");
		final List<Double> bloodCaps = decimals(bloodCap, BLOOD_CAP, 0.0D, 1_000_000.0D,
				"bloodletting_maximum_health");
		final List<Double> momentumDamageValues = decimals(momentumDamage, MOMENTUM_DAMAGE, 0.0D, 1_000.0D,
				"momentum_critical_damage_per_stack_percent");
		final List<Double> momentumDurationValues = decimals(momentumDuration, MOMENTUM_DURATION, 0.0D, 86_400.0D,
				"momentum_duration_seconds");
		// Integer lists have no helper, so this call spells out the full dotted key itself.
		final List<Integer> momentumStackValues = ConfigValues.integers(momentumStacks, MOMENTUM_STACKS, 1, 100,
				"combat.skills.berserker.momentum_maximum_stacks");
		return new BerserkerRoad.Tuning(
				fury.stream().map(value -> new BerserkerRoad.FuryRank(new BonusPercent(value))).toList(),
				IntStream.range(0, bloodPercents.size())
						.mapToObj(index -> new BerserkerRoad.BloodlettingRank(
								new HealthPercent(bloodPercents.get(index)), new HealthPoints(bloodCaps.get(index))))
						.toList(),
				IntStream.range(0, momentumDamageValues.size())
						.mapToObj(index -> new BerserkerRoad.MomentumRank(
								new BonusPercent(momentumDamageValues.get(index)),
								new Seconds(momentumDurationValues.get(index)),
								momentumStackValues.get(index)))
						.toList(),
				new BerserkerRoad.LastStand(
						new HealthPercent(ConfigValues.decimal(lastStandThreshold, 0.0D, 100.0D,
								"combat.skills.berserker.last_stand_health_threshold_percent")),
						new BonusPercent(ConfigValues.decimal(lastStandDamage, 0.0D, 1_000.0D,
								"combat.skills.berserker.last_stand_melee_damage_percent")),
						new BonusPercent(ConfigValues.decimal(lastStandAttackSpeed, 0.0D, 1_000.0D,
								"combat.skills.berserker.last_stand_attack_speed_percent"))),
				new ReductionPercent(ConfigValues.decimal(shieldPenalty, 0.0D, 100.0D,
						"combat.skills.berserker.shield_penalty_percent")));
	}

	/**
	 * Builds the full key from the short one. For example, "fury_melee_damage_percent" becomes
	 * "combat.skills.berserker.fury_melee_damage_percent" before it is passed to
	 * ConfigValues.decimals.
	 */
	private static List<Double> decimals(
			final ModConfigSpec.ConfigValue<List<? extends Number>> entry,
			final List<Double> defaults,
			final double minimum,
			final double maximum,
			final String key)
	{
		return ConfigValues.decimals(entry, defaults, minimum, maximum, "combat.skills.berserker." + key);
	}
}
