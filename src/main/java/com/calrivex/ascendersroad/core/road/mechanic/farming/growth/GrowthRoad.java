/*
 * Defines the growth farming road, where every node from 1 to RoadDefinition.NODES_PER_ROAD
 * belongs to the single VITAL_SOIL line. Because each node is on that line, a node index equals
 * its line rank and indexes the Vital Soil list directly at index - 1. resolve pairs the owned
 * rank's entry with the scan settings, and summarize describes the highest owned node. Values come
 * from the live config on every call.
 */
package com.calrivex.ascendersroad.core.road.mechanic.farming.growth;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigProvider;
import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.RoadRanks;
import com.calrivex.ascendersroad.core.road.mechanic.DescriptionMode;
import com.calrivex.ascendersroad.core.road.mechanic.RoadLineId;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsDefinition;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsModule;
import com.calrivex.ascendersroad.core.road.mechanic.RoadNodeMechanic;
import com.calrivex.ascendersroad.core.road.mechanic.RoadTextKeys;
import com.calrivex.ascendersroad.core.road.mechanic.StackingMode;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class GrowthRoad implements RoadMechanicsModule {
	private static final ResourceLocation ID = AscendersRoad.id("farming/growth");
	private static final RoadLineId VITAL_SOIL = new RoadLineId("vital_soil");
	/**
	 * MODULE comes after ID and VITAL_SOIL because building its definition calls replacing, which
	 * reads VITAL_SOIL during static initialization.
	 */
	public static final GrowthRoad MODULE = new GrowthRoad();
	private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().farming().growth();

	private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID,
			IntStream.rangeClosed(1, RoadDefinition.NODES_PER_ROAD).mapToObj(GrowthRoad::replacing).toList());

	private GrowthRoad() {}

	public Bonuses resolve(PlayerProgress progress) {
		final int rank = RoadRanks.rank(progress, ID);
		final int vitalSoilRank = definition.ownedLineRank(rank, VITAL_SOIL);
		// Scan settings are returned whatever the rank, even when the Vital Soil entry is null at
		// rank 0.
		return new Bonuses(vitalSoilRank, vitalSoilRank > 0 ? tuning().vitalSoil().get(vitalSoilRank - 1) : null, tuning().scan());
	}

	public Tuning tuning() {
		return TUNING.current();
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
		// This relies on node index equaling Vital Soil rank. It works only while NODES_PER_ROAD
		// is at most the ten ranks Tuning demands.
		final VitalSoilRank rank = tuning().vitalSoil().get(index - 1);
		return Component.translatable(RoadTextKeys.description(ID, index),
				rank.radius().value(),
				RoadValueFormatter.chance(rank.chance()),
				RoadValueFormatter.seconds(rank.interval()));
	}

	@Override
	public Component describeShortNode(int index) {
		return Component.translatable(RoadTextKeys.shortDescription(ID, index));
	}

	@Override
	public List<Component> summarize(PlayerProgress progress) {
		final int rank = RoadRanks.rank(progress, ID);
		// The rank is clamped to NODES_PER_ROAD, so a rank above it describes the last node
		// instead of indexing past the list. A rank of 0 or less gives an empty list.
		return rank > 0 ? List.of(describeNode(Math.min(rank, RoadDefinition.NODES_PER_ROAD))) : List.of();
	}

	private static RoadNodeMechanic replacing(int index) {
		return new RoadNodeMechanic(index, VITAL_SOIL, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
	}

	public record Tuning(List<VitalSoilRank> vitalSoil, ScanSettings scan) {
        public Tuning {
			vitalSoil = List.copyOf(vitalSoil);
			// Ten ranks are required so that describeNode and resolve never index past the list
			// for node indexes up to ten.
			if (vitalSoil.size() != 10) {
				throw new IllegalArgumentException("Growth requires exactly ten Vital Soil ranks");
            }
		}

		public static Tuning defaults() {
			// By default the chance rises from 15 to 75 over the first four ranks, and the
			// interval halves from 30 to 15 seconds at rank 5. From rank 6 on, the radius grows by
			// 2 per rank (7 to 15) and advancedPlants turns on.
			return new Tuning(List.of(
					rank(15.0D, 30.0D, 5, false),
					rank(30.0D, 30.0D, 5, false),
					rank(60.0D, 30.0D, 5, false),
					rank(75.0D, 30.0D, 5, false),
					rank(75.0D, 15.0D, 5, false),
					rank(75.0D, 15.0D, 7, true),
					rank(75.0D, 15.0D, 9, true),
					rank(75.0D, 15.0D, 11, true),
					rank(75.0D, 15.0D, 13, true),
					rank(75.0D, 15.0D, 15, true)),
					new ScanSettings(new Blocks(3), 128, new Seconds(15.0D)));
        }

        /**
         * The arguments are in the same order as the VitalSoilRank components, so each default row
         * reads as chance, interval, radius, advanced flag.
         */
        private static VitalSoilRank rank(
                final double chance,
                final double interval,
                final int radius,
                final boolean advancedPlants) {
            return new VitalSoilRank(
                    new ChancePercent(chance),
                    new Seconds(interval),
                    new Blocks(radius),
                    advancedPlants);
        }
    }

	public record Bonuses(int vitalSoilRank, VitalSoilRank vitalSoil, ScanSettings scan) {
	}

	public record ScanSettings(Blocks verticalRange, int checksPerTick, Seconds targetGrowthCooldown) {
		public ScanSettings {
			// At least one check per tick is required; zero or negative values are rejected when
			// the settings are built.
			if (checksPerTick < 1) {
				throw new IllegalArgumentException("Growth scan checks per tick must be positive");
			}
		}
	}

	public record VitalSoilRank(ChancePercent chance, Seconds interval, Blocks radius,
			boolean advancedPlants) {
	}
}
