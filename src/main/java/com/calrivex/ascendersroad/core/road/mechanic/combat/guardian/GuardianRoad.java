/*
 * Defines a ten-node guardian combat road and converts a player's owned rank into per-line bonuses
 * and translated node text. definition maps each node to one of four lines. Tuning, taken from the
 * current config through TUNING, holds one entry per node of the three ranked lines and a single
 * Perfect Guard entry. resolve and describeNode both index those lists by line rank minus one, and
 * summarize reuses describeNode for the highest owned node of each line.
 */
package com.calrivex.ascendersroad.core.road.mechanic.combat.guardian;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class GuardianRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("combat/guardian");
    private static final RoadLineId WARDENS_EDGE = new RoadLineId("wardens_edge");
    private static final RoadLineId FORTITUDE = new RoadLineId("fortitude");
    private static final RoadLineId SHIELD_DISCIPLINE = new RoadLineId("shield_discipline");
    private static final RoadLineId PERFECT_GUARD = new RoadLineId("perfect_guard");
    /**
     * Must stay below ID and the line ids, because constructing the singleton runs the definition
     * initializer, which reads those fields; earlier in the file they would still be null.
     */
    public static final GuardianRoad MODULE = new GuardianRoad();
    /**
     * Reads the guardian section of the config anew on each current() call rather than caching it.
     */
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().combat().guardian();

    public record WardensEdgeRank(BonusPercent weaponDamage) {
    }

    public record FortitudeRank(ReductionPercent incomingDamage) {
    }

    public record ShieldDisciplineRank(ChancePercent stunChance, Seconds stunDuration) {
    }

    public record PerfectGuard(Seconds window, Seconds stunDuration) {
    }

    public record Tuning(
            List<WardensEdgeRank> wardensEdge,
            List<FortitudeRank> fortitude,
            List<ShieldDisciplineRank> shieldDiscipline,
            PerfectGuard perfectGuard
    ) {
        /**
         * After copying the lists into unmodifiable ones, each ranked line must have exactly three
         * entries. This matches the node layout: Warden's Edge at 1, 3 and 6, Fortitude at 2, 5
         * and 8, and Shield Discipline at 4, 7 and 9.
         */
        public Tuning {
            wardensEdge = List.copyOf(wardensEdge);
            fortitude = List.copyOf(fortitude);
            shieldDiscipline = List.copyOf(shieldDiscipline);
            if (wardensEdge.size() != 3
                    || fortitude.size() != 3
                    || shieldDiscipline.size() != 3) {
                throw new IllegalArgumentException(
                        "Guardian requires three Warden's Edge, three Fortitude, and three "
                                + "Shield Discipline ranks"
                );
            }
        }

        /**
         * Warden's Edge gives 5, 10 and 15, and Fortitude gives 4, 8 and 12. Shield Discipline
         * raises only its stun chance, while its stun lasts one second at every rank.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new WardensEdgeRank(new BonusPercent(5.0D)),
                            new WardensEdgeRank(new BonusPercent(10.0D)),
                            new WardensEdgeRank(new BonusPercent(15.0D))
                    ),
                    List.of(
                            new FortitudeRank(new ReductionPercent(4.0D)),
                            new FortitudeRank(new ReductionPercent(8.0D)),
                            new FortitudeRank(new ReductionPercent(12.0D))
                    ),
                    List.of(
                            new ShieldDisciplineRank(
                                    new ChancePercent(10.0D),
                                    new Seconds(1.0D)
                            ),
                            new ShieldDisciplineRank(
                                    new ChancePercent(15.0D),
                                    new Seconds(1.0D)
                            ),
                            new ShieldDisciplineRank(
                                    new ChancePercent(20.0D),
                                    new Seconds(1.0D)
                            )
                    ),
                    new PerfectGuard(new Seconds(0.3D), new Seconds(2.0D))
            );
        }
    }

    /**
     * Per-player result: each line's rank alongside its tuning entry, which is null at rank 0.
     * perfectGuard is null until the Perfect Guard line is owned.
     */
    public record Bonuses(
            int wardensEdgeRank,
            WardensEdgeRank wardensEdge,
            int fortitudeRank,
            FortitudeRank fortitude,
            int shieldDisciplineRank,
            ShieldDisciplineRank shieldDiscipline,
            PerfectGuard perfectGuard
    ) {
    }

    /**
     * The node order here fixes which line each step advances and must agree with the three-entry
     * lists Tuning requires.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(
            ID,
            List.of(
                    replacing(1, WARDENS_EDGE),
                    replacing(2, FORTITUDE),
                    replacing(3, WARDENS_EDGE),
                    replacing(4, SHIELD_DISCIPLINE),
                    replacing(5, FORTITUDE),
                    replacing(6, WARDENS_EDGE),
                    replacing(7, SHIELD_DISCIPLINE),
                    replacing(8, FORTITUDE),
                    replacing(9, SHIELD_DISCIPLINE),
                    replacing(10, PERFECT_GUARD)
            )
    );

    private GuardianRoad() {
    }

    /**
     * Reads tuning once into a local variable so all parts of the result come from the same config
     * snapshot, then picks each line's entry from its owned rank.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int edge = definition.ownedLineRank(owned, WARDENS_EDGE);
        int fortitude = definition.ownedLineRank(owned, FORTITUDE);
        int shield = definition.ownedLineRank(owned, SHIELD_DISCIPLINE);
        Tuning tuning = tuning();
        return new Bonuses(
                edge,
                value(tuning.wardensEdge(), edge),
                fortitude,
                value(tuning.fortitude(), fortitude),
                shield,
                value(tuning.shieldDiscipline(), shield),
                definition.ownedLineRank(owned, PERFECT_GUARD) > 0
                        ? tuning.perfectGuard()
                        : null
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
        // Unlike the node text, the road description takes no formatted arguments.
        return Component.translatable(RoadTextKeys.roadDescription(ID));
    }

    @Override
    public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        // Line ranks are 1-based, hence rank - 1; for example, a Fortitude rank of 2 reads index
        // 1, an 8% reduction by default.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        // Taken once so that every value in one description comes from the same config read.
        Tuning tuning = tuning();
        if (node.line().equals(WARDENS_EDGE)) {
            return Component.translatable(
                    key,
                    RoadValueFormatter.bonus(tuning.wardensEdge().get(rank - 1).weaponDamage())
            );
        }
        if (node.line().equals(FORTITUDE)) {
            return Component.translatable(
                    key,
                    RoadValueFormatter.reduction(tuning.fortitude().get(rank - 1).incomingDamage())
            );
        }
        if (node.line().equals(SHIELD_DISCIPLINE)) {
            ShieldDisciplineRank values = tuning.shieldDiscipline().get(rank - 1);
            return Component.translatable(
                    key,
                    RoadValueFormatter.chance(values.stunChance()),
                    RoadValueFormatter.seconds(values.stunDuration())
            );
        }
        // Nodes on none of the three ranked lines fall through to Perfect Guard, which here is
        // only node 10; it has one fixed set of values.
        PerfectGuard values = tuning.perfectGuard();
        return Component.translatable(
                key,
                RoadValueFormatter.seconds(values.window()),
                RoadValueFormatter.seconds(values.stunDuration())
        );
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        // Nothing owned yields an empty list. Otherwise it collects one description per reached
        // line, in the order Warden's Edge, Fortitude, Shield Discipline, Perfect Guard, and
        // returns an unmodifiable copy.
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, WARDENS_EDGE);
        addCurrent(lines, owned, FORTITUDE);
        addCurrent(lines, owned, SHIELD_DISCIPLINE);
        addCurrent(lines, owned, PERFECT_GUARD);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // Uses the highest owned node of the line, so only the current rank is described; 0 means
        // the line is unreached and adds nothing.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    private static <T> T value(List<T> values, int rank) {
        // Rank 0 yields null, and any other rank yields the entry at rank - 1; for example, rank 3
        // returns the last of the three entries.
        return rank > 0 ? values.get(rank - 1) : null;
    }

    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        // All nodes share the same stacking and description modes; only the index and the line
        // vary.
        return new RoadNodeMechanic(
                index,
                line,
                StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE
        );
    }
}
