/*
 * Builds the "imbuement" section and reads it back into an ImbuementRoad.Tuning. Five per-rank
 * lists come from the default tuning, and two single integers, the enchantment count cap and the
 * orb count, are taken straight from it. read() pulls each list with the same bounds it was
 * declared with and wraps the numbers in value types rank by rank. It also pairs the two resonance
 * lists into one rank record per index.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement.ImbuementRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configurable values for {@link ImbuementRoad}. */
public final class EnchantingImbuementConfigEntries {

    private static final ImbuementRoad.Tuning DEFAULT = ImbuementRoad.Tuning.defaults();
    private static final List<Double> KEEN = DEFAULT.keenEdge().stream()
            .map(rank -> rank.critPerEnchant().value()).toList();
    private static final List<Double> BULWARK = DEFAULT.bulwark().stream()
            .map(ImbuementRoad.BulwarkRank::toughnessPerEnchant).toList();
    private static final List<Double> PROSPECTOR = DEFAULT.prospectors().stream()
            .map(rank -> rank.chancePerEnchant().value()).toList();
    /**
     * Resonance has two numbers per rank, so the same default ranks feed two separate lists, which
     * read() zips back together by index.
     */
    private static final List<Double> RESONANCE_DEALT = DEFAULT.resonance().stream()
            .map(rank -> rank.damageDealt().value()).toList();
    private static final List<Double> RESONANCE_TAKEN = DEFAULT.resonance().stream()
            .map(rank -> rank.damageTaken().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> keenEdge;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> bulwark;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> prospector;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> resonanceDealt;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> resonanceTaken;
    private final ModConfigSpec.ConfigValue<Number> enchantCountCap;
    private final ModConfigSpec.ConfigValue<Number> prospectorOrbs;

    public EnchantingImbuementConfigEntries(ModConfigSpec.Builder builder) {
        builder.push("imbuement");
        this.keenEdge = ConfigValues.numbers(builder, "keen_edge_crit_percent_per_enchant", KEEN,
                "percent crit chance per enchantment", 0, 100, KEEN.size());
        this.bulwark = ConfigValues.numbers(builder, "bulwark_toughness_per_enchant", BULWARK,
                "armor toughness per enchantment", 0, 20, BULWARK.size());
        this.prospector = ConfigValues.numbers(builder, "prospectors_chance_percent_per_enchant", PROSPECTOR,
                "percent chance per enchantment", 0, 100, PROSPECTOR.size());
        this.resonanceDealt = ConfigValues.numbers(builder, "resonance_damage_dealt_percent", RESONANCE_DEALT,
                "percent extra damage dealt", 0, 1000, RESONANCE_DEALT.size());
        this.resonanceTaken = ConfigValues.numbers(builder, "resonance_damage_taken_reduction_percent",
                RESONANCE_TAKEN, "percent damage taken reduction", 0, 100, RESONANCE_TAKEN.size());
        // The cap must be at least 1, while the orb count may be 0. Both take their defaults
        // directly from the default tuning as single numbers, not lists.
        this.enchantCountCap = ConfigValues.number(builder, "enchant_count_cap", DEFAULT.enchantCountCap(),
                "max enchantments counted per item", 1, 64);
        this.prospectorOrbs = ConfigValues.number(builder, "prospectors_xp_orbs", DEFAULT.prospectorOrbs(),
                "XP orbs dropped on a proc", 0, 256);
        builder.pop();
    }

    public ImbuementRoad.Tuning read() {
        String basePath = "enchanting.skills.imbuement.";
        List<Double> keen = ConfigValues.decimals(keenEdge, KEEN, 0, 100, basePath + "keen_edge_crit_percent_per_enchant");
        // The rank count follows the default KEEN length, so the loaded keen list must hold at
        // least that many values.
        List<ImbuementRoad.KeenEdgeRank> keenRanks = IntStream.range(0, KEEN.size())
                .mapToObj(i -> new ImbuementRoad.KeenEdgeRank(new BonusPercent(keen.get(i)))).toList();
        List<Double> bul = ConfigValues.decimals(bulwark, BULWARK, 0, 20, basePath + "bulwark_toughness_per_enchant");
        // Each bulwark value is passed through unwrapped, matching how BULWARK was extracted from
        // the defaults.
        List<ImbuementRoad.BulwarkRank> bulwarkRanks = IntStream.range(0, BULWARK.size())
                .mapToObj(i -> new ImbuementRoad.BulwarkRank(bul.get(i))).toList();
        List<Double> pros = ConfigValues.decimals(prospector, PROSPECTOR, 0, 100,
                basePath + "prospectors_chance_percent_per_enchant");
        List<ImbuementRoad.ProspectorRank> prospectorRanks = IntStream.range(0, PROSPECTOR.size())
                .mapToObj(i -> new ImbuementRoad.ProspectorRank(new BonusPercent(pros.get(i)))).toList();
        List<Double> dealt = ConfigValues.decimals(resonanceDealt, RESONANCE_DEALT, 0, 1000,
                basePath + "resonance_damage_dealt_percent");
        List<Double> taken = ConfigValues.decimals(resonanceTaken, RESONANCE_TAKEN, 0, 100,
                basePath + "resonance_damage_taken_reduction_percent");
        // Resonance ranks are counted from RESONANCE_DEALT, so both the dealt and taken lists must
        // hold at least that many entries. Index i of each forms one rank; for example, dealt 10
        // and taken 5 at index 0 give a ResonanceRank of BonusPercent 10 and ReductionPercent 5.
        List<ImbuementRoad.ResonanceRank> resonanceRanks = IntStream.range(0, RESONANCE_DEALT.size())
                .mapToObj(i -> new ImbuementRoad.ResonanceRank(new BonusPercent(dealt.get(i)),
                        new ReductionPercent(taken.get(i)))).toList();
        // The scalars are read with the same 1-to-64 and 0-to-256 bounds used at registration;
        // both pairs must be kept in step with the constructor.
        int cap = ConfigValues.integer(enchantCountCap, 1, 64, basePath + "enchant_count_cap");
        int orbs = ConfigValues.integer(prospectorOrbs, 0, 256, basePath + "prospectors_xp_orbs");
        return new ImbuementRoad.Tuning(
                keenRanks, bulwarkRanks, prospectorRanks, resonanceRanks, cap, orbs);
    }
}
