/*
 * Turns a player's standing on the enchanting frugality road into per-line rank values and renders
 * them as text. RoadRanks supplies the overall road rank, and the shared definition maps it to a
 * rank within each of the four lines. Each line rank then picks an entry from the configured
 * Tuning lists, with rank 1 at index 0. resolve hands these entries to gameplay code as a Bonuses
 * record, while describeNode, describeShortNode and summarize build translatable text for single
 * nodes or for the player's current state.
 */
package com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/// Enchanting's resource economy road: four independent lines, each replacing its previous rank.
///
/// Node layout:
/// <pre>
/// 1 xp-return(1)      2 lapis-return(1)   3 thrifty-anvil(1)
/// 4 xp-return(2)      5 lapis-return(2)   6 thrifty-anvil(2)
/// 7 essence-return(1) 8 xp-return(3)      9 thrifty-anvil(3)
/// 10 essence-return(2)
/// </pre>
public final class FrugalityRoad implements RoadMechanicsModule {
    /**
     * One id serves three purposes: the player's rank lookup, the definition, and the translation
     * keys. Changing it detaches all three from existing data and text.
     */
    private static final ResourceLocation ID = AscendersRoad.id("enchanting/frugality");

    private static final RoadLineId XP_RETURN = new RoadLineId("xp_return");
    private static final RoadLineId LAPIS_RETURN = new RoadLineId("lapis_return");
    private static final RoadLineId THRIFTY_ANVIL = new RoadLineId("thrifty_anvil");
    private static final RoadLineId ESSENCE_RETURN = new RoadLineId("essence_return");

    /**
     * The only instance, because the constructor is private. Callers reach the module through this
     * field.
     */
    public static final FrugalityRoad MODULE = new FrugalityRoad();

    /**
     * Evaluated on every tuning() call rather than stored, so each lookup goes back to
     * ConfigCoordinator.current().
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().enchanting().frugality();

    /**
     * Each line's rank wraps a different typed percent, so describeNode can format it as a
     * reduction, a chance or a bonus.
     */
    public record XpReturnRank(ReductionPercent refund) {
    }

    public record LapisReturnRank(ChancePercent chance) {
    }

    public record ThriftyAnvilRank(ReductionPercent reduction) {
    }

    public record EssenceReturnRank(BonusPercent bonus) {
    }

    /**
     * Each list holds one entry per rank of its line, with rank n at index n - 1.
     */
    public record Tuning(
            List<XpReturnRank> xpReturn,
            List<LapisReturnRank> lapisReturn,
            List<ThriftyAnvilRank> thriftyAnvil,
            List<EssenceReturnRank> essenceReturn
    ) {
        public Tuning {
            // List.copyOf makes unmodifiable copies and throws NullPointerException on a null list
            // or element.
            xpReturn = List.copyOf(xpReturn);
            lapisReturn = List.copyOf(lapisReturn);
            thriftyAnvil = List.copyOf(thriftyAnvil);
            essenceReturn = List.copyOf(essenceReturn);
            // These sizes must equal the node counts per line in the definition: xp at 1, 4 and 8;
            // lapis at 2 and 5; anvil at 3, 6 and 9; essence at 7 and 10. A shorter list would
            // make resolve or describeNode index past its end.
            if (xpReturn.size() != 3 || lapisReturn.size() != 2
                    || thriftyAnvil.size() != 3 || essenceReturn.size() != 2) {
                throw new IllegalArgumentException("Frugality needs 3/2/3/2 ranks for its four lines");
            }
        }

        public static Tuning defaults() {
            return new Tuning(
                    List.of(new XpReturnRank(new ReductionPercent(15.0)),
                            new XpReturnRank(new ReductionPercent(30.0)),
                            new XpReturnRank(new ReductionPercent(45.0))),
                    List.of(new LapisReturnRank(new ChancePercent(25.0)),
                            new LapisReturnRank(new ChancePercent(50.0))),
                    List.of(new ThriftyAnvilRank(new ReductionPercent(10.0)),
                            new ThriftyAnvilRank(new ReductionPercent(20.0)),
                            new ThriftyAnvilRank(new ReductionPercent(30.0))),
                    List.of(new EssenceReturnRank(new BonusPercent(25.0)),
                            new EssenceReturnRank(new BonusPercent(50.0))));
        }
    }

