/*
 * Defines a ten-node scholar road for each discipline, split into two lines: seven additive XP
 * nodes and three insight nodes where each tier replaces the last. One instance per DisciplineType
 * is built during static initialization, and forDiscipline looks it up. resolve turns the player's
 * owned rank on the road into XP, insight and conversion bonuses. Those bonuses use Tuning values
 * from the current config. describeNode and describeShortNode build per-node translatable text
 * from the same tuning, and summarize builds the HUD lines from the resolved bonuses.
 */
package com.calrivex.ascendersroad.core.road.mechanic.scholar;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class ScholarRoad implements RoadMechanicsModule {
    private static final RoadLineId XP = new RoadLineId("discipline_xp");
    private static final RoadLineId INSIGHT = new RoadLineId("insight");
    /**
     * This must stay below XP and INSIGHT. Static fields initialize in textual order, and each
     * constructor call builds nodes that reference those line ids. XP_UNITS can sit lower because
     * construction never reads it.
     */
    private static final Map<DisciplineType, ScholarRoad> MODULES = createModules();

    /**
     * The two orb counts are checked here. The percent fields are already range-checked by their
     * own record constructors.
     */
    public record Tuning(BonusPercent xpPerUnit, ChancePercent insightOneChance, int insightOneOrbs,
                         ChancePercent insightTwoChance, int insightTwoOrbs, BonusPercent conversionBonus) {
        public Tuning {
            if (insightOneOrbs < 0 || insightTwoOrbs < 0) {
                throw new IllegalArgumentException("Scholar orb counts must be non-negative");
            }
        }

        public static Tuning defaults() {
            return new Tuning(new BonusPercent(10.0), new ChancePercent(10.0), 1,
                    new ChancePercent(15.0), 2, new BonusPercent(5.0));
        }

        /**
         * This reads the config on every call, so results follow whatever config is current at the
         * time.
         */
        public static Tuning active() {
            return ConfigCoordinator.current().enchanting().scholar();
        }
    }

    public record Bonuses(BonusPercent xpBonus, int insightRank, ChancePercent insightChance, int insightOrbs,
                          BonusPercent conversionBonus) {
    }

    /**
     * Each entry holds the XP units added by one XP-line rank, in order. The seven entries match
     * the seven xp nodes below and sum to 10. With the default 10% per unit, the full XP line
     * gives +100%.
     */
    private static final int[] XP_UNITS = {1, 1, 1, 2, 1, 2, 2};

    private final DisciplineType discipline;
    private final ResourceLocation roadId;
    private final RoadMechanicsDefinition definition;

    private ScholarRoad(DisciplineType discipline) {
        this.discipline = discipline;
        // The id is the discipline's serialized name plus "/scholar". It is used both to read the
        // owned rank and to build text keys.
        this.roadId = AscendersRoad.id(discipline.getSerializedName() + "/scholar");
        // Node indexes run 1 to 10. The insight nodes sit at 4, 7 and 10, and the XP nodes fill
        // the rest.
        this.definition = new RoadMechanicsDefinition(roadId, List.of(
                xp(1), xp(2), xp(3), insight(4), xp(5), xp(6), insight(7), xp(8), xp(9), insight(10)));
    }

    public static ScholarRoad forDiscipline(DisciplineType discipline) {
        return MODULES.get(discipline);
    }

    public Bonuses resolve(PlayerProgress progress) {
        return resolve(progress, Tuning.active());
    }

    /**
     * The owned road rank is split into per-line ranks. xpRanks is used as a count of leading
     * XP_UNITS entries, so it must stay at most 7. Example: xpRanks 4 gives units 1+1+1+2 = 5,
     * which is +50% at 10% per unit.
     */
    Bonuses resolve(PlayerProgress progress, Tuning tuning) {
        int owned = RoadRanks.rank(progress, roadId);
        int xpRanks = definition.ownedLineRank(owned, XP);
        int units = 0;
        for (int index = 0; index < xpRanks; index++) {
            units += XP_UNITS[index];
        }
        BonusPercent xpBonus = new BonusPercent(tuning.xpPerUnit().value() * units);

        int insightRank = definition.ownedLineRank(owned, INSIGHT);
        // Insight rank 0 yields zero chance and zero orbs, and rank 1 uses the tier-one values.
        // Rank 2 and above use the tier-two chance and orbs. Only rank 3 or more adds the
        // conversion bonus.
        ChancePercent chance = insightRank >= 2 ? tuning.insightTwoChance()
                : insightRank == 1 ? tuning.insightOneChance() : ChancePercent.ZERO;
        int orbs = insightRank >= 2 ? tuning.insightTwoOrbs()
                : insightRank == 1 ? tuning.insightOneOrbs() : 0;
        BonusPercent conversion = insightRank >= 3 ? tuning.conversionBonus() : BonusPercent.ZERO;
        return new Bonuses(xpBonus, insightRank, chance, orbs, conversion);
    }

    @Override
    public ResourceLocation roadId() {
        return roadId;
    }

    @Override
    public RoadMechanicsDefinition definition() {
        return definition;
    }

    @Override
    public Component describeNode(int nodeIndex) {
        // Tuning is read once so that every argument in the returned text comes from the same
        // config snapshot.
        Tuning tuning = Tuning.active();
        RoadNodeMechanic node = definition.node(nodeIndex);
        String key = RoadTextKeys.description(roadId, nodeIndex);
        // lineRank is the node's 1-based position within its own line. Example: node 5 is the
        // fourth XP node, so it reads XP_UNITS[3] = 2, which is +20% at default tuning.
        int lineRank = definition.lineRankAtNode(nodeIndex);
        if (node.line().equals(XP)) {
            // XP nodes show only the amount this node adds, not the running total.
            BonusPercent delta = new BonusPercent(tuning.xpPerUnit().value() * XP_UNITS[lineRank - 1]);
            return Component.translatable(key, RoadValueFormatter.bonus(delta));
        }
        // Insight nodes show the full ability state at their tier. Tier 3 repeats the tier-two
        // chance and orbs and adds the conversion bonus. Any other rank throws.
        return switch (lineRank) {
            case 1 -> Component.translatable(key,
                    RoadValueFormatter.chance(tuning.insightOneChance()), tuning.insightOneOrbs());
            case 2 -> Component.translatable(key,
                    RoadValueFormatter.chance(tuning.insightTwoChance()), tuning.insightTwoOrbs());
            case 3 -> Component.translatable(key,
                    RoadValueFormatter.chance(tuning.insightTwoChance()), tuning.insightTwoOrbs(),
                    RoadValueFormatter.bonus(tuning.conversionBonus()));
            default -> throw new IllegalStateException("Unexpected Scholar Insight rank " + lineRank);
        };
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        String key = RoadTextKeys.shortDescription(roadId, nodeIndex);
        if (node.line().equals(XP)) {
            int lineRank = definition.lineRankAtNode(nodeIndex);
            BonusPercent delta = new BonusPercent(Tuning.active().xpPerUnit().value() * XP_UNITS[lineRank - 1]);
            return Component.translatable(key, RoadValueFormatter.bonus(delta));
        }
        // Insight short descriptions take no format arguments.
        return Component.translatable(key);
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, roadId);
        // A player with no rank on this road gets no HUD lines at all.
        if (owned <= 0) {
            return List.of();
        }
        Bonuses bonuses = resolve(progress);
        Component disciplineName = Component.translatable(discipline.translationKey());
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("hud.ascenders_road.scholar.xp",
                disciplineName, RoadValueFormatter.number(bonuses.xpBonus().value())));
        // Each insight tier has its own text key. The tier-two and capstone keys receive the
        // discipline name more than once as separate arguments, so argument order must match the
        // translations.
        if (bonuses.insightRank() == 1) {
            lines.add(Component.translatable("hud.ascenders_road.scholar.insight_i",
                    disciplineName, RoadValueFormatter.number(bonuses.insightChance().value()), bonuses.insightOrbs()));
        } else if (bonuses.insightRank() == 2) {
            lines.add(Component.translatable("hud.ascenders_road.scholar.insight_ii",
                    disciplineName, RoadValueFormatter.number(bonuses.insightChance().value()),
                    disciplineName, bonuses.insightOrbs()));
        } else if (bonuses.insightRank() >= 3) {
            lines.add(Component.translatable("hud.ascenders_road.scholar.insight_ii_capstone",
                    disciplineName, RoadValueFormatter.number(bonuses.insightChance().value()),
                    disciplineName, bonuses.insightOrbs(), disciplineName,
                    RoadValueFormatter.number(bonuses.conversionBonus().value())));
        }
        // The caller receives an unmodifiable copy.
        return List.copyOf(lines);
    }

    /**
     * Every DisciplineType constant gets exactly one module. Map.copyOf makes the map unmodifiable
     * once static initialization finishes.
     */
    private static Map<DisciplineType, ScholarRoad> createModules() {
        EnumMap<DisciplineType, ScholarRoad> modules = new EnumMap<>(DisciplineType.class);
        for (DisciplineType discipline : DisciplineType.values()) {
            modules.put(discipline, new ScholarRoad(discipline));
        }
        return Map.copyOf(modules);
    }

    /**
     * XP nodes stack additively and describe themselves by their own delta.
     */
    private static RoadNodeMechanic xp(int index) {
        return new RoadNodeMechanic(index, XP, StackingMode.ADDITIVE, DescriptionMode.NODE_DELTA);
    }

    /**
     * Each insight node replaces the previous tier and describes the complete ability at that
     * tier.
     */
    private static RoadNodeMechanic insight(int index) {
        return new RoadNodeMechanic(index, INSIGHT, StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }
}
