/*
 * Defines the Fishing Speed road as ten nodes split between two lines, Yummy Lure and Frenzy, and
 * turns a player's owned road rank into the tuning entries for each line. resolve and summarize
 * both start from RoadRanks.rank. The definition maps that rank to a per-line rank or to the
 * highest owned node of a line, and a line rank indexes the Tuning lists counting from 1. Tuning
 * is fetched from ConfigCoordinator on every call rather than held, so resolve, describeNode and
 * biteFloorTicks all read whatever config is current. describeNode builds translatable text with
 * formatted values as arguments, and summarize reuses it for each line's highest owned node.
 */
package com.calrivex.ascendersroad.core.road.mechanic.fishing.speed;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Node layout, tuning and descriptions for the Fishing Speed road. */
public final class FishingSpeedRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("fishing/speed");
    private static final RoadLineId YUMMY_LURE = new RoadLineId("yummy_lure");
    private static final RoadLineId FRENZY = new RoadLineId("frenzy");
    /**
     * MODULE must stay below ID, YUMMY_LURE and FRENZY. Creating it runs the definition field
     * initializer, which reads those fields, and static fields initialize in textual order, so
     * declaring MODULE earlier would pass nulls into the layout.
     */
    public static final FishingSpeedRoad MODULE = new FishingSpeedRoad();
    /**
     * Looked up on each current() call, so no tuning is captured when the class loads.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().fishing().speed();

    /** Reduction granted by one Yummy Lure rank. */
    public record YummyLureRank(ReductionPercent reduction) {}

    /** Extra chance and double chance granted by one Frenzy rank. */
    public record FrenzyRank(ChancePercent extra, ChancePercent doubleChance) {}

    /**
     * The node layout holds five Yummy Lure nodes (1, 2, 3, 5, 9) and five Frenzy nodes (4, 6, 7,
     * 8, 10), so each list needs exactly five entries, one per line rank.
     */
    public record Tuning(List<YummyLureRank> yummyLure, List<FrenzyRank> frenzy, int biteFloorTicks) {
        public Tuning {
            // List.copyOf stores unmodifiable lists and throws NullPointerException on a null list
            // or element before the size checks run.
            yummyLure = List.copyOf(yummyLure);
            frenzy = List.copyOf(frenzy);
            if (yummyLure.size() != 5 || frenzy.size() != 5) {
                throw new IllegalArgumentException("Fishing Speed needs five Yummy Lure and five Frenzy ranks");
            }
            if (biteFloorTicks < 0) {
                throw new IllegalArgumentException("Bite-time floor must be non-negative");
            }
        }

        /**
         * Only the fifth Frenzy rank carries a nonzero double chance, so it is the only default
         * rank whose description gets two arguments.
         */
        public static Tuning defaults() {
            return new Tuning(List.of(
                    new YummyLureRank(new ReductionPercent(5)),
                    new YummyLureRank(new ReductionPercent(10)),
                    new YummyLureRank(new ReductionPercent(15)),
                    new YummyLureRank(new ReductionPercent(20)),
                    new YummyLureRank(new ReductionPercent(25))), List.of(
                    new FrenzyRank(new ChancePercent(10), ChancePercent.ZERO),
                    new FrenzyRank(new ChancePercent(20), ChancePercent.ZERO),
                    new FrenzyRank(new ChancePercent(30), ChancePercent.ZERO),
                    new FrenzyRank(new ChancePercent(40), ChancePercent.ZERO),
                    new FrenzyRank(new ChancePercent(50), new ChancePercent(10))),
                    100);
        }
    }

    /**
     * A rank of 0 comes with a null rank record, so callers must check the int before reading the
     * record.
     */
    public record Bonuses(int yummyLureRank, YummyLureRank yummyLure,
            int frenzyRank, FrenzyRank frenzy) {}

    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, YUMMY_LURE), replacing(2, YUMMY_LURE), replacing(3, YUMMY_LURE),
            replacing(4, FRENZY), replacing(5, YUMMY_LURE), replacing(6, FRENZY),
            replacing(7, FRENZY), replacing(8, FRENZY), replacing(9, YUMMY_LURE),
            replacing(10, FRENZY)));

    private FishingSpeedRoad() {}

    public int biteFloorTicks() {
        return tuning().biteFloorTicks();
    }

    /**
     * A line rank of 1 reads index 0 of the tuning list, and a line with rank 0 yields a null
     * record. For example, a Yummy Lure rank of 3 picks the default 15 percent reduction.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int yummyLure = definition.ownedLineRank(owned, YUMMY_LURE);
        int frenzy = definition.ownedLineRank(owned, FRENZY);
        return new Bonuses(
                yummyLure,
                yummyLure > 0 ? tuning().yummyLure().get(yummyLure - 1) : null,
                frenzy,
                frenzy > 0 ? tuning().frenzy().get(frenzy - 1) : null);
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
        // Any node not on Yummy Lure is treated as Frenzy, which holds while the layout uses only
        // these two lines.
        if (node.line().equals(YUMMY_LURE)) {
            // lineRankAtNode must return at least 1 here, since rank - 1 indexes the list.
            YummyLureRank values = tuning().yummyLure().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.reduction(values.reduction()));
        }

        FrenzyRank values = tuning().frenzy().get(rank - 1);
        // The double chance is passed only when positive, so each node's translation must expect
        // one or two arguments to match. With defaults only node 10 (Frenzy rank 5, 10 percent)
        // gets two.
        return values.doubleChance().value() > 0
                ? Component.translatable(key, RoadValueFormatter.chance(values.extra()),
                        RoadValueFormatter.chance(values.doubleChance()))
                : Component.translatable(key, RoadValueFormatter.chance(values.extra()));
    }

    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        // Short descriptions take no arguments, so they do not depend on tuning.
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // With no owned rank the method returns an empty list without asking the definition for
        // any node.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, YUMMY_LURE);
        addCurrent(lines, owned, FRENZY);
        // Lines appear Yummy Lure first, then Frenzy; a line with no owned node adds nothing, so
        // the unmodifiable result holds at most two entries.
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
        // A node of 0 means the line has no owned node, so it is skipped.
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    /**
     * Every node in the layout goes through here, so all share REPLACING stacking and
     * FULL_ABILITY_STATE descriptions.
     */
    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }
}
