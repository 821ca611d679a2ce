/*
 * Defines the ten-node alchemy farming road, where each node belongs to one of three lines and
 * each line reads its per-rank values from the live farming config. resolve turns a player's road
 * rank into the owned rank of every line and picks the matching tuning entry, while describeNode
 * and summarize build translatable text from the same entries. Tuning is fetched through the
 * provider on every call, so config reloads show up without rebuilding the singleton. The node
 * plan and the Tuning list sizes must stay in step: three, five and two entries.
 */
package com.calrivex.ascendersroad.core.road.mechanic.farming.alchemy;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigProvider;
import com.calrivex.ascendersroad.core.road.RoadRanks;
import com.calrivex.ascendersroad.core.road.mechanic.DescriptionMode;
import com.calrivex.ascendersroad.core.road.mechanic.RoadLineId;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsDefinition;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsModule;
import com.calrivex.ascendersroad.core.road.mechanic.RoadNodeMechanic;
import com.calrivex.ascendersroad.core.road.mechanic.RoadTextKeys;
import com.calrivex.ascendersroad.core.road.mechanic.StackingMode;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class AlchemyRoad implements RoadMechanicsModule {
	private static final ResourceLocation ID = AscendersRoad.id("farming/alchemy");
	/**
	 * These ids and ID are declared above MODULE on purpose: static fields initialize in source
	 * order, and building MODULE runs the definition initializer, which reads them, so moving
	 * MODULE higher would build nodes with null ids.
	 */
	private static final RoadLineId FUNGTUNATE = new RoadLineId("fungtunate");
	private static final RoadLineId LASTING_BREW = new RoadLineId("lasting_brew");
	private static final RoadLineId SECOND_SIP = new RoadLineId("second_sip");
	public static final AlchemyRoad MODULE = new AlchemyRoad();
	private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().farming().alchemy();

	/**
	 * FUNGTUNATE sits on nodes 1, 2 and 6, LASTING_BREW on 3, 4, 5, 9 and 10, and SECOND_SIP on 7
	 * and 8. Those counts (3, 5, 2) are exactly what the Tuning constructor enforces.
	 */
	private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID,
			List.of(replacing(1, FUNGTUNATE), replacing(2, FUNGTUNATE),
					replacing(3, LASTING_BREW), replacing(4, LASTING_BREW),
					replacing(5, LASTING_BREW), replacing(6, FUNGTUNATE),
					replacing(7, SECOND_SIP), replacing(8, SECOND_SIP),
					replacing(9, LASTING_BREW), replacing(10, LASTING_BREW)));

	private AlchemyRoad() {
	}

	/**
	 * A line whose owned rank is 0 gets a null entry, so callers must check the rank or the entry
	 * for null. A positive rank is one-based and indexes the line's list at rank - 1.
	 */
	public Bonuses resolve(PlayerProgress progress) {
		final int rank = RoadRanks.rank(progress, ID);
		final int fungtunateRank = definition.ownedLineRank(rank, FUNGTUNATE);
		final int lastingBrewRank = definition.ownedLineRank(rank, LASTING_BREW);
		final int secondSipRank = definition.ownedLineRank(rank, SECOND_SIP);
		return new Bonuses(fungtunateRank,
				fungtunateRank > 0 ? tuning().fungtunate().get(fungtunateRank - 1) : null,
				lastingBrewRank,
				lastingBrewRank > 0 ? tuning().lastingBrew().get(lastingBrewRank - 1) : null,
				secondSipRank,
				secondSipRank > 0 ? tuning().secondSip().get(secondSipRank - 1) : null);
	}

	@Override
	public ResourceLocation roadId() {
		return ID;
	}

	@Override
	public RoadMechanicsDefinition definition() {
		return definition;
	}

	@Override
	public Component describeNode(int index) {
		final RoadNodeMechanic node = definition.node(index);
		final int lineRank = definition.lineRankAtNode(index);
		final String key = RoadTextKeys.description(ID, index);
		if (node.line().equals(FUNGTUNATE)) {
			// The first FUNGTUNATE rank's text carries both the formatted chance and the fortune
			// levels. Later ranks pass only the fortune levels, so their translation keys must
			// expect a single argument.
			final FungtunateRank rank = tuning().fungtunate().get(lineRank - 1);
			return lineRank == 1
					? Component.translatable(key, RoadValueFormatter.chance(rank.chance()), rank.fortuneLevels())
					: Component.translatable(key, rank.fortuneLevels());
		}
		if (node.line().equals(LASTING_BREW)) {
			final LastingBrewRank rank = tuning().lastingBrew().get(lineRank - 1);
			return Component.translatable(key, RoadValueFormatter.bonus(rank.duration()));
		}
		// Every node is on one of the three lines, so anything that is neither FUNGTUNATE nor
		// LASTING_BREW is SECOND_SIP.
		final SecondSipRank rank = tuning().secondSip().get(lineRank - 1);
		return Component.translatable(key, RoadValueFormatter.chance(rank.refillChance()));
	}

	private static Tuning tuning() {
		return TUNING.current();
	}

	@Override
	public Component describeShortNode(int index) {
		return Component.translatable(RoadTextKeys.shortDescription(ID, index));
	}

	@Override
	public List<Component> summarize(PlayerProgress progress) {
		final int rank = RoadRanks.rank(progress, ID);
		// A rank of zero or less yields an empty immutable list instead of three absent lines.
		if (rank <= 0) {
			return List.of();
		}
		final List<Component> lines = new ArrayList<>();
		// The call order fixes the order of summary lines. A line with no owned node is skipped,
		// so the list holds zero to three entries.
		addCurrent(lines, rank, FUNGTUNATE);
		addCurrent(lines, rank, LASTING_BREW);
		addCurrent(lines, rank, SECOND_SIP);
		return List.copyOf(lines);
	}

	// Adds the description of the highest owned node of the given line, if any.
	private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
		final int node = definition.highestOwnedNode(owned, line);
		if (node > 0) {
			lines.add(describeNode(node));
		}
	}

	/**
	 * Each node takes REPLACING, and resolve likewise uses only the single entry at a line's rank
	 * rather than summing earlier ones.
	 */
	private static RoadNodeMechanic replacing(int index, RoadLineId line) {
		return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
	}

	public record Tuning(List<FungtunateRank> fungtunate,
			List<LastingBrewRank> lastingBrew,
			List<SecondSipRank> secondSip) {

		/**
		 * List.copyOf makes the lists immutable before the size check; it throws on a null list or
		 * a null element.
		 */
		public Tuning {
			fungtunate = List.copyOf(fungtunate);
			lastingBrew = List.copyOf(lastingBrew);
			secondSip = List.copyOf(secondSip);
			if (fungtunate.size() != 3 || lastingBrew.size() != 5 || secondSip.size() != 2) {
				throw new IllegalArgumentException("Alchemy road rank counts do not match its ten-node plan");
			}
		}

		public static Tuning defaults() {
            return new Tuning(
					List.of(
							new FungtunateRank(new ChancePercent(50.0D), 1),
							new FungtunateRank(new ChancePercent(100.0D), 1),
							new FungtunateRank(new ChancePercent(100.0D), 2)),
					List.of(
							new LastingBrewRank(new BonusPercent(10.0D)),
							new LastingBrewRank(new BonusPercent(15.0D)),
							new LastingBrewRank(new BonusPercent(20.0D)),
							new LastingBrewRank(new BonusPercent(25.0D)),
							new LastingBrewRank(new BonusPercent(30.0D))),
					List.of(
							new SecondSipRank(new ChancePercent(15.0D)),
							new SecondSipRank(new ChancePercent(30.0D))));
		}
	}

	public record Bonuses(int fungtunateRank, FungtunateRank fungtunate, int lastingBrewRank, LastingBrewRank lastingBrew,
			int secondSipRank, SecondSipRank secondSip) {
	}

	/**
	 * Zero fortune levels are accepted; only negative values are rejected.
	 */
	public record FungtunateRank(ChancePercent chance, int fortuneLevels) {
		public FungtunateRank {
			if (fortuneLevels < 0) {
				throw new IllegalArgumentException("Fungtunate Fortune levels must be non-negative");
			}
		}
	}

	public record LastingBrewRank(BonusPercent duration) {
	}

	public record SecondSipRank(ChancePercent refillChance) {
	}
}
