/*
 * Computes a player's rhythm-road bonuses and descriptions from a ten-node layout split between
 * two lines. SPEED nodes are additive, so their percentage deltas are summed up to the owned rank.
 * RHYTHM nodes are replacing, so only the highest owned one supplies the Haste duration, level and
 * threshold. Both lines draw their values from a five-entry tuning list that is read afresh from
 * the provider on each call. Position on a line comes from the mechanics definition, and
 * describeNode, describeShortNode and summarize reuse resolve and speedDeltaAtNode to produce
 * their text.
 */
package com.calrivex.ascendersroad.core.road.mechanic.common.rhythm;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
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
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class RhythmRoad implements RoadMechanicsModule {
    private static final RoadLineId SPEED = new RoadLineId("speed");
    private static final RoadLineId RHYTHM = new RoadLineId("rhythm");

    private final ResourceLocation roadId;
    /**
     * Translation key for the label that begins the summed speed line in summarize.
     */
    private final String summaryLabelKey;
    private final RoadMechanicsDefinition definition;
    private final ConfigProvider<Tuning> tuning;

    public record RhythmRank(Seconds duration, int baseHasteLevel, int hasteThreeThreshold) {
        public RhythmRank {
            if (baseHasteLevel < 1 || baseHasteLevel > 2) throw new IllegalArgumentException("Base Haste level must be I or II");
            if (hasteThreeThreshold < 0) throw new IllegalArgumentException("Haste III threshold must be non-negative");
        }
    }

    /**
     * Each list holds exactly five entries, one per node on the matching line of the ten-node
     * layout built in the constructor.
     */
    public record Tuning(List<BonusPercent> speedDeltas, List<RhythmRank> rhythmRanks) {
        public Tuning {
            speedDeltas = List.copyOf(speedDeltas);
            rhythmRanks = List.copyOf(rhythmRanks);
            if (speedDeltas.size() != 5 || rhythmRanks.size() != 5) {
                throw new IllegalArgumentException("Rhythm roads require five speed and five Rhythm ranks");
            }
        }

        /**
         * The default speed deltas add up to 30 percent once all five SPEED nodes are owned.
         */
        public static Tuning defaults() {
            return new Tuning(List.of(
                new BonusPercent(5), new BonusPercent(5), new BonusPercent(5), new BonusPercent(10), new BonusPercent(5)),
                List.of(
                new RhythmRank(new Seconds(3), 1, 0), new RhythmRank(new Seconds(5), 1, 0),
                new RhythmRank(new Seconds(5), 2, 5), new RhythmRank(new Seconds(7), 2, 4),
                new RhythmRank(new Seconds(10), 2, 3)));
        }
    }

    /**
     * rhythm is null, and rhythmRank is 0, whenever no RHYTHM node is owned, so callers must check
     * before reading it.
     */
    public record Bonuses(BonusPercent speedBonus, int rhythmRank, RhythmRank rhythm) {
        public static final Bonuses NONE = new Bonuses(BonusPercent.ZERO, 0, null);
    }

    public RhythmRoad(ResourceLocation roadId, String summaryLabelKey, Tuning tuning) {
        this(roadId, summaryLabelKey, () -> tuning);
    }

    public RhythmRoad(ResourceLocation roadId, String summaryLabelKey, ConfigProvider<Tuning> tuning) {
        this.roadId = roadId;
        this.summaryLabelKey = summaryLabelKey;
        this.tuning = tuning;
        // SPEED nodes sit at 1, 2, 3, 5 and 9 and RHYTHM nodes at 4, 6, 7, 8 and 10, giving five
        // per line to match the tuning lists.
        definition = new RoadMechanicsDefinition(roadId, List.of(
            additive(1), additive(2), additive(3), rhythm(4), additive(5),
            rhythm(6), rhythm(7), rhythm(8), additive(9), rhythm(10)));
    }

    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, roadId);
        if (owned <= 0) return Bonuses.NONE;
        // Accumulates the first speedRanks deltas; with the defaults and four speed ranks owned,
        // that is 5 + 5 + 5 + 10 = 25 percent.
        int speedRanks = definition.ownedLineRank(owned, SPEED);
        BonusPercent speed = BonusPercent.ZERO;
        for (int index = 0; index < speedRanks; index++) speed = speed.plus(tuning.current().speedDeltas().get(index));
        int rhythmRank = definition.ownedLineRank(owned, RHYTHM);
        // The line rank is 1-based, so rank 3 reads the third RhythmRank, which by default grants
        // 5 seconds of Haste II with threshold 5.
        RhythmRank rhythm = rhythmRank > 0 ? tuning.current().rhythmRanks().get(rhythmRank - 1) : null;
        return new Bonuses(speed, rhythmRank, rhythm);
    }

    /**
     * Gives only the delta that this SPEED node adds, not the running total, by indexing
     * speedDeltas with the node's 1-based rank on its line.
     */
    public BonusPercent speedDeltaAtNode(int nodeIndex) {
        int rank = definition.lineRankAtNode(nodeIndex);
        return tuning.current().speedDeltas().get(rank - 1);
    }

    @Override public ResourceLocation roadId() { return roadId; }
    @Override public RoadMechanicsDefinition definition() { return definition; }

    @Override
    public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        String key = RoadTextKeys.description(roadId, nodeIndex);
        // SPEED nodes show only their own delta; every other node is treated as RHYTHM and shows
        // its full ability state.
        if (node.line().equals(SPEED)) {
            return Component.translatable(key, RoadValueFormatter.bonus(speedDeltaAtNode(nodeIndex)));
        }
        RhythmRank rank = tuning.current().rhythmRanks().get(definition.lineRankAtNode(nodeIndex) - 1);
        return Component.translatable(key, RoadValueFormatter.roman(rank.baseHasteLevel()),
            RoadValueFormatter.seconds(rank.duration()), rank.hasteThreeThreshold());
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return definition.node(nodeIndex).line().equals(SPEED)
            ? Component.translatable(RoadTextKeys.shortDescription(roadId, nodeIndex), RoadValueFormatter.bonus(speedDeltaAtNode(nodeIndex)))
            : Component.translatable(RoadTextKeys.shortDescription(roadId, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, roadId);
        if (owned <= 0) return List.of();
        Bonuses bonuses = resolve(progress);
        ArrayList<Component> lines = new ArrayList<>();
        // A speed line is added only when the summed bonus is positive.
        if (bonuses.speedBonus().value() > 0) {
            lines.add(Component.translatable(summaryLabelKey).append(Component.literal(" " + RoadValueFormatter.bonus(bonuses.speedBonus()))));
        }
        // Since RHYTHM replaces, only the highest owned RHYTHM node is described; the result is 0,
        // and no line is added, when none is owned.
        int rhythmNode = definition.highestOwnedNode(owned, RHYTHM);
        if (rhythmNode > 0) lines.add(describeNode(rhythmNode));
        return List.copyOf(lines);
    }

    /**
     * SPEED nodes stack additively and describe only their own delta.
     */
    private static RoadNodeMechanic additive(int index) {
        return new RoadNodeMechanic(index, SPEED, StackingMode.ADDITIVE, DescriptionMode.NODE_DELTA);
    }

    /**
     * RHYTHM nodes replace one another and describe the full ability state.
     */
    private static RoadNodeMechanic rhythm(int index) {
        return new RoadNodeMechanic(index, RHYTHM, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
