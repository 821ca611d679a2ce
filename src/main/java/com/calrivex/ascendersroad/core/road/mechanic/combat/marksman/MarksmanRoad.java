/*
 * Defines the ten-node marksman combat road: a fixed layout assigns each node to one of four
 * lines, and config-supplied tuning gives the values for each rank of each line. resolve turns a
 * player's owned rank on this road into per-line ranks plus their tuning entries for gameplay
 * code. describeNode, summarize and the road and short descriptions build translatable text from
 * that same layout and tuning. Tuning is read from the current config on each call, and its list
 * sizes must match how many nodes each line has in the layout.
 */
package com.calrivex.ascendersroad.core.road.mechanic.combat.marksman;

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
 * Marksman road: Marksmanship grows ranged damage, Deadeye adds critical chance and damage,
 * Bullseye stacks damage within a time window, and Long Shot rewards shots beyond a minimum distance.
 */
public final class MarksmanRoad implements RoadMechanicsModule {
    private static final ResourceLocation ID = AscendersRoad.id("combat/marksman");
    private static final RoadLineId MARKSMANSHIP = new RoadLineId("marksmanship");
    private static final RoadLineId DEADEYE = new RoadLineId("deadeye");
    private static final RoadLineId BULLSEYE = new RoadLineId("bullseye");
    private static final RoadLineId LONG_SHOT = new RoadLineId("long_shot");
    /**
     * Declared after ID and the line ids because constructing the instance builds definition from
     * them, and a static field declared later would still be null during that construction; the
     * private constructor keeps this the only instance.
     */
    public static final MarksmanRoad MODULE = new MarksmanRoad();
    /**
     * Reads the marksman section of ConfigCoordinator.current() each time it is asked, so values
     * follow whichever config is current instead of being captured once at class load.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().combat().marksman();

    public record MarksmanshipRank(BonusPercent rangedDamage) {
    }

    public record DeadeyeRank(ChancePercent criticalChance, BonusPercent criticalDamage) {
    }

    /**
     * A rank with fewer than one stack is rejected when it is constructed, so any BullseyeRank
     * that exists allows at least one stack.
     */
    public record BullseyeRank(BonusPercent damagePerStack, Seconds window, int maximumStacks) {
        public BullseyeRank {
            if (maximumStacks < 1) {
                throw new IllegalArgumentException("Bullseye maximum stacks must be positive");
            }
        }
    }

    public record LongShot(Blocks minimumDistance, BonusPercent rangedDamage) {
    }

