/*
 * Turns a player's owned rank on the mining mastery road into passive mining bonuses and
 * translatable text. Ten replacing nodes run in blocks of three for Lasting, Abundance and
 * Veteran, and node 10 unlocks Miner's Light. resolve and the description methods map each line's
 * rank to an entry of the current config's Tuning. Lines the player does not own resolve to zero
 * values, not null.
 */
package com.calrivex.ascendersroad.core.road.mechanic.mining.mastery;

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
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Mastery resolution and presentation for the Mining Mastery Road module. */
public final class MasteryRoad implements RoadMechanicsModule {
    /**
     * These ids must stay declared above MODULE. Building MODULE runs the instance initializer
     * that creates definition from them, and any static declared later is still null then.
     */
    private static final ResourceLocation ID = AscendersRoad.id("mining/mastery");
    private static final RoadLineId LASTING = new RoadLineId("lasting");
    private static final RoadLineId ABUNDANCE = new RoadLineId("abundance");
    private static final RoadLineId VETERAN = new RoadLineId("veteran");
    private static final RoadLineId MINERS_LIGHT = new RoadLineId("miners_light");
    public static final MasteryRoad MODULE = new MasteryRoad();
    /**
     * Re-evaluated on every use, so a changed config is picked up without rebuilding MODULE.
     */
    private static final ConfigProvider<Tuning> TUNING =
            () -> ConfigCoordinator.current().mining().mastery();

    public record Tuning(
            List<ChancePercent> lasting,
            List<ChancePercent> abundance,
            List<BonusPercent> veteranSpeed,
            int minersLightDurabilityCost) {
        /**
         * Copies the lists first, then requires three entries each, one per node in that line's
         * block. The durability cost must not be negative; a bad config fails here with
         * IllegalArgumentException.
         */
        public Tuning(List<ChancePercent> lasting, List<ChancePercent> abundance,
                      List<BonusPercent> veteranSpeed, int minersLightDurabilityCost) {
            lasting = List.copyOf(lasting); abundance = List.copyOf(abundance);
            veteranSpeed = List.copyOf(veteranSpeed);
            if (lasting.size() != 3 || abundance.size() != 3 || veteranSpeed.size() != 3) {
                throw new IllegalArgumentException("Mastery requires three ranks for each passive line");
            }
            if (minersLightDurabilityCost < 0) throw new IllegalArgumentException("Miner's Light durability cost must be non-negative");
            this.lasting = lasting; this.abundance = abundance; this.veteranSpeed = veteranSpeed; this.minersLightDurabilityCost = minersLightDurabilityCost;
        }
        /**
         * Worked defaults: Lasting 5/10/15%, Abundance 3/5/7%, Veteran speed +15/25/35%, and
         * Miner's Light costs 2 durability.
         */
        public static Tuning defaults() {
            return new Tuning(List.of(new ChancePercent(5), new ChancePercent(10), new ChancePercent(15)),
                    List.of(new ChancePercent(3), new ChancePercent(5), new ChancePercent(7)),
                    List.of(new BonusPercent(15), new BonusPercent(25), new BonusPercent(35)), 2);
        }
    }

    /**
     * Every field holds a usable value. Unowned lines give zero chances, a zero bonus and a cost
     * of 0.
     */
    public record Bonuses(
            ChancePercent lastingChance,
            ChancePercent abundanceChance,
            BonusPercent veteranSpeedBonus,
            boolean minersLight,
            int minersLightDurabilityCost) {
        /**
         * Shared all-zero result for a player with nothing owned on this road.
         */
        public static final Bonuses NONE = new Bonuses(
                ChancePercent.ZERO, ChancePercent.ZERO, BonusPercent.ZERO, false, 0);
    }

    /**
     * Nodes 1 to 3 are Lasting, 4 to 6 Abundance, 7 to 9 Veteran and 10 Miner's Light. Each
     * replaces the earlier ranks of its line.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
            replacing(1, LASTING), replacing(2, LASTING), replacing(3, LASTING),
            replacing(4, ABUNDANCE), replacing(5, ABUNDANCE), replacing(6, ABUNDANCE),
            replacing(7, VETERAN), replacing(8, VETERAN), replacing(9, VETERAN),
            replacing(10, MINERS_LIGHT)));

    private MasteryRoad() {}

    /**
     * Returns NONE when nothing is owned. Otherwise each rank above zero picks entry rank - 1, so
     * with defaults a Veteran rank of 2 yields a 25% speed bonus.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) return Bonuses.NONE;
        int lasting = definition.ownedLineRank(owned, LASTING);
        int abundance = definition.ownedLineRank(owned, ABUNDANCE);
        int veteran = definition.ownedLineRank(owned, VETERAN);
        boolean light = definition.ownedLineRank(owned, MINERS_LIGHT) > 0;
        return new Bonuses(
                lasting > 0 ? tuning().lasting().get(lasting - 1) : ChancePercent.ZERO,
                abundance > 0 ? tuning().abundance().get(abundance - 1) : ChancePercent.ZERO,
                veteran > 0 ? tuning().veteranSpeed().get(veteran - 1) : BonusPercent.ZERO,
                light, light ? tuning().minersLightDurabilityCost() : 0);
    }

    @Override public ResourceLocation roadId() { return ID; }
    @Override public RoadMechanicsDefinition definition() { return definition; }

    /**
     * The line rank at the node picks the tuning entry. Any line other than the three passives
     * falls through to Miner's Light, whose text takes only the durability cost.
     */
    @Override public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex); int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(LASTING)) return Component.translatable(key, RoadValueFormatter.chance(tuning().lasting().get(rank - 1)));
        if (node.line().equals(ABUNDANCE)) return Component.translatable(key, RoadValueFormatter.chance(tuning().abundance().get(rank - 1)));
        if (node.line().equals(VETERAN)) return Component.translatable(key, RoadValueFormatter.bonus(tuning().veteranSpeed().get(rank - 1)));
        return Component.translatable(key, tuning().minersLightDurabilityCost());
    }

    /**
     * Reads the config on each call instead of caching it.
     */
    private static Tuning tuning() { return TUNING.current(); }

    @Override public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    /**
     * Empty when nothing is owned. Otherwise adds one full description per reached line, in the
     * order Lasting, Abundance, Veteran, Miner's Light.
     */
    @Override public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        if (owned <= 0) return List.of();
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, LASTING); addCurrent(lines, owned, ABUNDANCE);
        addCurrent(lines, owned, VETERAN); addCurrent(lines, owned, MINERS_LIGHT);
        return List.copyOf(lines);
    }
    /**
     * Uses the highest owned node of the line; zero or less means the line has no owned node and
     * is skipped.
     */
    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) lines.add(describeNode(node));
    }
    /**
     * All ten nodes share replacing stacking and full-ability descriptions; only the index and
     * line differ.
     */
    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        return new RoadNodeMechanic(index, line, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
