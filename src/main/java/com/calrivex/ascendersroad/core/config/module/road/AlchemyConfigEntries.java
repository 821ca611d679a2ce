/*
 * Declares the alchemy section of a NeoForge config spec and turns the stored values back into an
 * AlchemyRoad.Tuning. The built-in defaults are flattened into per-rank number lists once, when
 * the class loads. The constructor uses those lists to register four list entries inside an
 * "alchemy" group. read() fetches each list through ConfigValues and rebuilds the rank records,
 * working only through the ConfigValue handles the constructor stored.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.farming.alchemy.AlchemyRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AlchemyConfigEntries
{
	/**
	 * The defaults come from the road's own Tuning, so the config file starts from the same rank
	 * values the code uses.
	 */
	private static final AlchemyRoad.Tuning DEFAULT = AlchemyRoad.Tuning.defaults();

	/**
	 * Each list holds one value per rank in rank order. The same index in the chance list and the
	 * levels list belongs to the same Fungtunate rank.
	 */
	private static final List<Double> FUNGTUNATE_CHANCE = DEFAULT.fungtunate().stream()
			.map(rank -> rank.chance().value()).toList();
	private static final List<Integer> FUNGTUNATE_LEVELS = DEFAULT.fungtunate().stream()
			.map(AlchemyRoad.FungtunateRank::fortuneLevels).toList();
	private static final List<Double> LASTING_BREW = DEFAULT.lastingBrew().stream()
			.map(rank -> rank.duration().value()).toList();
	private static final List<Double> SECOND_SIP = DEFAULT.secondSip().stream()
			.map(rank -> rank.refillChance().value()).toList();
	private final ModConfigSpec.ConfigValue<List<? extends Number>> fungtunateChance;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> fungtunateLevels;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> lastingBrewDuration;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> secondSipChance;

	public AlchemyConfigEntries(final ModConfigSpec.Builder builder)
	{
		// Every entry registered below sits under the "alchemy" group until the matching pop().
		builder.push("alchemy");
		// The bounds and the default rank count are handed to ConfigValues. read() repeats the
		// same 0–100 bounds, so a change here needs the matching change there.
		fungtunateChance = ConfigValues.numbers(builder, "fungtunate_chance_percent", FUNGTUNATE_CHANCE,
				"percent", 0, 100, FUNGTUNATE_CHANCE.size());
		fungtunateLevels = ConfigValues.numbers(builder, "fungtunate_fortune_levels", FUNGTUNATE_LEVELS,
				"Fortune levels", 0, 100, FUNGTUNATE_LEVELS.size());
		// Lasting Brew stores a duration bonus rather than a chance, so its ceiling is 100_000
		// instead of 100.
		lastingBrewDuration = ConfigValues.numbers(builder, "lasting_brew_duration_percent", LASTING_BREW,
				"percent", 0, 100_000, LASTING_BREW.size());
		secondSipChance = ConfigValues.numbers(builder, "second_sip_chance_percent", SECOND_SIP,
				"percent", 0, 100, SECOND_SIP.size());
		builder.pop();
	}

	public AlchemyRoad.Tuning read()
	{
		// read() passes the longer dotted key together with the defaults, while the builder
		// registered only the short name inside the group.
		final List<Double> fungtunateChances = ConfigValues.decimals(fungtunateChance, FUNGTUNATE_CHANCE, 0.0D, 100.0D,
				"farming.skills.alchemy.fungtunate_chance_percent");
		final List<Integer> fungtunateLevelsValues = ConfigValues.integers(fungtunateLevels, FUNGTUNATE_LEVELS, 0,
				100, "farming.skills.alchemy.fungtunate_fortune_levels");
		// Ranks are zipped by index over the default rank count. For rank index 1, chance[1] and
		// levels[1] form one FungtunateRank, so both read lists need at least that many entries.
		final List<AlchemyRoad.FungtunateRank> fungtunate = IntStream.range(0, FUNGTUNATE_CHANCE.size())
				.mapToObj(index -> new AlchemyRoad.FungtunateRank(new ChancePercent(fungtunateChances.get(index)),
						fungtunateLevelsValues.get(index)))
				.toList();
		final List<AlchemyRoad.LastingBrewRank> lastingBrew = ConfigValues.decimals(lastingBrewDuration, LASTING_BREW,
				0.0D, 100_000.0D, "farming.skills.alchemy.lasting_brew_duration_percent")
				.stream()
				.map(value -> new AlchemyRoad.LastingBrewRank(new BonusPercent(value)))
				.toList();
		final List<AlchemyRoad.SecondSipRank> secondSip = ConfigValues.decimals(secondSipChance, SECOND_SIP, 0.0D,
				100.0D, "farming.skills.alchemy.second_sip_chance_percent")
				.stream()
				.map(value -> new AlchemyRoad.SecondSipRank(new ChancePercent(value)))
				.toList();
		return new AlchemyRoad.Tuning(fungtunate, lastingBrew, secondSip);
	}
}
