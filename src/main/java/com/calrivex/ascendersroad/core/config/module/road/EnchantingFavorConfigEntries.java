/*
 * Declares the favor section of a NeoForge config spec and rebuilds a FavorRoad.Tuning from it.
 * The defaults are split into three per-rank lists: Favored Hand chance, Favored Hand roll count,
 * and Reroll cooldown. The constructor registers these under a "favor" group. read() reads them
 * back through ConfigValues and zips chance with rolls by index into FavoredHandRank records. The
 * cooldowns become RerollRank records.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.favor.FavorRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EnchantingFavorConfigEntries
{
	private static final FavorRoad.Tuning DEFAULT = FavorRoad.Tuning.defaults();

	private static final List<Double> FAVORED_CHANCE = DEFAULT.favoredHand().stream()
			.map(rank -> rank.chance().value()).toList();
	/**
	 * The chance and roll lists share rank indexes, so index 0 of each describes the first Favored
	 * Hand rank.
	 */
	private static final List<Integer> FAVORED_ROLLS = DEFAULT.favoredHand().stream()
			.map(FavorRoad.FavoredHandRank::rollCount).toList();
	private static final List<Double> REROLL_COOLDOWN = DEFAULT.reroll().stream()
			.map(rank -> rank.cooldown().value()).toList();
	private final ModConfigSpec.ConfigValue<List<? extends Number>> favoredHandChance;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> favoredHandRolls;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> rerollCooldown;

	public EnchantingFavorConfigEntries(final ModConfigSpec.Builder builder)
	{
		builder.push("favor");
		favoredHandChance = ConfigValues.numbers(builder, "favored_hand_chance_percent", FAVORED_CHANCE,
				"percent (100 = every enchant)", 0, 100, FAVORED_CHANCE.size());
		// The minimum is 1, so a rank always keeps at least one roll. read() uses the same 1–64
		// range.
		favoredHandRolls = ConfigValues.numbers(builder, "favored_hand_roll_count", FAVORED_ROLLS,
				"rolls kept-best (>=1)", 1, 64, FAVORED_ROLLS.size());
		// The ceiling of 86_400 seconds is one day.
		rerollCooldown = ConfigValues.numbers(builder, "reroll_cooldown_seconds", REROLL_COOLDOWN,
				"seconds", 0, 86_400, REROLL_COOLDOWN.size());
		builder.pop();
	}

	public FavorRoad.Tuning read()
	{
		final List<Double> chance = ConfigValues.decimals(favoredHandChance, FAVORED_CHANCE, 0.0D, 100.0D,
				"enchanting.skills.favor.favored_hand_chance_percent");
		final List<Integer> rolls = ConfigValues.integers(favoredHandRolls, FAVORED_ROLLS, 1, 64,
				"enchanting.skills.favor.favored_hand_roll_count");
		// Ranks are zipped over the default count. For i = 0, chance.get(0) and rolls.get(0) form
		// one FavoredHandRank, so both read lists need at least that many entries.
		final List<FavorRoad.FavoredHandRank> favoredHand = IntStream.range(0, FAVORED_CHANCE.size()).mapToObj(i ->
				new FavorRoad.FavoredHandRank(new ChancePercent(chance.get(i)), rolls.get(i))).toList();
		final List<Double> cooldown = ConfigValues.decimals(rerollCooldown, REROLL_COOLDOWN, 0.0D, 86_400.0D,
				"enchanting.skills.favor.reroll_cooldown_seconds");
		// Reroll ranks carry only a cooldown in seconds, so each read value maps directly to one
		// rank.
		final List<FavorRoad.RerollRank> reroll = IntStream.range(0, REROLL_COOLDOWN.size()).mapToObj(i ->
				new FavorRoad.RerollRank(new Seconds(cooldown.get(i)))).toList();
		return new FavorRoad.Tuning(favoredHand, reroll);
	}
}
