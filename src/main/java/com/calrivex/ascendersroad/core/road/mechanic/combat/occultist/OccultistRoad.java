/*
 * Defines the ten-node occultist combat road: a fixed layout assigns each node to Hex, Affliction
 * or Contagion, and config-supplied tuning gives per-rank values for each line. resolve maps a
 * player's owned rank on this road to per-line ranks and the matching tuning entries. describeNode
 * and summarize render the same data as translatable text. Tuning comes from the current config on
 * each call, and its list sizes must match each line's node count in the layout.
 */
package com.calrivex.ascendersroad.core.road.mechanic.combat.occultist;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Occultist road: Hex has a chance to inflict Wither, Affliction adds damage,
 * and Contagion reaches a number of targets within a radius.
 */
public final class OccultistRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("combat/occultist");
    private static final RoadLineId HEX = new RoadLineId("hex");
    private static final RoadLineId AFFLICTION = new RoadLineId("affliction");
    private static final RoadLineId CONTAGION = new RoadLineId("contagion");
    /**
     * Placed after ID and the line ids because the instance's definition field is built from them
     * during construction, when a later-declared static would still be null.
     */
    public static final OccultistRoad MODULE = new OccultistRoad();
    /**
     * Reads the occultist section of ConfigCoordinator.current() every time it is asked, rather
     * than caching the values.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().combat().occultist();

    /**
     * A Wither level below 1 is rejected; describeNode shows the level as a roman numeral.
     */
    public record HexRank(ChancePercent chance, int witherLevel, Seconds duration) {
        public HexRank {
            if (witherLevel < 1) {
                throw new IllegalArgumentException("Hex Wither level must be positive");
            }
        }
    }

    public record AfflictionRank(BonusPercent damage) {
    }

    /**
     * At least one target is required; a value of exactly 1 selects the singular target text in
     * describeNode.
     */
    public record ContagionRank(int maximumTargets, Blocks radius) {
        public ContagionRank {
            if (maximumTargets < 1) {
                throw new IllegalArgumentException("Contagion maximum targets must be positive");
            }
        }
    }

    public record Tuning(
            List<HexRank> hex,
            List<AfflictionRank> affliction,
            List<ContagionRank> contagion
    ) {
        /**
         * Copies make the lists unmodifiable and reject null entries. The sizes equal the node
         * counts in definition: Hex at nodes 1, 4 and 7, Affliction at 2, 5 and 8, and Contagion
         * at 3, 6, 9 and 10. Both resolve and describeNode index these lists by line rank minus
         * one.
         */
        public Tuning {
            hex = List.copyOf(hex);
            affliction = List.copyOf(affliction);
            contagion = List.copyOf(contagion);
            if (hex.size() != 3 || affliction.size() != 3 || contagion.size() != 4) {
                throw new IllegalArgumentException(
                        "Occultist requires three Hex, three Affliction, and four Contagion ranks");
            }
        }

        /**
         * Only Hex rank 3 raises Wither to level 2. Contagion grows from 1 to 4 targets, while its
         * radius stays at 5 blocks for two ranks and then moves to 8 and 10.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new HexRank(new ChancePercent(15), 1, new Seconds(5)),
                            new HexRank(new ChancePercent(25), 1, new Seconds(5)),
                            new HexRank(new ChancePercent(35), 2, new Seconds(5))
                    ),
                    List.of(
                            new AfflictionRank(new BonusPercent(10)),
                            new AfflictionRank(new BonusPercent(15)),
                            new AfflictionRank(new BonusPercent(20))
                    ),
                    List.of(
                            new ContagionRank(1, new Blocks(5)),
                            new ContagionRank(2, new Blocks(5)),
                            new ContagionRank(3, new Blocks(8)),
                            new ContagionRank(4, new Blocks(10))
                    )
            );
        }
    }

    /**
     * Each entry is null when the rank beside it is 0.
     */
    public record Bonuses(
            int hexRank, HexRank hex,
            int afflictionRank, AfflictionRank affliction,
            int contagionRank, ContagionRank contagion
    ) {
    }

    /**
     * Contagion owns both of the last two nodes, 9 and 10, which gives it the one extra rank that
     * the other lines lack.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, HEX),
            replacing(2, AFFLICTION),
            replacing(3, CONTAGION),
            replacing(4, HEX),
            replacing(5, AFFLICTION),
            replacing(6, CONTAGION),
            replacing(7, HEX),
            replacing(8, AFFLICTION),
            replacing(9, CONTAGION),
            replacing(10, CONTAGION)
    ));

    private OccultistRoad() {
    }

    /**
     * Reads tuning once, so all three entries come from the same config; a line with rank 0 gets a
     * null entry through value.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int hexRank = definition.ownedLineRank(owned, HEX);
        int afflictionRank = definition.ownedLineRank(owned, AFFLICTION);
        int contagionRank = definition.ownedLineRank(owned, CONTAGION);
        Tuning tuning = tuning();
        return new Bonuses(hexRank, value(tuning.hex(), hexRank),
                afflictionRank, value(tuning.affliction(), afflictionRank),
                contagionRank, value(tuning.contagion(), contagionRank));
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
    public Component describeRoad() {
        return Component.translatable(RoadTextKeys.roadDescription(ID));
    }

    @Override
    public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        Tuning tuning = tuning();
        if (node.line().equals(HEX)) {
            HexRank values = tuning.hex().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.chance(values.chance()),
                    RoadValueFormatter.roman(values.witherLevel()),
                    RoadValueFormatter.seconds(values.duration()));
        }
        if (node.line().equals(AFFLICTION)) {
            return Component.translatable(key, RoadValueFormatter.bonus(
                    tuning.affliction().get(rank - 1).damage()));
        }
        // Anything that is neither Hex nor Affliction falls through to here, which in this layout
        // means Contagion only.
        ContagionRank values = tuning.contagion().get(rank - 1);
        // With the defaults, Contagion rank 1 has one target and uses the singular key, while rank
        // 2 has two targets and uses the plural key. The count itself is also passed as the first
        // argument.
        String targetKey = values.maximumTargets() == 1
                ? "road.ascenders_road.combat.occultist.target.one"
                : "road.ascenders_road.combat.occultist.target.many";
        return Component.translatable(key, values.maximumTargets(),
                Component.translatable(targetKey),
                RoadValueFormatter.blocks(values.radius()));
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        // Returns an empty list with no owned rank. Otherwise it returns one full description per
        // line that has an owned node, in Hex, Affliction, Contagion order, each for the highest
        // owned node of that line.
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, HEX);
        addCurrent(lines, owned, AFFLICTION);
        addCurrent(lines, owned, CONTAGION);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    /**
     * Converts a 1-based rank to a list entry, and a rank of 0 or less gives null; for example,
     * rank 2 returns values.get(1).
     */
    private static <T> T value(
            List<T> values,
            int rank
    ) {
        return rank > 0 ? values.get(rank - 1) : null;
    }

    private static RoadNodeMechanic replacing(
            int index,
            RoadLineId line
    ) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }
}
