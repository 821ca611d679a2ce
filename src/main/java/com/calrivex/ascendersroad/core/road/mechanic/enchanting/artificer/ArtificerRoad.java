/*
 * Defines the Artificer enchanting road as ten nodes shared by three lines: anvil repair bonus,
 * save chance and cost reduction. Each node replaces the earlier rank of its own line. resolve
 * turns a player's owned rank on the road into one tuning entry per line, and it uses null for a
 * line the player has not reached. describeNode and summarize build translatable text from the
 * same tuning. The tuning is read from the current config on every call and is never cached here.
 */
package com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer;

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

/**
 * Three replacing lines: Reinforced Anvil, Sturdy Frame and Practiced Hand.
 */
public final class ArtificerRoad implements RoadMechanicsModule {
    /**
     * Keys both the player's rank on this road and the translation keys built by RoadTextKeys.
     */
    private static final ResourceLocation ID =
            AscendersRoad.id("enchanting/artificer");
    private static final RoadLineId REINFORCED = new RoadLineId("reinforced_anvil");
    private static final RoadLineId STURDY = new RoadLineId("sturdy_frame");
    private static final RoadLineId PRACTICED = new RoadLineId("practiced_hand");
    /**
     * Declared after ID and the three line ids so the definition field initializer sees them
     * already set, because static fields initialize in order. Moving this above them would build
     * nodes with null lines.
     */
    public static final ArtificerRoad MODULE = new ArtificerRoad();

    /**
     * The lambda fetches the artificer section afresh on each call, so values follow whatever
     * config is current at that moment.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().enchanting().artificer();

    public record ReinforcedRank(BonusPercent repairBonus) {}
    public record SturdyRank(ChancePercent saveChance) {}
    public record PracticedRank(ReductionPercent reduction) {}

    /** Tuning for {@link ArtificerRoad}: four Reinforced, three Sturdy and three Practiced ranks. */
    public record Tuning(List<ReinforcedRank> reinforced, List<SturdyRank> sturdy, List<PracticedRank> practiced) {
        /**
         * List.copyOf makes unmodifiable copies and throws on a null list or a null element. The
         * size check runs on the copies.
         */
        public Tuning {
            reinforced = List.copyOf(reinforced);
            sturdy = List.copyOf(sturdy);
            practiced = List.copyOf(practiced);
            // The sizes equal how often each line appears in the node list below: Reinforced at
            // nodes 1, 4, 7 and 10, Sturdy at 2, 5 and 9, Practiced at 3, 6 and 8. Ranks index
            // these lists directly.
            if (reinforced.size() != 4 || sturdy.size() != 3 || practiced.size() != 3) {
                throw new IllegalArgumentException("Artificer needs 4/3/3 ranks for its three lines");
            }
        }

        /** Defaults: +25/+50/+75/+100%, 30/50/70%, -30/-50/-70%. */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new ReinforcedRank(new BonusPercent(25)),
                            new ReinforcedRank(new BonusPercent(50)),
                            new ReinforcedRank(new BonusPercent(75)),
                            new ReinforcedRank(new BonusPercent(100))),
                    List.of(
                            new SturdyRank(new ChancePercent(30)),
                            new SturdyRank(new ChancePercent(50)),
                            new SturdyRank(new ChancePercent(70))),
                    List.of(
                            new PracticedRank(new ReductionPercent(30)),
                            new PracticedRank(new ReductionPercent(50)),
                            new PracticedRank(new ReductionPercent(70))));
        }
    }

    /** Resolved per-line result; an unowned line carries a {@code null} payload. */
    public record Bonuses(
            int reinforcedRank,
            ReinforcedRank reinforced,
            int sturdyRank,
            SturdyRank sturdy,
            int practicedRank,
            PracticedRank practiced) {}

    /**
     * Node order sets which line each purchased node advances. Changing the count of nodes per
     * line also requires changing the Tuning size check and the defaults.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, REINFORCED),
            replacing(2, STURDY),
            replacing(3, PRACTICED),
            replacing(4, REINFORCED),
            replacing(5, STURDY),
            replacing(6, PRACTICED),
            replacing(7, REINFORCED),
            replacing(8, PRACTICED),
            replacing(9, STURDY),
            replacing(10, REINFORCED)));

    private ArtificerRoad() {}

    /** Resolve all three lines; unowned lines resolve to {@code null} payloads. */
    public Bonuses resolve(PlayerProgress progress) {
        // The line ranks are derived from this single road rank, so every line is measured against
        // the same owned count.
        int owned = RoadRanks.rank(progress, ID);
        int reinforcedRank = definition.ownedLineRank(owned, REINFORCED);
        int sturdyRank = definition.ownedLineRank(owned, STURDY);
        int practicedRank = definition.ownedLineRank(owned, PRACTICED);
        // A rank is used 1-based, so rank 2 selects index 1, which gives +50% repair by default.
        // Rank 0 skips the lookup and stores null.
        return new Bonuses(
                reinforcedRank,
                reinforcedRank > 0 ? tuning().reinforced().get(reinforcedRank - 1) : null,
                sturdyRank,
                sturdyRank > 0 ? tuning().sturdy().get(sturdyRank - 1) : null,
                practicedRank,
                practicedRank > 0 ? tuning().practiced().get(practicedRank - 1) : null);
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
        // This is the node's position within its own line. Node 7 is the third Reinforced entry,
        // so a rank of 3 reads index 2, which is +75% by default.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(REINFORCED)) {
            return Component.translatable(key, RoadValueFormatter.bonus(tuning().reinforced().get(rank - 1).repairBonus()));
        }
        if (node.line().equals(STURDY)) {
            return Component.translatable(key, RoadValueFormatter.chance(tuning().sturdy().get(rank - 1).saveChance()));
        }
        // Any node that is neither Reinforced nor Sturdy is treated as Practiced, the only other
        // line in the definition.
        return Component.translatable(key, RoadValueFormatter.reduction(tuning().practiced().get(rank - 1).reduction()));
    }

    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        // The short form takes no arguments, so it does not change when the tuning changes.
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // With no owned nodes, no lines are checked and an immutable empty list is returned.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, REINFORCED);
        addCurrent(lines, owned, STURDY);
        addCurrent(lines, owned, PRACTICED);
        // Lines appear in a fixed order: Reinforced, Sturdy, then Practiced. The copy keeps
        // callers from changing the result.
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // Only the highest owned node of a line is described, because each node replaces the
        // previous one. A line with no owned node adds nothing.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        // Every node on this road uses the same replacing stack mode and full-state description.
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
