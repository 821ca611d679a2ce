/*
 * Defines the Favor enchanting road as ten nodes split between two replacing lines. One line is a
 * chance-then-roll-count schedule and the other is a reroll cooldown. resolve maps the player's
 * owned road rank to a tuning entry for each line, with null for an unreached line. describeNode
 * shows a chance until it reaches 100%, then shows the roll count. It converts cooldown seconds to
 * minutes. summarize lists the highest owned node of each line. Tuning is pulled from the current
 * config on every use.
 */
package com.calrivex.ascendersroad.core.road.mechanic.enchanting.favor;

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
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Two replacing lines: Favored Hand and Reroll.
 */
public final class FavorRoad implements RoadMechanicsModule {
    /**
     * Keys the player's road rank and the translation keys for node descriptions.
     */
    private static final ResourceLocation ID =
            AscendersRoad.id("enchanting/favor");
    private static final RoadLineId FAVORED_HAND = new RoadLineId("favored_hand");
    private static final RoadLineId REROLL = new RoadLineId("reroll");
    /**
     * Placed after ID and both line ids so the instance's definition initializer reads them
     * non-null.
     */
    public static final FavorRoad MODULE = new FavorRoad();

    /**
     * Reads the favor config section on each call, so no values are held between calls.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().enchanting().favor();

    public record FavoredHandRank(ChancePercent chance, int rollCount) {}
    public record RerollRank(Seconds cooldown) {}

    /** Tuning for {@link FavorRoad}: a 7-entry Favored Hand schedule plus three reroll cooldowns. */
    public record Tuning(List<FavoredHandRank> favoredHand, List<RerollRank> reroll) {
        /**
         * The copies are unmodifiable, and List.copyOf rejects null lists or elements before the
         * size check runs.
         */
        public Tuning {
            favoredHand = List.copyOf(favoredHand);
            reroll = List.copyOf(reroll);
            // Seven and three match the node list: Favored Hand at nodes 1, 2, 3, 5, 6, 8 and 10,
            // and Reroll at 4, 7 and 9.
            if (favoredHand.size() != 7 || reroll.size() != 3) {
                throw new IllegalArgumentException("Favor needs seven Favored Hand and three Reroll ranks");
            }
        }

        /**
         * Defaults: 20/40/60/80/100% with two rolls, then 100% with three and five rolls;
         * reroll cooldowns 600s/300s/120s.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new FavoredHandRank(new ChancePercent(20), 2),
                            new FavoredHandRank(new ChancePercent(40), 2),
                            new FavoredHandRank(new ChancePercent(60), 2),
                            new FavoredHandRank(new ChancePercent(80), 2),
                            new FavoredHandRank(new ChancePercent(100), 2),
                            new FavoredHandRank(new ChancePercent(100), 3),
                            new FavoredHandRank(new ChancePercent(100), 5)),
                    List.of(
                            new RerollRank(new Seconds(600)),
                            new RerollRank(new Seconds(300)),
                            new RerollRank(new Seconds(120))));
        }
    }

    /** Resolved per-line result; an unowned line carries a {@code null} payload. */
    public record Bonuses(
            int favoredHandRank,
            FavoredHandRank favoredHand,
            int rerollRank,
            RerollRank reroll) {}

    /**
     * The line order here sets which rank each purchase advances. Changing it requires changing
     * the Tuning sizes and defaults to match.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, FAVORED_HAND),
            replacing(2, FAVORED_HAND),
            replacing(3, FAVORED_HAND),
            replacing(4, REROLL),
            replacing(5, FAVORED_HAND),
            replacing(6, FAVORED_HAND),
            replacing(7, REROLL),
            replacing(8, FAVORED_HAND),
            replacing(9, REROLL),
            replacing(10, FAVORED_HAND)));

    private FavorRoad() {}

    /** Resolve both lines; an unowned line resolves to a {@code null} payload. */
    public Bonuses resolve(PlayerProgress progress) {
        // Both line ranks come from this one road rank.
        int owned = RoadRanks.rank(progress, ID);
        int favoredHandRank = definition.ownedLineRank(owned, FAVORED_HAND);
        int rerollRank = definition.ownedLineRank(owned, REROLL);
        // Ranks are 1-based into the tuning lists. Reroll rank 2 reads index 1, which is 300
        // seconds by default. Rank 0 yields null.
        return new Bonuses(
                favoredHandRank,
                favoredHandRank > 0 ? tuning().favoredHand().get(favoredHandRank - 1) : null,
                rerollRank,
                rerollRank > 0 ? tuning().reroll().get(rerollRank - 1) : null);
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
        // This is the 1-based position of the node within its line, used to pick the tuning entry.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(FAVORED_HAND)) {
            FavoredHandRank values = tuning().favoredHand().get(rank - 1);
            // At 100% the chance carries no information, so the roll count is shown instead. With
            // the defaults, ranks 5, 6 and 7 show 2, 3 and 5 rolls, and ranks 1 to 4 show 20% to
            // 80%.
            return values.chance().value() >= 100.0
                    ? Component.translatable(key, RoadValueFormatter.number(values.rollCount()))
                    : Component.translatable(key, RoadValueFormatter.chance(values.chance()));
        }
        // Any node that is not Favored Hand is a Reroll node, the only other line.
        RerollRank values = tuning().reroll().get(rank - 1);
        // Cooldown is shown in minutes.
        return Component.translatable(key, RoadValueFormatter.number(values.cooldown().value() / 60.0));
    }

    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        // Short text is a bare key with no tuning values.
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // Returns an immutable empty list before any line is checked when no node is owned.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, FAVORED_HAND);
        addCurrent(lines, owned, REROLL);
        // Favored Hand always comes before Reroll. The copy is unmodifiable.
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // Because nodes replace earlier ranks, only the highest owned node of each line describes
        // the current state.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        // All nodes on this road share replacing stacking and full-state descriptions.
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