    public record Tuning(
            List<MarksmanshipRank> marksmanship,
            List<DeadeyeRank> deadeye,
            List<BullseyeRank> bullseye,
            LongShot longShot
    ) {
        /**
         * List.copyOf makes the lists unmodifiable and throws NullPointerException on a null list
         * or element. The required sizes equal each line's node count in definition: Marksmanship
         * at nodes 1, 3, 6 and 9, Deadeye at 2, 5 and 8, and Bullseye at 4 and 7. resolve and
         * describeNode index these lists by line rank minus one. Long Shot is a single value
         * because it appears only at node 10.
         */
        public Tuning {
            marksmanship = List.copyOf(marksmanship);
            deadeye = List.copyOf(deadeye);
            bullseye = List.copyOf(bullseye);
            if (marksmanship.size() != 4 || deadeye.size() != 3 || bullseye.size() != 2) {
                throw new IllegalArgumentException(
                        "Marksman requires four Marksmanship, three Deadeye, and two Bullseye ranks");
            }
        }

        /**
         * Marksmanship climbs from 10 to 40 percent ranged damage, Deadeye keeps 50 percent
         * critical damage while its chance rises from 15 to 35, and the second Bullseye rank only
         * raises the stack cap from 3 to 5.
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new MarksmanshipRank(new BonusPercent(10)),
                            new MarksmanshipRank(new BonusPercent(20)),
                            new MarksmanshipRank(new BonusPercent(30)),
                            new MarksmanshipRank(new BonusPercent(40))
                    ),
                    List.of(
                            new DeadeyeRank(new ChancePercent(15), new BonusPercent(50)),
                            new DeadeyeRank(new ChancePercent(25), new BonusPercent(50)),
                            new DeadeyeRank(new ChancePercent(35), new BonusPercent(50))
                    ),
                    List.of(
                            new BullseyeRank(new BonusPercent(5), new Seconds(5), 3),
                            new BullseyeRank(new BonusPercent(5), new Seconds(5), 5)
                    ),
                    new LongShot(new Blocks(20), new BonusPercent(25))
            );
        }
    }

    /**
     * Pairs each line's rank with that rank's tuning entry; an entry is null when its rank is 0,
     * and longShot is null unless the Long Shot line is owned.
     */
    public record Bonuses(
            int marksmanshipRank, MarksmanshipRank marksmanship,
            int deadeyeRank, DeadeyeRank deadeye,
            int bullseyeRank, BullseyeRank bullseye,
            LongShot longShot
    ) {
    }

    /**
     * Node order here decides which line each node belongs to, and the number of nodes per line
     * must match the list sizes that Tuning enforces.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, MARKSMANSHIP),
            replacing(2, DEADEYE),
            replacing(3, MARKSMANSHIP),
            replacing(4, BULLSEYE),
            replacing(5, DEADEYE),
            replacing(6, MARKSMANSHIP),
            replacing(7, BULLSEYE),
            replacing(8, DEADEYE),
            replacing(9, MARKSMANSHIP),
            replacing(10, LONG_SHOT)
    ));

    private MarksmanRoad() {
    }

    /**
     * Turns the total owned rank into each line's rank and then fetches the matching tuning
     * entries through value. tuning() is read only once, so every entry comes from the same
     * config. With the defaults, a Marksmanship rank of 2 yields index 1, which is 20 percent
     * ranged damage, and rank 0 yields null.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int marksmanshipRank = definition.ownedLineRank(owned, MARKSMANSHIP);
        int deadeyeRank = definition.ownedLineRank(owned, DEADEYE);
        int bullseyeRank = definition.ownedLineRank(owned, BULLSEYE);
        Tuning tuning = tuning();
        return new Bonuses(
                marksmanshipRank, value(tuning.marksmanship(), marksmanshipRank),
                deadeyeRank, value(tuning.deadeye(), deadeyeRank),
                bullseyeRank, value(tuning.bullseye(), bullseyeRank),
                definition.ownedLineRank(owned, LONG_SHOT) > 0 ? tuning.longShot() : null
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
        return Component.translatable(RoadTextKeys.roadDescription(ID));
    }

    @Override
    public Component describeNode(int nodeIndex) {
        // The line rank is 1-based, hence the rank - 1 indexing below; translatable arguments are
        // positional, so each branch's argument order must stay as it is.
        RoadNodeMechanic node = definition.node(nodeIndex);
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        Tuning tuning = tuning();
        if (node.line().equals(MARKSMANSHIP)) {
            return Component.translatable(key, RoadValueFormatter.bonus(
                    tuning.marksmanship().get(rank - 1).rangedDamage()));
        }
        if (node.line().equals(DEADEYE)) {
            DeadeyeRank values = tuning.deadeye().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.chance(values.criticalChance()),
                    RoadValueFormatter.bonus(values.criticalDamage()));
        }
        if (node.line().equals(BULLSEYE)) {
            BullseyeRank values = tuning.bullseye().get(rank - 1);
            return Component.translatable(key, RoadValueFormatter.seconds(values.window()),
                    values.maximumStacks(), RoadValueFormatter.bonus(values.damagePerStack()));
        }
        // Any line not matched above falls through to here; in this layout that can only be
        // LONG_SHOT at node 10, which has no ranks, so rank is not used.
        LongShot values = tuning.longShot();
        return Component.translatable(key, RoadValueFormatter.blocks(values.minimumDistance()),
                RoadValueFormatter.bonus(values.rangedDamage()));
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        // With no owned rank the result is empty. Otherwise it holds one entry per line that has
        // an owned node, in the fixed order below, each entry being the full description of that
        // line's highest owned node.
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, MARKSMANSHIP);
        addCurrent(lines, owned, DEADEYE);
        addCurrent(lines, owned, BULLSEYE);
        addCurrent(lines, owned, LONG_SHOT);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    /**
     * Maps a 1-based rank to its list entry, where 0 or less means not owned and gives null; for
     * example, rank 3 returns values.get(2).
     */
    private static <T> T value(
            List<T> values,
            int rank
    ) {
        return rank > 0 ? values.get(rank - 1) : null;
    }

    /**
     * Shared builder, so every node in the layout gets the same stacking and description modes.
     */
    private static RoadNodeMechanic replacing(
            int index,
            RoadLineId line
    ) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING,
                DescriptionMode.FULL_ABILITY_STATE);
    }
}
