/*
 * Declares the artificer section of a NeoForge config spec and rebuilds an ArtificerRoad.Tuning
 * from it. Each of the three rank lists (Reinforced, Sturdy, Practiced) is an independent
 * single-value list taken from ArtificerRoad.Tuning.defaults(). The constructor registers these
 * under an "artificer" group. read() reads each list through ConfigValues and wraps every value in
 * its rank record.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer.ArtificerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EnchantingArtificerConfigEntries
{
	private static final ArtificerRoad.Tuning DEFAULT = ArtificerRoad.Tuning.defaults();

	/**
	 * Each list holds one value per rank, in rank order.
	 */
	private static final List<Double> REINFORCED = DEFAULT.reinforced().stream()
			.map(rank -> rank.repairBonus().value()).toList();
	private static final List<Double> STURDY = DEFAULT.sturdy().stream()
			.map(rank -> rank.saveChance().value()).toList();
	private static final List<Double> PRACTICED = DEFAULT.practiced().stream()
			.map(rank -> rank.reduction().value()).toList();
	private final ModConfigSpec.ConfigValue<List<? extends Number>> reinforced;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> sturdy;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> practiced;

	public EnchantingArtificerConfigEntries(final ModConfigSpec.Builder builder)
	{
		builder.push("artificer");
		// The unit text shown with each entry also states what the number means. The repair bonus
		// may go up to 1_000 percent, while the two other entries stop at 100.
		reinforced = ConfigValues.numbers(builder, "reinforced_repair_bonus_percent", REINFORCED,
				"percent extra durability restored by anvil repairs", 0, 1_000, REINFORCED.size());
		sturdy = ConfigValues.numbers(builder, "sturdy_no_degrade_chance_percent", STURDY,
				"percent chance the anvil does not degrade", 0, 100, STURDY.size());
		practiced = ConfigValues.numbers(builder, "practiced_prior_work_reduction_percent", PRACTICED,
				"percent prior-work penalty reduction", 0, 100, PRACTICED.size());
		builder.pop();
	}

	public ArtificerRoad.Tuning read()
	{
		// The bounds here must match those given at registration. The key carries the full dotted
		// path, in the same way as the other road sections.
		final List<Double> rein = ConfigValues.decimals(reinforced, REINFORCED, 0.0D, 1_000.0D,
				"enchanting.skills.artificer.reinforced_repair_bonus_percent");
		// Ranks are built over the default rank count, not over the length of the list that was
		// read. A list read with fewer entries than the defaults would make get(i) throw.
		final List<ArtificerRoad.ReinforcedRank> reinRanks = IntStream.range(0, REINFORCED.size()).mapToObj(
				i -> new ArtificerRoad.ReinforcedRank(new BonusPercent(rein.get(i)))).toList();
		final List<Double> stu = ConfigValues.decimals(sturdy, STURDY, 0.0D, 100.0D,
				"enchanting.skills.artificer.sturdy_no_degrade_chance_percent");
		final List<ArtificerRoad.SturdyRank> sturdyRanks = IntStream.range(0, STURDY.size()).mapToObj(
				i -> new ArtificerRoad.SturdyRank(new ChancePercent(stu.get(i)))).toList();
		final List<Double> prac = ConfigValues.decimals(practiced, PRACTICED, 0.0D, 100.0D,
				"enchanting.skills.artificer.practiced_prior_work_reduction_percent");
		final List<ArtificerRoad.PracticedRank> pracRanks = IntStream.range(0, PRACTICED.size()).mapToObj(
				i -> new ArtificerRoad.PracticedRank(new ReductionPercent(prac.get(i)))).toList();
		return new ArtificerRoad.Tuning(reinRanks, sturdyRanks, pracRanks);
	}
}
