/*
 * Maps a player's rank on the fishing nature road to one Amphibious rank and to its node text. All
 * nodes belong to the single Amphibious line and replace one another. Because of that, the owned
 * road rank itself selects the tuning entry at rank - 1 in both resolve and describeNode. Tuning
 * is read from the current config on every access, and summarize shows only the node for the owned
 * rank.
 */
package com.calrivex.ascendersroad.core.road.mechanic.fishing.nature;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class AmphibiousRoad implements RoadMechanicsModule {

    private static final ResourceLocation ID = AscendersRoad.id("fishing/nature");
    private static final RoadLineId AMPHIBIOUS = new RoadLineId("amphibious");

    /**
     * Regen amplifier sentinel meaning no regeneration is given; 0 and higher are real amplifiers.
     */
    public static final int NO_REGEN = -1;
    public static final AmphibiousRoad MODULE = new AmphibiousRoad();
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().fishing().nature();

    public record AmphibiousRank(
            ReductionPercent oxygenLoss,
            BonusPercent swimSpeed,
            int regenAmplifier,
            boolean clearVision) {
    }

    /**
     * Exactly ten entries are required, one per rank, since ranks index the list by rank - 1.
     * List.copyOf keeps an unmodifiable copy and rejects null entries.
     */
    public record Tuning(List<AmphibiousRank> ranks) {
        public Tuning {
            ranks = List.copyOf(ranks);
            if (ranks.size() != 10) {
                throw new IllegalArgumentException("Amphibious needs ten ranks");
            }
        }

        public static Tuning defaults() {
            // Rank r gets a 10r% oxygen loss reduction and a 4r% swim speed bonus, so rank 10
            // reaches 100% and 40%. Regen is NO_REGEN below rank 5, amplifier 0 for ranks 5 to 8
            // and 1 for ranks 9 and 10. Clear vision starts at rank 7.
            return new Tuning(IntStream.rangeClosed(1, 10)
                    .mapToObj(rank -> new AmphibiousRank(
                            new ReductionPercent(10.0 * rank),
                            new BonusPercent(4.0 * rank),
                            rank < 5 ? NO_REGEN : rank < 9 ? 0 : 1,
                            rank >= 7))
                    .toList());
        }
    }

    /**
     * One REPLACING node per road index, all on the Amphibious line, so describeNode treats node n
     * as rank n.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID,
            IntStream.rangeClosed(1, RoadDefinition.NODES_PER_ROAD)
                    .mapToObj(index -> new RoadNodeMechanic(
                            index,
                            AMPHIBIOUS,
                            StackingMode.REPLACING,
                            DescriptionMode.FULL_ABILITY_STATE))
                    .toList());

    private AmphibiousRoad() {
    }

    public AmphibiousRank resolve(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        // Rank 0 yields null instead of indexing at -1, and callers must handle that null.
        return rank > 0 ? tuning().ranks().get(rank - 1) : null;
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
        AmphibiousRank values = tuning().ranks().get(nodeIndex - 1);
        String key = RoadTextKeys.description(ID, nodeIndex);
        // At an oxygen loss reduction of 100% or more, as at default rank 10, the text gets only
        // the swim speed. That rank's translation takes one argument, while the others take the
        // reduction and then the speed.
        return values.oxygenLoss().value() >= 100.0
                ? Component.translatable(key, RoadValueFormatter.bonus(values.swimSpeed()))
                : Component.translatable(key,
                        RoadValueFormatter.reduction(values.oxygenLoss()),
                        RoadValueFormatter.bonus(values.swimSpeed()));
    }

    /**
     * Looked up through TUNING on every call rather than cached.
     */
    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // Only the node equal to the owned rank is described, since it replaces all lower ones;
        // rank 0 or less gives an empty list.
        return owned > 0 ? List.of(describeNode(owned)) : List.of();
    }
}
