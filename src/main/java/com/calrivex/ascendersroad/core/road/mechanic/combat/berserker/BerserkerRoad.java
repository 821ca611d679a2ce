/*
 * Defines a ten-node berserker combat road and turns a player's owned rank on it into bonus values
 * and translated text. The node list in definition assigns each node to one of four lines. Tuning,
 * read from the current config through TUNING, holds one entry per node of each ranked line, so a
 * line rank selects its entry at index rank - 1. resolve produces the gameplay numbers and
 * describeNode builds the text for one node. summarize reuses describeNode for the highest owned
 * node of each line, and MODULE is the only instance, since the constructor is private.
 */
package com.calrivex.ascendersroad.core.road.mechanic.combat.berserker;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPoints;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BerserkerRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("combat/berserker");
    private static final RoadLineId FURY = new RoadLineId("fury");
    private static final RoadLineId BLOODLETTING = new RoadLineId("bloodletting");
    private static final RoadLineId MOMENTUM = new RoadLineId("momentum");
    private static final RoadLineId LAST_STAND = new RoadLineId("last_stand");
    /**
     * Declared after ID and the four line ids because creating the instance runs the definition
     * initializer, which reads them; if placed above them, replacing would receive null line ids.
     */
    public static final BerserkerRoad MODULE = new BerserkerRoad();
    /**
     * Looks up the berserker section of the config on every current() call instead of holding a
     * copy, so tuning() reflects whatever config is in force at that moment.
     */
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().combat().berserker();

    public record FuryRank(BonusPercent meleeDamage) {
    }

    public record BloodlettingRank(HealthPercent victimHealthHealing, HealthPoints maximumHealing) {
    }

    public record MomentumRank(BonusPercent criticalDamagePerStack, Seconds duration, int maximumStacks) {
        /**
         * Rejects a stack cap below one when the rank is built, so a maximumStacks of 0 from
         * config throws here rather than reaching gameplay code.
         */
        public MomentumRank {
            if (maximumStacks < 1) {
                throw new IllegalArgumentException("Momentum maximum stacks must be positive");
            }
        }
    }

    public record LastStand(HealthPercent healthThreshold, BonusPercent meleeDamage, BonusPercent attackSpeed) {
    }

    public record Tuning(
            List<FuryRank> fury,
            List<BloodlettingRank> bloodletting,
            List<MomentumRank> momentum,
            LastStand lastStand,
            ReductionPercent shieldPenalty
    ) {
        /**
         * Copies the lists into unmodifiable ones, which also rejects null lists or null elements.
         * It then requires exactly as many ranks as the definition has nodes on each line: Fury at
         * nodes 1, 3, 6 and 9, Bloodletting at 2, 5 and 8, and Momentum at 4 and 7.
         */
        public Tuning {
            fury = List.copyOf(fury);
            bloodletting = List.copyOf(bloodletting);
            momentum = List.copyOf(momentum);
            if (fury.size() != 4 || bloodletting.size() != 3 || momentum.size() != 2) {
                throw new IllegalArgumentException(
                        "Berserker requires four Fury, three Bloodletting, and two Momentum ranks"
                );
            }
        }

        /**
         * Fury rises ten points per rank up to 40, and Bloodletting raises its percentage and its
         * healing cap together. The two Momentum ranks differ only in their stack cap, 3 and then
         * 5.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new FuryRank(new BonusPercent(10.0D)),
                            new FuryRank(new BonusPercent(20.0D)),
                            new FuryRank(new BonusPercent(30.0D)),
                            new FuryRank(new BonusPercent(40.0D))
                    ),
                    List.of(
                            new BloodlettingRank(
                                    new HealthPercent(10.0D),
                                    new HealthPoints(8.0D)
                            ),
                            new BloodlettingRank(
                                    new HealthPercent(15.0D),
                                    new HealthPoints(12.0D)
                            ),
                            new BloodlettingRank(
                                    new HealthPercent(20.0D),
                                    new HealthPoints(16.0D)
                            )
                    ),
                    List.of(
                            new MomentumRank(
                                    new BonusPercent(10.0D),
                                    new Seconds(7.0D),
                                    3
                            ),
                            new MomentumRank(
                                    new BonusPercent(10.0D),
                                    new Seconds(7.0D),
                                    5
                            )
                    ),
                    new LastStand(
                            new HealthPercent(35.0D),
                            new BonusPercent(20.0D),
                            new BonusPercent(15.0D)
                    ),
                    new ReductionPercent(50.0D)
            );
        }
    }

    /**
     * Bonuses in effect for one player. Each line's rank sits beside its tuning entry, which is
     * null when that rank is 0. lastStand is null unless the Last Stand line is owned, while
     * shieldPenalty is filled in at every rank.
     */
    public record Bonuses(
            int furyRank,
            FuryRank fury,
            int bloodlettingRank,
            BloodlettingRank bloodletting,
            int momentumRank,
            MomentumRank momentum,
            LastStand lastStand,
            ReductionPercent shieldPenalty
    ) {
    }

    /**
     * Node order decides which line each of the ten steps advances, so changing it also means
     * changing the list sizes that Tuning checks.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(
            ID,
            List.of(
                    replacing(1, FURY),
                    replacing(2, BLOODLETTING),
                    replacing(3, FURY),
                    replacing(4, MOMENTUM),
                    replacing(5, BLOODLETTING),
                    replacing(6, FURY),
                    replacing(7, MOMENTUM),
                    replacing(8, BLOODLETTING),
                    replacing(9, FURY),
                    replacing(10, LAST_STAND)
            )
    );

    private BerserkerRoad() {
    }

    /**
     * Converts the overall road rank into per-line ranks through the definition, then picks the
     * matching tuning entries with value. Each tuning() call reads the config again, so the parts
     * of one result come from separate reads.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int fury = definition.ownedLineRank(owned, FURY);
        int bloodletting = definition.ownedLineRank(owned, BLOODLETTING);
        int momentum = definition.ownedLineRank(owned, MOMENTUM);
        return new Bonuses(
                fury,
                value(tuning().fury(), fury),
                bloodletting,
                value(tuning().bloodletting(), bloodletting),
                momentum,
                value(tuning().momentum(), momentum),
                definition.ownedLineRank(owned, LAST_STAND) > 0
                        ? tuning().lastStand()
                        : null,
                tuning().shieldPenalty()
        );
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
        // The road text takes the shield penalty as its only argument, formatted as a reduction.
        return Component.translatable(
                RoadTextKeys.roadDescription(ID),
                RoadValueFormatter.reduction(tuning().shieldPenalty())
        );
    }

    @Override
    public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        // Line ranks are 1-based, so rank - 1 indexes the tuning list; for example, a Fury rank of
        // 3 reads index 2, which is 30% by default.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(FURY)) {
            return Component.translatable(
                    key,
                    RoadValueFormatter.bonus(tuning().fury().get(rank - 1).meleeDamage())
            );
        }
        if (node.line().equals(BLOODLETTING)) {
            BloodlettingRank values = tuning().bloodletting().get(rank - 1);
            return Component.translatable(
                    key,
                    RoadValueFormatter.healthPercent(values.victimHealthHealing()),
                    RoadValueFormatter.health(values.maximumHealing())
            );
        }
        if (node.line().equals(MOMENTUM)) {
            MomentumRank values = tuning().momentum().get(rank - 1);
            return Component.translatable(
                    key,
                    RoadValueFormatter.bonus(values.criticalDamagePerStack()),
                    RoadValueFormatter.seconds(values.duration()),
                    values.maximumStacks()
            );
        }
        // Any node that is not on the other three lines is described as Last Stand, which in this
        // definition is node 10 only; its values do not vary by rank.
        LastStand values = tuning().lastStand();
        return Component.translatable(
                key,
                RoadValueFormatter.healthPercent(values.healthThreshold()),
                RoadValueFormatter.bonus(values.meleeDamage()),
                RoadValueFormatter.bonus(values.attackSpeed())
        );
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // Returns an empty list when nothing on this road is owned. Otherwise it returns at most
        // one line per road line, in the fixed order Fury, Bloodletting, Momentum, Last Stand, as
        // an unmodifiable copy.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, FURY);
        addCurrent(lines, owned, BLOODLETTING);
        addCurrent(lines, owned, MOMENTUM);
        addCurrent(lines, owned, LAST_STAND);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // Describes only the highest owned node of the line, so the summary shows the current rank
        // and not each earlier one; a result of 0 means the line is not reached yet, so it is
        // skipped.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    private static <T> T value(List<T> values, int rank) {
        // Maps a 1-based rank to its entry and rank 0 to null; for example, rank 2 returns the
        // element at index 1.
        return rank > 0 ? values.get(rank - 1) : null;
    }

    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        // Every node is built with the same stacking and description modes, so only the index and
        // the line differ.
        return new RoadNodeMechanic(
                index,
                line,
                StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE
        );
    }
}
