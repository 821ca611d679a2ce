/*
 * Defines the Fishing Treasure road as ten nodes split among three lines, Lucky Bobber, Ocean's
 * Trove and Legendary Catch, and maps a player's owned road rank to the tuning values each line
 * grants. resolve asks the definition for every line's rank and picks the matching Tuning entry,
 * counting ranks from 1. describeNode formats the entry for one node as translation arguments.
 * summarize starts from the same owned rank and describes the highest owned node of each line
 * through describeNode. Tuning comes from ConfigCoordinator on each call rather than being stored
 * in the module.
 */
package com.calrivex.ascendersroad.core.road.mechanic.fishing.treasure;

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
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Node layout, tuning and descriptions for the Fishing Treasure road. */
public final class FishingTreasureRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("fishing/treasure");
    private static final RoadLineId LUCKY_BOBBER = new RoadLineId("lucky_bobber");
    private static final RoadLineId OCEANS_TROVE = new RoadLineId("oceans_trove");
    private static final RoadLineId LEGENDARY_CATCH = new RoadLineId("legendary_catch");
    /**
     * MODULE must stay below ID and the three line ids, because constructing it runs the
     * definition initializer that reads them, and static fields initialize in textual order.
     */
    public static final FishingTreasureRoad MODULE = new FishingTreasureRoad();
    /**
     * Read through current() on each use; nothing is cached.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().fishing().treasure();

    /** Chance and luck levels granted by one Lucky Bobber rank. */
    public record LuckyBobberRank(ChancePercent chance, int luckLevels) {}

    /**
     * Each rank holds its own list of chances, and its length sets how many arguments the node
     * description receives. The defaults grow from one chance to three.
     */
    public record OceansTroveRank(List<ChancePercent> chances) {
        public OceansTroveRank {
            chances = List.copyOf(chances);
        }
    }

    public record LegendaryCatchRank(ChancePercent chance, int extraTreasures) {}

    /**
     * Lists are sized to the layout: Lucky Bobber sits on nodes 1, 2 and 6, and Ocean's Trove on
     * 3, 4, 5, 7, 8 and 9. Legendary Catch appears only on node 10, so it has a single rank record
     * instead of a list.
     */
    public record Tuning(List<LuckyBobberRank> luckyBobber,
            List<OceansTroveRank> oceansTrove, LegendaryCatchRank legendaryCatch) {
        public Tuning {
            // List.copyOf stores unmodifiable lists and throws NullPointerException on a null list
            // or element, ahead of the size and null checks.
            luckyBobber = List.copyOf(luckyBobber);
            oceansTrove = List.copyOf(oceansTrove);
            if (luckyBobber.size() != 3 || oceansTrove.size() != 6) {
                throw new IllegalArgumentException("Fishing Treasure needs three Lucky Bobber and six Ocean's Trove ranks");
            }
            if (legendaryCatch == null) {
                throw new IllegalArgumentException("Fishing Treasure needs a Legendary Catch rank");
            }
        }

        /**
         * Default Ocean's Trove rank 3 lists 25, 12.5 and 6.25, and ranks 4 to 6 raise those
         * entries in turn to 50, 25 and 12.5 without adding a fourth.
         */
        public static Tuning defaults() {
            return new Tuning(List.of(
                    new LuckyBobberRank(new ChancePercent(50), 1),
                    new LuckyBobberRank(new ChancePercent(100), 1),
                    new LuckyBobberRank(new ChancePercent(100), 2)), List.of(
                    new OceansTroveRank(List.of(new ChancePercent(25))),
                    new OceansTroveRank(List.of(new ChancePercent(25), new ChancePercent(12.5))),
                    new OceansTroveRank(List.of(new ChancePercent(25), new ChancePercent(12.5), new ChancePercent(6.25))),
                    new OceansTroveRank(List.of(new ChancePercent(50), new ChancePercent(12.5), new ChancePercent(6.25))),
                    new OceansTroveRank(List.of(new ChancePercent(50), new ChancePercent(25), new ChancePercent(6.25))),
                    new OceansTroveRank(List.of(new ChancePercent(50), new ChancePercent(25), new ChancePercent(12.5)))),
                    new LegendaryCatchRank(new ChancePercent(1), 4));
        }
    }

    /**
     * Each int rank is 0 when its line has no owned node, and its record is then null.
     */
    public record Bonuses(int luckyBobberRank, LuckyBobberRank luckyBobber,
            int oceansTroveRank, OceansTroveRank oceansTrove,
            int legendaryRank, LegendaryCatchRank legendaryCatch) {}

    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, LUCKY_BOBBER), replacing(2, LUCKY_BOBBER),
            replacing(3, OCEANS_TROVE), replacing(4, OCEANS_TROVE), replacing(5, OCEANS_TROVE),
            replacing(6, LUCKY_BOBBER), replacing(7, OCEANS_TROVE), replacing(8, OCEANS_TROVE),
            replacing(9, OCEANS_TROVE), replacing(10, LEGENDARY_CATCH)));

    private FishingTreasureRoad() {}

    /**
     * Ranks index the lists from 1: an Ocean's Trove rank of 2 reads index 1, which by default
     * holds chances 25 and 12.5.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int luckyBobber = definition.ownedLineRank(owned, LUCKY_BOBBER);
        int oceansTrove = definition.ownedLineRank(owned, OCEANS_TROVE);
        int legendary = definition.ownedLineRank(owned, LEGENDARY_CATCH);
        return new Bonuses(
                luckyBobber,
                luckyBobber > 0 ? tuning().luckyBobber().get(luckyBobber - 1) : null,
                oceansTrove,
                oceansTrove > 0 ? tuning().oceansTrove().get(oceansTrove - 1) : null,
                legendary,
                legendary > 0 ? tuning().legendaryCatch() : null);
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
        // Lucky Bobber drops the chance argument once it reaches 100 percent. By default rank 1
        // (50 percent) passes both chance and luck levels, while ranks 2 and 3 pass only the luck
        // level count, so their translations take one argument.
        if (node.line().equals(LUCKY_BOBBER)) {
            LuckyBobberRank values = tuning().luckyBobber().get(rank - 1);
            return values.chance().value() >= 100
                    ? Component.translatable(key, RoadValueFormatter.number(values.luckLevels()))
                    : Component.translatable(key, RoadValueFormatter.chance(values.chance()),
                            RoadValueFormatter.number(values.luckLevels()));
        }
        if (node.line().equals(OCEANS_TROVE)) {
            OceansTroveRank values = tuning().oceansTrove().get(rank - 1);
            // Each chance becomes one positional argument, so an Ocean's Trove node's translation
            // must use as many placeholders as that rank has chances.
            Object[] chances = values.chances().stream().map(RoadValueFormatter::chance).toArray();
            return Component.translatable(key, chances);
        }
        // Any node not on the first two lines is treated as Legendary Catch, which the layout
        // places only at node 10. The rank goes unused here because there is a single record.
        LegendaryCatchRank values = tuning().legendaryCatch();
        return Component.translatable(key, RoadValueFormatter.chance(values.chance()),
                RoadValueFormatter.number(values.extraTreasures()));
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
        // Without an owned rank the method returns an empty list and skips the per-line lookups.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, LUCKY_BOBBER);
        addCurrent(lines, owned, OCEANS_TROVE);
        addCurrent(lines, owned, LEGENDARY_CATCH);
        // Order is Lucky Bobber, Ocean's Trove, Legendary Catch, with lines that have no owned
        // node left out; the copy is unmodifiable.
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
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
