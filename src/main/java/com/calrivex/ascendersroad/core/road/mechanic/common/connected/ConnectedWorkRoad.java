/*
 * Turns a player's owned rank on one road into connected-work bonuses and the text that describes
 * them, using a ten-entry tuning table indexed by rank. The mechanics definition puts every node
 * on a single replacing line, so each rank's entry stands alone and is never summed with lower
 * ranks. resolve, describeNode and summarize all read the owned rank through RoadRanks and take
 * the matching entry from whatever the tuning provider currently returns.
 */
package com.calrivex.ascendersroad.core.road.mechanic.common.connected;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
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
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ConnectedWorkRoad implements RoadMechanicsModule {
    private static final RoadLineId CONNECTED_WORK = new RoadLineId("connected_work");

    /**
     * Used both to look up the player's owned rank and to build the translation keys for node
     * descriptions.
     */
    private final ResourceLocation roadId;
    private final RoadMechanicsDefinition definition;
    /**
     * Read through current() on every call instead of being captured once, so resolve and the
     * descriptions always reflect the provider's present ranks.
     */
    private final ConfigProvider<Tuning> tuning;

    /**
     * One rank's values; only extraBlocks is checked, and it must not be negative.
     */
    public record Rank(int extraBlocks, boolean collectsDrops, ReductionPercent hungerReduction) {
        public Rank {
            if (extraBlocks < 0) throw new IllegalArgumentException("Extra block count must be non-negative");
        }
    }

    public record Tuning(List<Rank> ranks) {
        public Tuning {
            // The list is copied before the size check, so the check applies to the stored list
            // and later changes to the caller's list cannot alter it.
            ranks = List.copyOf(ranks);
            if (ranks.size() != 10) throw new IllegalArgumentException("Connected-work roads require ten ranks");
        }

        /**
         * Each default extra-block count is the sum of the two before it (1, 2, 3, 5, 8, 13 ...);
         * drop collection starts at rank 6, and hunger reduction appears only at ranks 9 (25) and
         * 10 (50).
         */
        public static Tuning defaults() {
            return new Tuning(List.of(
                rank(1), rank(2), rank(3), rank(5), rank(8),
                new Rank(13, true, ReductionPercent.ZERO),
                new Rank(21, true, ReductionPercent.ZERO),
                new Rank(34, true, ReductionPercent.ZERO),
                new Rank(55, true, new ReductionPercent(25)),
                new Rank(89, true, new ReductionPercent(50))));
        }

        private static Rank rank(int extras) {
            return new Rank(extras, false, ReductionPercent.ZERO);
        }
    }

    /**
     * NONE, with rank 0 and no bonuses, is what a player who owns no node on this road receives.
     */
    public record Bonuses(int rank, int extraBlocks, boolean collectsDrops, ReductionPercent hungerReduction) {
        public static final Bonuses NONE = new Bonuses(0, 0, false, ReductionPercent.ZERO);
    }

    public ConnectedWorkRoad(ResourceLocation roadId, Tuning tuning) {
        this(roadId, () -> tuning);
    }

    public ConnectedWorkRoad(ResourceLocation roadId, ConfigProvider<Tuning> tuning) {
        this.roadId = roadId;
        this.tuning = tuning;
        // Every node shares the CONNECTED_WORK line and uses REPLACING, so owning a higher node
        // supersedes the lower ones rather than adding to them.
        definition = new RoadMechanicsDefinition(roadId, IntStream.rangeClosed(1, RoadDefinition.NODES_PER_ROAD)
            .mapToObj(rank -> new RoadNodeMechanic(rank, CONNECTED_WORK, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE))
            .toList());
    }

    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, roadId);
        if (owned <= 0) return Bonuses.NONE;
        // Ranks are 1-based, so owned rank 4 reads get(3); with the defaults that gives 5 extra
        // blocks, no drop collection and zero hunger reduction.
        Rank rank = tuning.current().ranks().get(owned - 1);
        return new Bonuses(owned, rank.extraBlocks(), rank.collectsDrops(), rank.hungerReduction());
    }

    @Override public ResourceLocation roadId() { return roadId; }
    @Override public RoadMechanicsDefinition definition() { return definition; }

    @Override
    public Component describeNode(int nodeIndex) {
        // The translation receives the extra-block count first and the formatted hunger reduction
        // second.
        Rank rank = tuning.current().ranks().get(nodeIndex - 1);
        return Component.translatable(RoadTextKeys.description(roadId, nodeIndex), rank.extraBlocks(), RoadValueFormatter.reduction(rank.hungerReduction()));
    }

    @Override public Component describeShortNode(int nodeIndex) { return Component.translatable(RoadTextKeys.shortDescription(roadId, nodeIndex)); }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, roadId);
        // Because the line replaces, only the highest owned node is described; a player without a
        // rank gets an empty list.
        return owned > 0 ? List.of(describeNode(owned)) : List.of();
    }
}