    /**
     * For a line the player has not reached, the rank is 0 and its value is null. Callers must
     * check one of them before reading the value.
     */
    public record Bonuses(
            int xpReturnRank, XpReturnRank xpReturn,
            int lapisReturnRank, LapisReturnRank lapisReturn,
            int thriftyAnvilRank, ThriftyAnvilRank thriftyAnvil,
            int essenceReturnRank, EssenceReturnRank essenceReturn
    ) {
    }

    /**
     * Each node's line decides which Tuning list it reads. Moving a node to another line changes
     * the counts that the Tuning size check must match.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(
            ID,
            List.of(
                    replacing(1, XP_RETURN),
                    replacing(2, LAPIS_RETURN),
                    replacing(3, THRIFTY_ANVIL),
                    replacing(4, XP_RETURN),
                    replacing(5, LAPIS_RETURN),
                    replacing(6, THRIFTY_ANVIL),
                    replacing(7, ESSENCE_RETURN),
                    replacing(8, XP_RETURN),
                    replacing(9, THRIFTY_ANVIL),
                    replacing(10, ESSENCE_RETURN)));

    private FrugalityRoad() {
    }

    public Bonuses resolve(PlayerProgress progress) {
        // Every line rank below comes from this single overall rank.
        int rank = RoadRanks.rank(progress, ID);
        int xp = definition.ownedLineRank(rank, XP_RETURN);
        int lapis = definition.ownedLineRank(rank, LAPIS_RETURN);
        int anvil = definition.ownedLineRank(rank, THRIFTY_ANVIL);
        int essence = definition.ownedLineRank(rank, ESSENCE_RETURN);
        // Example: if the xp line rank is 2, entry index 1 is used, which is a 30% refund under
        // the defaults. A line rank of 0 gives null instead of indexing at -1.
        return new Bonuses(
                xp, xp > 0 ? tuning().xpReturn().get(xp - 1) : null,
                lapis, lapis > 0 ? tuning().lapisReturn().get(lapis - 1) : null,
                anvil, anvil > 0 ? tuning().thriftyAnvil().get(anvil - 1) : null,
                essence, essence > 0 ? tuning().essenceReturn().get(essence - 1) : null);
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
        // The rank of this node within its own line picks the value shown. The node at index 8,
        // for instance, is the third xp node, so it reads index 2.
        int rank = definition.lineRankAtNode(globalNodeIndex);
        String key = RoadTextKeys.description(ID, globalNodeIndex);
        if (node.line().equals(XP_RETURN)) {
            return Component.translatable(key, RoadValueFormatter.reduction(
                    tuning().xpReturn().get(rank - 1).refund()));
        } else if (node.line().equals(LAPIS_RETURN)) {
            return Component.translatable(key, RoadValueFormatter.chance(
                    tuning().lapisReturn().get(rank - 1).chance()));
        } else if (node.line().equals(THRIFTY_ANVIL)) {
            return Component.translatable(key, RoadValueFormatter.reduction(
                    tuning().thriftyAnvil().get(rank - 1).reduction()));
        } else {
            // Any node not on the first three lines lands here and is treated as essence return. A
            // new line would need its own branch above.
            return Component.translatable(key, RoadValueFormatter.bonus(
                    tuning().essenceReturn().get(rank - 1).bonus()));
        }
    }

    /**
     * Nothing here keeps a copy of the config, so callers see whatever the coordinator currently
     * returns.
     */
    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int globalNodeIndex) {
        // Takes no arguments, so the short text depends only on the translation key.
        return Component.translatable(RoadTextKeys.shortDescription(ID, globalNodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int rank = RoadRanks.rank(progress, ID);
        // Returns early so a player with no rank gets no definition lookups.
        if (rank <= 0) {
            return List.of();
        }
        // Lines are added in a fixed order: xp, lapis, anvil, essence. The result is returned as
        // an unmodifiable copy.
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, rank, XP_RETURN);
        addCurrent(lines, rank, LAPIS_RETURN);
        addCurrent(lines, rank, THRIFTY_ANVIL);
        addCurrent(lines, rank, ESSENCE_RETURN);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int rank, RoadLineId line) {
        // A value of 0 or less means the line has no owned node and is skipped. Because ranks
        // replace each other, describing only the highest node shows the line's current value.
        int nodeIndex = definition.highestOwnedNode(rank, line);
        if (nodeIndex > 0) {
            lines.add(describeNode(nodeIndex));
        }
    }

    /**
     * All ten nodes are built here, each with replacing stacking and a full-state description.
     */
    private static RoadNodeMechanic replacing(int nodeIndex, RoadLineId line) {
        return new RoadNodeMechanic(nodeIndex, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }
}
