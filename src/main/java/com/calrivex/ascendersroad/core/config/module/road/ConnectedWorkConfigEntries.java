/*
 * Registers the extra-block and hunger-reduction lists for a connected-work road and rebuilds a
 * ConnectedWorkRoad.Tuning of ten ranks from them. The section name and the key path are both
 * supplied by the caller, so one class can serve any road that uses this mechanic. The constructor
 * places both entries under that section. read() prefixes the stored path onto each key.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.common.connected.ConnectedWorkRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConnectedWorkConfigEntries
{
	private static final ConnectedWorkRoad.Tuning DEFAULT = ConnectedWorkRoad.Tuning.defaults();

	private static final List<Integer> EXTRA_DEFAULTS = DEFAULT.ranks().stream()
			.map(ConnectedWorkRoad.Rank::extraBlocks).toList();
	private static final List<Double> HUNGER_DEFAULTS = DEFAULT.ranks().stream()
			.map(rank -> rank.hungerReduction().value()).toList();
	/**
	 * This is the dotted prefix for the keys that read() passes to ConfigValues. It is kept
	 * separate from the builder section name.
	 */
	private final String path;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> extraBlocks;
	private final ModConfigSpec.ConfigValue<List<? extends Number>> hungerReduction;

	public ConnectedWorkConfigEntries(final ModConfigSpec.Builder builder, final String section, final String path)
	{
		this.path = path;
		// The comment is attached to the group pushed for this section.
		builder.comment("Numeric tuning for the implemented connected-work road.").push(section);
		extraBlocks = ConfigValues.numbers(builder, "extra_blocks", EXTRA_DEFAULTS,
				"additional blocks", 0, 10_000, 10);
		hungerReduction = ConfigValues.numbers(builder, "hunger_reduction_percent", HUNGER_DEFAULTS,
				"percent", 0, 100, 10);
		builder.pop();
	}

	public ConnectedWorkRoad.Tuning read()
	{
		final List<Integer> blocks = ConfigValues.integers(extraBlocks, EXTRA_DEFAULTS, 0, 10_000,
				path + ".extra_blocks");
		final List<Double> hunger = ConfigValues.decimals(hungerReduction, HUNGER_DEFAULTS, 0.0D, 100.0D,
				path + ".hunger_reduction_percent");
		// The rank count is fixed at 10, matching the size given at registration, so both read
		// lists need ten entries. The boolean is true only when index >= 5: index 4 (the fifth
		// rank) gets false, and index 5 (the sixth rank) gets true.
		return new ConnectedWorkRoad.Tuning(IntStream.range(0, 10).mapToObj(index -> new ConnectedWorkRoad.Rank(
				blocks.get(index), index >= 5, new ReductionPercent(hunger.get(index)))).toList());
	}
}
