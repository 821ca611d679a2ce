/*
 * Turns a player's owned rank on the mining fortune road into fortune bonuses and translatable
 * text for its ten nodes. A fixed definition maps each node to one of three lines. resolve,
 * describeNode and summarize ask the definition which line rank applies, then read the matching
 * entry from the Tuning in the current config. Tuning requires one entry per node on each line.
 */
package com.calrivex.ascendersroad.core.road.mechanic.mining.fortune;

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

/** Fortune resolution and presentation for the Mining Fortune Road module. */
public final class FortuneRoad implements RoadMechanicsModule {
    /**
     * These ids must stay declared above MODULE. Creating MODULE runs the instance initializer
     * that builds definition from them, and a static declared later would still be null at that
     * point.
     */
    private static final ResourceLocation ID = AscendersRoad.id("mining/fortune");
    private static final RoadLineId FORTUNATE = new RoadLineId("fortunate");
    private static final RoadLineId MULTIFORTUNE = new RoadLineId("multifortune");
    private static final RoadLineId MOTHERLODE = new RoadLineId("motherlode");
    public static final FortuneRoad MODULE = new FortuneRoad();
    /**
     * Evaluated on each use rather than stored, so values come from whatever config
     * ConfigCoordinator holds at that moment.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().mining().fortune();

    /**
     * Negative levels are rejected on construction; the chance is not checked here.
     */
    public record FortunateRank(ChancePercent chance, int fortuneLevels) {
        public FortunateRank {
            if (fortuneLevels < 0) {
                throw new IllegalArgumentException("Fortunate levels must be non-negative");
            }
        }
    }

    /**
     * Holds any number of roll chances; the defaults use one to three. The list is copied, so
     * later changes to the caller's list do not reach it.
     */
    public record MultifortuneRank(List<ChancePercent> rolls) {
        public MultifortuneRank { rolls = List.copyOf(rolls); }
    }

    public record Motherlode(ChancePercent chance, int fortuneLevels, Seconds cooldown) {}

    public record Tuning(
            List<FortunateRank> fortunate,
            List<MultifortuneRank> multifortune,
            Motherlode motherlode) {
        /**
         * Copies both lists, then requires three and six entries. These match the three Fortunate
         * nodes (1, 2, 6) and the six Multifortune nodes (3 to 5, 7 to 9) in the definition.
         */
        public Tuning(List<FortunateRank> fortunate, List<MultifortuneRank> multifortune, Motherlode motherlode) {
            fortunate = List.copyOf(fortunate);
            multifortune = List.copyOf(multifortune);
            if (fortunate.size() != 3 || multifortune.size() != 6) {
                throw new IllegalArgumentException("Fortune requires three Fortunate and six Multifortune ranks");
            }
            this.fortunate = fortunate;
            this.multifortune = multifortune;
            this.motherlode = motherlode;
        }
        /**
         * With these defaults the third Fortunate rank is a 100% chance of two levels, and
         * Motherlode is a 1% chance of three levels with a 600-second cooldown.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(new FortunateRank(new ChancePercent(50), 1), new FortunateRank(new ChancePercent(100), 1), new FortunateRank(new ChancePercent(100), 2)),
                    List.of(multi(25), multi(25, 12.5), multi(25, 12.5, 6.25), multi(50, 12.5, 6.25), multi(50, 25, 6.25), multi(50, 25, 12.5)),
                    new Motherlode(new ChancePercent(1), 3, new Seconds(600)));
        }
        /**
         * Wraps each percentage in order, so multi(25, 12.5) gives a rank with two rolls.
         */
        private static MultifortuneRank multi(double... chances) {
            return new MultifortuneRank(Arrays.stream(chances).mapToObj(ChancePercent::new).toList());
        }
    }

    /**
     * A line rank of zero comes with a null entry; motherlode is null unless its node is owned.
     */
    public record Bonuses(
            int fortunateRank,
            FortunateRank fortunate,
            int multifortuneRank,
            MultifortuneRank multifortune,
            Motherlode motherlode) {}

    /**
     * Each node replaces the earlier ranks of its line rather than adding to them.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, FORTUNATE), replacing(2, FORTUNATE), replacing(3, MULTIFORTUNE),
            replacing(4, MULTIFORTUNE), replacing(5, MULTIFORTUNE), replacing(6, FORTUNATE),
            replacing(7, MULTIFORTUNE), replacing(8, MULTIFORTUNE), replacing(9, MULTIFORTUNE),
            replacing(10, MOTHERLODE)));

    private FortuneRoad() {}

    /**
     * Each owned line rank is a 1-based index into the tuning lists. There is no early return when
     * nothing is owned, so callers get zero ranks and three nulls and must check for null.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int fortune = definition.ownedLineRank(owned, FORTUNATE);
        int spread = definition.ownedLineRank(owned, MULTIFORTUNE);
        return new Bonuses(
                fortune,
                fortune > 0 ? tuning().fortunate().get(fortune - 1) : null,
                spread,
                spread > 0 ? tuning().multifortune().get(spread - 1) : null,
                definition.ownedLineRank(owned, MOTHERLODE) > 0 ? tuning().motherlode() : null);
    }

    public Tuning tuning() { return TUNING.current(); }

    @Override public ResourceLocation roadId() { return ID; }
    @Override public RoadMechanicsDefinition definition() { return definition; }

    /**
     * The line rank at the node picks the tuning entry whose values fill the translation. Any line
     * other than Fortunate or Multifortune falls through to Motherlode, which is only node 10.
     */
    @Override public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex); int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(FORTUNATE)) {
            var t = tuning().fortunate().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.chance(t.chance()), t.fortuneLevels());
        }
        if (node.line().equals(MULTIFORTUNE)) {
            List<ChancePercent> rolls = tuning().multifortune().get(rank - 1).rolls();
            // One argument per roll in roll order, so a three-roll rank passes three formatted
            // chances.
            Object[] args = rolls.stream().map(RoadValueFormatter::chance).toArray();
            return Component.translatable(key, args);
        }
        var t = tuning().motherlode();
        return Component.translatable(key, RoadValueFormatter.chance(t.chance()), t.fortuneLevels(), RoadValueFormatter.seconds(t.cooldown()));
    }

    @Override public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    /**
     * Adds the description of the highest owned node for each reached line, in the order
     * Fortunate, Multifortune, Motherlode.
     */
    @Override public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) return List.of();
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, FORTUNATE); addCurrent(lines, owned, MULTIFORTUNE); addCurrent(lines, owned, MOTHERLODE);
        return List.copyOf(lines);
    }
    /**
     * A node index of zero or less means nothing on this line is owned.
     */
    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) lines.add(describeNode(node));
    }
    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
