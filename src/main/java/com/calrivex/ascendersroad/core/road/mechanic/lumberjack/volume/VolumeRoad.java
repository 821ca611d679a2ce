/*
 * Builds the lumberjack volume road as a single Double Chop line that covers every node of the
 * road. The player's road rank indexes directly into a ten-entry tuning list, giving a drop chance
 * and counts of bonus logs and sticks. resolve, describeNode and summarize all read that list from
 * the live config on every call.
 */
package com.calrivex.ascendersroad.core.road.mechanic.lumberjack.volume;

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

public final class VolumeRoad implements RoadMechanicsModule {

    private static final ResourceLocation ID = AscendersRoad.id("lumberjack/volume");
    private static final RoadLineId DOUBLE_CHOP = new RoadLineId("double_chop");
    public static final VolumeRoad MODULE = new VolumeRoad();
    private static final ConfigProvider<Tuning> TUNING =
        () -> ConfigCoordinator.current().lumberjack().volume();

    /**
     * Every node belongs to DOUBLE_CHOP, so the road rank and the line rank are the same number.
     * Tuning requires exactly ten ranks, so the two agree only while NODES_PER_ROAD is ten.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID,
        IntStream.rangeClosed(1, RoadDefinition.NODES_PER_ROAD)
            .mapToObj(index -> new RoadNodeMechanic(index, DOUBLE_CHOP,
                StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE))
            .toList());

    private VolumeRoad() {
    }

    public Bonuses resolve(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        // An unowned road returns the shared NONE value instead of indexing the list with -1.
        if (rank <= 0) {
            return Bonuses.NONE;
        }
        // With the defaults, rank 3 reads index 2, which gives a 15% chance, 2 bonus logs and 0
        // sticks.
        Rank values = tuning().ranks().get(rank - 1);
        return new Bonuses(rank, values.chance(), values.bonusLogs(), values.bonusSticks());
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
        // The node index doubles as the rank here, because each node is the next rank of the one
        // line.
        Rank rank = tuning().ranks().get(nodeIndex - 1);
        return Component.translatable(RoadTextKeys.description(ID, nodeIndex),
            RoadValueFormatter.chance(rank.chance()), rank.bonusLogs(), rank.bonusSticks());
    }

    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        // Only the current rank is described, because each replacing node supersedes the ones
        // below it.
        return rank > 0 ? List.of(describeNode(rank)) : List.of();
    }

    public record Rank(ChancePercent chance, int bonusLogs, int bonusSticks) {
        public Rank {
            // Zero is allowed and used: the default ranks 1-5 give no sticks.
            if (bonusLogs < 0 || bonusSticks < 0) {
                throw new IllegalArgumentException("Double Chop drops must be non-negative");
            }
        }
    }

    public record Tuning(List<Rank> ranks) {
        public Tuning {
            // The list is copied so the caller cannot change the ranks afterwards, and the size is
            // checked on the copy.
            ranks = List.copyOf(ranks);
            if (ranks.size() != 10) {
                throw new IllegalArgumentException("Double Chop requires ten ranks");
            }
        }

        public static Tuning defaults() {
            // By default the chance rises 5% per rank from 5% to 50%, logs rise from 1 to 4, and
            // sticks appear from rank 6, growing from 2 to 6.
            return new Tuning(List.of(
                rank(5, 1, 0), rank(10, 1, 0), rank(15, 2, 0), rank(20, 2, 0), rank(25, 3, 0),
                rank(30, 3, 2), rank(35, 3, 3), rank(40, 3, 4), rank(45, 3, 5), rank(50, 4, 6)));
        }

        private static Rank rank(double chance, int logs, int sticks) {
            return new Rank(new ChancePercent(chance), logs, sticks);
        }
    }

    public record Bonuses(int rank, ChancePercent chance, int bonusLogs, int bonusSticks) {
        /**
         * NONE stands for an unowned road, with rank 0, a zero chance and no extra drops, so
         * callers never receive null.
         */
        public static final Bonuses NONE = new Bonuses(0, ChancePercent.ZERO, 0, 0);
    }
}
