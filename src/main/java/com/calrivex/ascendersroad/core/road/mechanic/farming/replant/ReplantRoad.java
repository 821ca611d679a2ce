/*
 * Exposes a single replant ability whose chance rises with the player's rank on the farming
 * replant road, plus a config-wide accidental-break protection window in ticks. Every node of the
 * road belongs to the REPLANT line, so resolve, describeNode and summarize all index the ten-entry
 * chance list at rank or node minus one, read from the config current at each tuning() call.
 */
package com.calrivex.ascendersroad.core.road.mechanic.farming.replant;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ReplantRoad implements RoadMechanicsModule {
    /**
     * Bounds that Tuning enforces on the protection window; the default of 10 lies inside them.
     */
    public static final int MIN_PROTECTION_TICKS = 1;
    public static final int MAX_PROTECTION_TICKS = 40;
    public static final int DEFAULT_PROTECTION_TICKS = 10;
    private static final ResourceLocation ID = AscendersRoad.id("farming/replant");
    private static final RoadLineId REPLANT = new RoadLineId("replant");
    public static final ReplantRoad MODULE = new ReplantRoad();
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().farming().replant();

    /**
     * One REPLANT node for each road slot from 1 through NODES_PER_ROAD.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID,
            IntStream.rangeClosed(1, RoadDefinition.NODES_PER_ROAD).mapToObj(ReplantRoad::replacing).toList());

    private ReplantRoad() {
    }

    /**
     * Protection ticks are returned even at rank 0, while chance stays null until the line is
     * owned; a replant rank of 3 reads index 2, which is 30 percent under the defaults.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int ownedRank = RoadRanks.rank(progress, ID);
        int replantRank = definition.ownedLineRank(ownedRank, REPLANT);
        return new Bonuses(replantRank,
                replantRank > 0 ? tuning().chances().get(replantRank - 1) : null,
                tuning().accidentalBreakProtectionTicks());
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
    public Component describeNode(int nodeIndex) {
        // nodeIndex must lie from 1 through 10 to match the chance list, with node 1 reading index
        // 0.
        return Component.translatable(RoadTextKeys.description(ID, nodeIndex),
                RoadValueFormatter.chance(tuning().chances().get(nodeIndex - 1)));
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public java.util.List<Component> summarize(PlayerProgress progress) {
        int ownedRank = RoadRanks.rank(progress, ID);
        // The owned rank is clamped to NODES_PER_ROAD so that a larger rank still describes the
        // last node; with defaults, rank 10 or more shows 100 percent.
        return ownedRank > 0 ? java.util.List.of(describeNode(Math.min(ownedRank, RoadDefinition.NODES_PER_ROAD))) : java.util.List.of();
    }

    private static RoadNodeMechanic replacing(int nodeIndex) {
        return new RoadNodeMechanic(nodeIndex, REPLANT, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }

    public record Tuning(List<ChancePercent> chances, int accidentalBreakProtectionTicks) {
        public Tuning {
            // Copied before the size check, so the stored list is unmodifiable and exactly ten
            // long.
            chances = List.copyOf(chances);
            if (chances.size() != 10) {
                throw new IllegalArgumentException("Replant requires exactly ten chance ranks");
            }
            if (accidentalBreakProtectionTicks < MIN_PROTECTION_TICKS
                    || accidentalBreakProtectionTicks > MAX_PROTECTION_TICKS) {
                throw new IllegalArgumentException("Replant accidental-break protection must be 1..40 ticks");
            }
        }

        public static Tuning defaults() {
            // Rank n defaults to n * 10 percent, from 10 at rank 1 to 100 at rank 10.
            return new Tuning(IntStream.rangeClosed(1, 10)
                    .mapToObj(rank -> new ChancePercent(rank * 10))
                    .toList(), DEFAULT_PROTECTION_TICKS);
        }
    }

    /**
     * chance is null when replantRank is zero, while the protection ticks are always set.
     */
    public record Bonuses(int replantRank, ChancePercent chance, int accidentalBreakProtectionTicks) {
    }
}
