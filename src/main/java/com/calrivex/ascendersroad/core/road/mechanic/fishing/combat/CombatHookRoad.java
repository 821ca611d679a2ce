/*
 * Turns a player's rank on the fishing combat road into Barbed Hook and Angler's Mark values, and
 * into the text shown for each node. The definition splits the ten road nodes between the two
 * lines. resolve maps the owned road rank to a rank on each line and picks the matching entry from
 * the tuning lists, which are read from the current config on every access. describeNode builds
 * translatable text from the same tuning, and summarize reuses it to show the highest owned node
 * of each line. The module is one shared instance built through a private constructor.
 */
package com.calrivex.ascendersroad.core.road.mechanic.fishing.combat;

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
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class CombatHookRoad implements RoadMechanicsModule {

    private static final ResourceLocation ID = AscendersRoad.id("fishing/combat");
    private static final RoadLineId BARBED_HOOK = new RoadLineId("barbed_hook");
    private static final RoadLineId ANGLERS_MARK = new RoadLineId("anglers_mark");

    /**
     * Amplifier sentinel meaning no effect is applied; real amplifiers start at 0, which Minecraft
     * shows as level I.
     */
    public static final int NO_EFFECT = -1;
    public static final CombatHookRoad MODULE = new CombatHookRoad();
    private static final ConfigProvider<Tuning> TUNING = () -> ConfigCoordinator.current().fishing().combat();

    /**
     * Slowness and weakness amplifiers, each either NO_EFFECT or an amplifier of 0 or more.
     */
    public record Debuffs(int slownessAmplifier, int weaknessAmplifier) {
        public static final Debuffs NONE = new Debuffs(NO_EFFECT, NO_EFFECT);
    }

    /**
     * Values for one Barbed Hook rank, found by resolve and describeNode at index rank - 1.
     * describeNode puts pullForce and hitDamage into the text but neither Debuffs pair.
     */
    public record BarbedHookRank(
            BonusPercent pullForce,
            ChancePercent hitDamage,
            Debuffs debuffs,
            Debuffs bossDebuffs) {
    }

    public record AnglerMarkRank(BonusPercent damageBonus) {
    }

    /**
     * Config values for this road. resolve and describeNode index both lists by rank - 1, so each
     * list needs entries for ranks 1 to 5.
     */
    public record Tuning(
            List<BarbedHookRank> barbedHook,
            List<AnglerMarkRank> anglerMark,
            ChancePercent bossPullEffectiveness,
            Seconds debuffDuration,
            Seconds markDuration) {

        public Tuning {
            // The size check runs on the copies, so the record keeps unmodifiable lists that later
            // changes to the caller's lists cannot alter. List.copyOf also throws
            // NullPointerException for a null list or a null entry.
            barbedHook = List.copyOf(barbedHook);
            anglerMark = List.copyOf(anglerMark);
            if (barbedHook.size() != 5 || anglerMark.size() != 5) {
                throw new IllegalArgumentException("Combat needs five Barbed Hook and five Angler's Mark ranks");
            }
        }

        /**
         * Ranks 4 and 5 share pull force and hit damage and differ only in debuffs. At rank 5,
         * bosses get (0, 1) instead of (1, 3).
         */
        public static Tuning defaults() {
            return new Tuning(
                    List.of(
                            new BarbedHookRank(new BonusPercent(25.0), new ChancePercent(15.0), Debuffs.NONE, Debuffs.NONE),
                            new BarbedHookRank(new BonusPercent(50.0), new ChancePercent(25.0),
                                    new Debuffs(0, NO_EFFECT), new Debuffs(0, NO_EFFECT)),
                            new BarbedHookRank(new BonusPercent(75.0), new ChancePercent(40.0),
                                    new Debuffs(0, 0), new Debuffs(0, 0)),
                            new BarbedHookRank(new BonusPercent(100.0), new ChancePercent(40.0),
                                    new Debuffs(0, 1), new Debuffs(0, 1)),
                            new BarbedHookRank(new BonusPercent(100.0), new ChancePercent(40.0),
                                    new Debuffs(1, 3), new Debuffs(0, 1))),
                    List.of(
                            new AnglerMarkRank(new BonusPercent(15.0)),
                            new AnglerMarkRank(new BonusPercent(20.0)),
                            new AnglerMarkRank(new BonusPercent(25.0)),
                            new AnglerMarkRank(new BonusPercent(30.0)),
                            new AnglerMarkRank(new BonusPercent(35.0))),
                    new ChancePercent(40.0),
                    new Seconds(5.0),
                    new Seconds(8.0));
        }
    }

    /**
     * Result of resolve: each line's rank with its tuning entry. A rank of 0 comes with a null
     * entry, so callers must check the rank or the entry before use.
     */
    public record Bonuses(
            int barbedHookRank,
            CombatHookRoad.BarbedHookRank barbedHook,
            int anglerMarkRank,
            CombatHookRoad.AnglerMarkRank anglerMark) {
    }

    /**
     * Nodes 1 to 4 and 10 belong to Barbed Hook and nodes 5 to 9 to Angler's Mark. That gives each
     * line five nodes, matching the five ranks Tuning requires. Every node replaces the earlier
     * rank of its line.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, BARBED_HOOK),
            replacing(2, BARBED_HOOK),
            replacing(3, BARBED_HOOK),
            replacing(4, BARBED_HOOK),
            replacing(5, ANGLERS_MARK),
            replacing(6, ANGLERS_MARK),
            replacing(7, ANGLERS_MARK),
            replacing(8, ANGLERS_MARK),
            replacing(9, ANGLERS_MARK),
            replacing(10, BARBED_HOOK)));

    private CombatHookRoad() {
    }

    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int barbed = definition.ownedLineRank(owned, BARBED_HOOK);
        int angler = definition.ownedLineRank(owned, ANGLERS_MARK);
        // A line rank of 0 means none of that line's nodes is owned. In that case the entry stays
        // null instead of indexing at -1.
        return new Bonuses(
                barbed,
                barbed > 0 ? tuning().barbedHook().get(barbed - 1) : null,
                angler,
                angler > 0 ? tuning().anglerMark().get(angler - 1) : null);
    }

    public double bossPullFactor() {
        // Converts the configured percent to a multiplier, so the default 40.0 gives 0.4.
        return tuning().bossPullEffectiveness().value() / 100.0;
    }

    public int debuffDurationTicks() {
        // The duration is converted from the config's seconds on every call, so a changed config
        // applies from the next call on.
        return tuning().debuffDuration().toTicks();
    }

    public int markDurationTicks() {
        return tuning().markDuration().toTicks();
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
        // The node's rank within its own line. It is used one-based to pick the tuning entry for
        // the text.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        // Barbed Hook text takes three arguments in this order: pull force, hit damage chance, and
        // the boss pull effectiveness that all ranks share. Every other node belongs to Angler's
        // Mark and takes only its damage bonus.
        if (node.line().equals(BARBED_HOOK)) {
            BarbedHookRank values = tuning().barbedHook().get(rank - 1);
            return Component.translatable(key,
                    RoadValueFormatter.bonus(values.pullForce()),
                    RoadValueFormatter.chance(values.hitDamage()),
                    RoadValueFormatter.chance(tuning().bossPullEffectiveness()));
        }
        AnglerMarkRank values = tuning().anglerMark().get(rank - 1);
        return Component.translatable(key, RoadValueFormatter.bonus(values.damageBonus()));
    }

    /**
     * Reads the config through TUNING on each call rather than caching it, so every method sees
     * the tuning that is current at that moment.
     */
    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // A rank of 0 or less returns an empty list without describing any node.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        // Barbed Hook comes first, then Angler's Mark. List.copyOf hands the lines back as an
        // unmodifiable list.
        addCurrent(lines, owned, BARBED_HOOK);
        addCurrent(lines, owned, ANGLERS_MARK);
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // Only the line's highest owned node is described, because its nodes replace the earlier
        // ones and use the full ability state. A result of 0 or less adds nothing.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    /**
     * Builds one node that replaces earlier ranks of its line and is described with the full
     * ability state.
     */
    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
