/*
 * Turns a player's standing on the enchanting imbuement road into per-line values that scale with
 * enchantment count, and renders them as text. The overall rank from RoadRanks is mapped through
 * the definition to a rank within each of four lines. That line rank selects an entry from the
 * configured Tuning lists at index rank - 1. resolve returns these as a Bonuses record, and two
 * accessors expose the shared enchantment cap and orb count. describeNode and summarize produce
 * translatable text, with the cap passed as an argument for the per-enchant lines.
 */
package com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/// Enchanting road whose lines scale with the enchantments on the player's gear.
public final class ImbuementRoad implements RoadMechanicsModule {
    /**
     * This id keys the player's rank, the definition and the translation keys alike.
     */
    private static final ResourceLocation ID = AscendersRoad.id("enchanting/imbuement");

    private static final RoadLineId KEEN_EDGE = new RoadLineId("keen_edge");
    private static final RoadLineId BULWARK = new RoadLineId("bulwark");
    private static final RoadLineId PROSPECTORS = new RoadLineId("prospectors");
    private static final RoadLineId RESONANCE = new RoadLineId("resonance");

    /**
     * The single instance; the constructor is private.
     */
    public static final ImbuementRoad MODULE = new ImbuementRoad();

    /**
     * Looked up on every tuning() call instead of being cached.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().enchanting().imbuement();

    public record KeenEdgeRank(BonusPercent critPerEnchant) {
    }

    /**
     * Unlike the other lines, this is a plain double, so describeNode formats it as a number
     * rather than a percent.
     */
    public record BulwarkRank(double toughnessPerEnchant) {
    }

    public record ProspectorRank(BonusPercent chancePerEnchant) {
    }

    /**
     * The only line carrying two values, and the only one that does not scale per enchantment, so
     * its description gets no cap.
     */
    public record ResonanceRank(BonusPercent damageDealt, ReductionPercent damageTaken) {
    }

