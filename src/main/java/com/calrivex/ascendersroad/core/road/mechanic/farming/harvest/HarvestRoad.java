/*
 * Maps a player's rank on the farming harvest road onto three ability lines and their
 * config-driven values. resolve turns the owned rank into per-line ranks through the shared
 * RoadMechanicsDefinition and picks the matching Tuning entries, while describeNode and summarize
 * turn the same tuning into translated text. Tuning is read afresh on each tuning() call, and the
 * node layout must agree with Tuning's list sizes for the rank - 1 lookups to stay in bounds.
 */
package com.calrivex.ascendersroad.core.road.mechanic.farming.harvest;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class HarvestRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("farming/harvest");
    private static final RoadLineId GREEN_THUMB = new RoadLineId("green_thumb");
    private static final RoadLineId MULTIHARVEST = new RoadLineId("multiharvest");
    private static final RoadLineId BUMPER_HARVEST = new RoadLineId("bumper_harvest");
    public static final HarvestRoad MODULE = new HarvestRoad();
    /**
     * A supplier rather than a stored value, so each lookup sees the config current at call time.
     */
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().farming().harvest();

    /**
     * Nodes 1, 2 and 6 give three GREEN_THUMB ranks, nodes 3-5 and 7-9 give six MULTIHARVEST
     * ranks, and node 10 alone is BUMPER_HARVEST; these counts match the sizes Tuning checks, so
     * changing the layout means changing that check and the defaults too.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, java.util.List.of(
            replacing(1, GREEN_THUMB), replacing(2, GREEN_THUMB),
            replacing(3, MULTIHARVEST), replacing(4, MULTIHARVEST), replacing(5, MULTIHARVEST),
            replacing(6, GREEN_THUMB),
            replacing(7, MULTIHARVEST), replacing(8, MULTIHARVEST), replacing(9, MULTIHARVEST),
            replacing(10, BUMPER_HARVEST)));

    private HarvestRoad() {
    }

    /**
     * Returns each line's owned rank with its tuning entry, or null for a line not yet reached;
     * line rank r reads index r - 1, so multiharvest rank 4 selects the fourth entry, whose
     * default rolls are 50, 12.5 and 6.25 percent.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int ownedRank = RoadRanks.rank(progress, ID);
        int greenThumbRank = definition.ownedLineRank(ownedRank, GREEN_THUMB);
        int multiharvestRank = definition.ownedLineRank(ownedRank, MULTIHARVEST);
        return new Bonuses(
                greenThumbRank,
                greenThumbRank > 0 ? tuning().greenThumb().get(greenThumbRank - 1) : null,
                multiharvestRank,
                multiharvestRank > 0 ? tuning().multiharvest().get(multiharvestRank - 1) : null,
                definition.ownedLineRank(ownedRank, BUMPER_HARVEST) > 0 ? tuning().bumperHarvest() : null);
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
        RoadNodeMechanic node = definition.node(nodeIndex);
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        // Any node that is neither GREEN_THUMB nor MULTIHARVEST falls through to the Bumper
        // Harvest text below, which in this layout is only node 10.
        if (node.line().equals(GREEN_THUMB)) {
            GreenThumbRank values = tuning().greenThumb().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.chance(values.chance()), values.fortuneLevels());
        }
        if (node.line().equals(MULTIHARVEST)) {
            // Each roll becomes one translation argument, so the argument count varies by rank,
            // from one at rank 1 to three from rank 3 on, and each node's translation must use
            // that many placeholders.
            Object[] values = tuning().multiharvest().get(rank - 1).rolls().stream()
                    .map(RoadValueFormatter::chance)
                    .toArray();
            return Component.translatable(key, values);
        }
        BumperHarvest values = tuning().bumperHarvest();
        return Component.translatable(key, RoadValueFormatter.chance(values.chance()),
                values.fortuneLevels(), RoadValueFormatter.seconds(values.cooldown()));
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public java.util.List<Component> summarize(PlayerProgress progress) {
        int ownedRank = RoadRanks.rank(progress, ID);
        // A player with no rank gets an empty list instead of lines for unowned abilities.
        if (ownedRank <= 0) {
            return java.util.List.of();
        }
        java.util.List<Component> lines = new ArrayList<>();
        // Lines come in a fixed order, one per ability reached, each described at its highest
        // owned node so the text shows current values.
        addCurrent(lines, ownedRank, GREEN_THUMB);
        addCurrent(lines, ownedRank, MULTIHARVEST);
        addCurrent(lines, ownedRank, BUMPER_HARVEST);
        return java.util.List.copyOf(lines);
    }

    private void addCurrent(java.util.List<Component> lines, int ownedRank, RoadLineId line) {
        // A result of zero or less means the line is not owned yet, so nothing is added.
        int node = definition.highestOwnedNode(ownedRank, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    private static RoadNodeMechanic replacing(int nodeIndex, RoadLineId line) {
        return new RoadNodeMechanic(nodeIndex, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }

    /**
     * Chance is not range-checked here; only negative Fortune levels are rejected.
     */
    public record GreenThumbRank(ChancePercent chance, int fortuneLevels) {
        public GreenThumbRank {
            if (fortuneLevels < 0) {
                throw new IllegalArgumentException("Green Thumb Fortune levels must be non-negative");
            }
        }
    }

    /**
     * Stores an unmodifiable copy, so later changes to the caller's list do not reach the tuning.
     */
    public record MultiharvestRank(List<ChancePercent> rolls) {
        public MultiharvestRank {
            rolls = List.copyOf(rolls);
        }
    }

    public record BumperHarvest(ChancePercent chance, int fortuneLevels, Seconds cooldown) {
        public BumperHarvest {
            if (fortuneLevels < 0) {
                throw new IllegalArgumentException("Bumper Harvest Fortune levels must be non-negative");
            }
        }
    }

    public record Tuning(List<GreenThumbRank> greenThumb, List<MultiharvestRank> multiharvest,
                         BumperHarvest bumperHarvest) {
        /**
         * The lists are copied before the size check, so the check applies to the stored copies.
         */
        public Tuning {
            greenThumb = List.copyOf(greenThumb);
            multiharvest = List.copyOf(multiharvest);
            if (greenThumb.size() != 3 || multiharvest.size() != 6) {
                throw new IllegalArgumentException("Harvest requires three Green Thumb and six Multiharvest ranks");
            }
        }

        /**
         * Multiharvest grows from one 25 percent roll at rank 1 to 50, 25 and 12.5 percent at rank
         * 6; Bumper Harvest gets a 1 percent chance, three Fortune levels and a 600-second
         * cooldown.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(new GreenThumbRank(new ChancePercent(50), 1),
                            new GreenThumbRank(new ChancePercent(100), 1),
                            new GreenThumbRank(new ChancePercent(100), 2)),
                    List.of(multi(25), multi(25, 12.5), multi(25, 12.5, 6.25),
                            multi(50, 12.5, 6.25), multi(50, 25, 6.25), multi(50, 25, 12.5)),
                    new BumperHarvest(new ChancePercent(1), 3, new Seconds(600)));
        }

        private static MultiharvestRank multi(double... rolls) {
            return new MultiharvestRank(Arrays.stream(rolls)
                    .mapToObj(ChancePercent::new)
                    .toList());
        }
    }

    /**
     * Fields for unowned lines are null, so consumers must check the rank or the null before
     * reading values.
     */
    public record Bonuses(int greenThumbRank, GreenThumbRank greenThumb, int multiharvestRank,
                          MultiharvestRank multiharvest, BumperHarvest bumperHarvest) {
    }
}