    /// @param enchantCountCap cap on the enchantment count the per-enchant lines scale with
    /// @param prospectorOrbs orbs granted by the Prospectors line
    public record Tuning(
            List<KeenEdgeRank> keenEdge,
            List<BulwarkRank> bulwark,
            List<ProspectorRank> prospectors,
            List<ResonanceRank> resonance,
            int enchantCountCap,
            int prospectorOrbs
    ) {
        /**
         * Lists are copied into unmodifiable form, and copyOf throws NullPointerException on null
         * lists or elements.
         */
        public Tuning {
            keenEdge = List.copyOf(keenEdge);
            bulwark = List.copyOf(bulwark);
            prospectors = List.copyOf(prospectors);
            resonance = List.copyOf(resonance);
            // The sizes must match the node counts per line: keen edge at 1, 3 and 6; bulwark at
            // 2, 5 and 9; prospectors at 4 and 8; resonance at 7 and 10. Otherwise resolve or
            // describeNode would index past the list end.
            if (keenEdge.size() != 3 || bulwark.size() != 3 || prospectors.size() != 2
                    || resonance.size() != 2) {
                throw new IllegalArgumentException("Imbuement needs 3/3/2/2 ranks for its four lines");
            }
            // A cap below 1 would leave the per-enchant lines with no enchantments to count. A
            // negative orb count is rejected as well.
            if (enchantCountCap < 1 || prospectorOrbs < 0) {
                throw new IllegalArgumentException("Invalid Imbuement caps");
            }
        }

        /**
         * With these defaults and a cap of 4, keen edge rank 2 gives 2% per enchantment, up to 8%
         * at the cap.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(new KeenEdgeRank(new BonusPercent(1.0)),
                            new KeenEdgeRank(new BonusPercent(2.0)),
                            new KeenEdgeRank(new BonusPercent(3.0))),
                    List.of(new BulwarkRank(0.25), new BulwarkRank(0.5), new BulwarkRank(0.75)),
                    List.of(new ProspectorRank(new BonusPercent(1.0)),
                            new ProspectorRank(new BonusPercent(1.5))),
                    List.of(new ResonanceRank(new BonusPercent(5.0), new ReductionPercent(5.0)),
                            new ResonanceRank(new BonusPercent(8.0), new ReductionPercent(8.0))),
                    4, 5);
        }
    }

    /**
     * A line the player has not reached has rank 0 and a null value. Check either one before
     * reading the value.
     */
    public record Bonuses(
            int keenEdgeRank, KeenEdgeRank keenEdge,
            int bulwarkRank, BulwarkRank bulwark,
            int prospectorRank, ProspectorRank prospectors,
            int resonanceRank, ResonanceRank resonance
    ) {
    }

    /// Node layout:
    /// <pre>
    /// 1 keen-edge(1)    2 bulwark(1)      3 keen-edge(2)
    /// 4 prospectors(1)  5 bulwark(2)      6 keen-edge(3)
    /// 7 resonance(1)    8 prospectors(2)  9 bulwark(3)
    /// 10 resonance(2)
    /// </pre>
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(
            ID,
            List.of(
                    replacing(1, KEEN_EDGE),
                    replacing(2, BULWARK),
                    replacing(3, KEEN_EDGE),
                    replacing(4, PROSPECTORS),
                    replacing(5, BULWARK),
                    replacing(6, KEEN_EDGE),
                    replacing(7, RESONANCE),
                    replacing(8, PROSPECTORS),
                    replacing(9, BULWARK),
                    replacing(10, RESONANCE)));

    private ImbuementRoad() {
    }

    /**
     * Each line rank comes from the same overall rank, and each lookup reads Tuning afresh.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        int keen = definition.ownedLineRank(rank, KEEN_EDGE);
        int bw = definition.ownedLineRank(rank, BULWARK);
        int pros = definition.ownedLineRank(rank, PROSPECTORS);
        int res = definition.ownedLineRank(rank, RESONANCE);
        // Example: if the bulwark line rank is 3, index 2 is read, giving 0.75 toughness per
        // enchantment by default.
        return new Bonuses(
                keen, keen > 0 ? tuning().keenEdge().get(keen - 1) : null,
                bw, bw > 0 ? tuning().bulwark().get(bw - 1) : null,
                pros, pros > 0 ? tuning().prospectors().get(pros - 1) : null,
                res, res > 0 ? tuning().resonance().get(res - 1) : null);
    }

    /**
     * Exposes the cap for callers that apply the per-enchant values, so they use the same limit
     * the descriptions show.
     */
    public int enchantCountCap() {
        return tuning().enchantCountCap();
    }

    /**
     * Exposes the orb count, which describeNode also passes into the prospectors text.
     */
    public int prospectorOrbs() {
        return tuning().prospectorOrbs();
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
    public Component describeNode(int globalNodeIndex) {
        RoadNodeMechanic node = definition.node(globalNodeIndex);
        // The rank within this node's line selects the entry. Node 9, for example, is the third
        // bulwark node, so it reads index 2.
        int rank = definition.lineRankAtNode(globalNodeIndex);
        String key = RoadTextKeys.description(ID, globalNodeIndex);
        // Read once, then passed as an argument to keen edge, bulwark and prospectors, but not to
        // resonance.
        int cap = tuning().enchantCountCap();
        if (node.line().equals(KEEN_EDGE)) {
            KeenEdgeRank values = tuning().keenEdge().get(rank - 1);
            return Component.translatable(key,
                    RoadValueFormatter.bonus(values.critPerEnchant()), RoadValueFormatter.number(cap));
        } else if (node.line().equals(BULWARK)) {
            BulwarkRank values = tuning().bulwark().get(rank - 1);
            return Component.translatable(key,
                    RoadValueFormatter.number(values.toughnessPerEnchant()), RoadValueFormatter.number(cap));
        } else if (node.line().equals(PROSPECTORS)) {
            ProspectorRank values = tuning().prospectors().get(rank - 1);
            // Prospectors takes three arguments: the per-enchant chance, the cap and the orb
            // count. The translation text must expect them in that order.
            return Component.translatable(key,
                    RoadValueFormatter.bonus(values.chancePerEnchant()),
                    RoadValueFormatter.number(cap), RoadValueFormatter.number(tuning().prospectorOrbs()));
        } else {
            // Every node outside the first three lines is treated as resonance. A new line would
            // need a branch above this one.
            ResonanceRank values = tuning().resonance().get(rank - 1);
            return Component.translatable(key,
                    RoadValueFormatter.bonus(values.damageDealt()),
                    RoadValueFormatter.reduction(values.damageTaken()));
        }
    }

    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int globalNodeIndex) {
        // The short text has no arguments, so it comes only from the translation key.
        return Component.translatable(RoadTextKeys.shortDescription(ID, globalNodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        // Returns early so a player with no rank gets no definition lookups.
        if (rank <= 0) {
            return List.of();
        }
        // Lines are added in a fixed order: keen edge, bulwark, prospectors, resonance. The result
        // is returned as an unmodifiable copy.
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, rank, KEEN_EDGE);
        addCurrent(lines, rank, BULWARK);
        addCurrent(lines, rank, PROSPECTORS);
        addCurrent(lines, rank, RESONANCE);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int rank, RoadLineId line) {
        // A value of 0 or less means no node of this line is owned yet, so nothing is added.
        // Because ranks replace each other, the highest owned node describes the current value.
        int nodeIndex = definition.highestOwnedNode(rank, line);
        if (nodeIndex > 0) {
            lines.add(describeNode(nodeIndex));
        }
    }

    /**
     * Gives every node replacing stacking and a full-state description.
     */
    private static RoadNodeMechanic replacing(int nodeIndex, RoadLineId line) {
        return new RoadNodeMechanic(nodeIndex, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }
}
