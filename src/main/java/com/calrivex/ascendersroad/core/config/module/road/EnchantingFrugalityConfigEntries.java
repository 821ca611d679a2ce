/*
 * Builds the "frugality" config section and turns it back into a FrugalityRoad.Tuning. Static
 * lists pull one number per rank out of the built-in defaults. The constructor registers each list
 * as an editable number list under the pushed section. read() then uses the stored handles to
 * fetch the loaded values with the same bounds and wraps each element in the matching rank record.
 */
package com.calrivex.ascendersroad.core.config.module.road;

import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality.FrugalityRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Configurable values for {@link FrugalityRoad}. */
public final class EnchantingFrugalityConfigEntries {

    private static final FrugalityRoad.Tuning DEFAULT = FrugalityRoad.Tuning.defaults();
    /**
     * Each default list is computed once at class load. It is both the value written into the spec
     * and the rank count read() iterates over, so if the defaults hold three ranks, each list
     * holds three doubles.
     */
    private static final List<Double> XP_RETURN = DEFAULT.xpReturn().stream()
            .map(rank -> rank.refund().value()).toList();
    private static final List<Double> LAPIS_RETURN = DEFAULT.lapisReturn().stream()
            .map(rank -> rank.chance().value()).toList();
    private static final List<Double> THRIFTY_ANVIL = DEFAULT.thriftyAnvil().stream()
            .map(rank -> rank.reduction().value()).toList();
    private static final List<Double> ESSENCE_RETURN = DEFAULT.essenceReturn().stream()
            .map(rank -> rank.bonus().value()).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> xpReturn;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> lapisReturn;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> thriftyAnvil;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> essenceReturn;

    public EnchantingFrugalityConfigEntries(ModConfigSpec.Builder builder) {
        // This push is matched by the pop at the end of the constructor; an entry registered after
        // the pop would land outside this section.
        builder.push("frugality");
        this.xpReturn = ConfigValues.numbers(builder, "xp_return_percent", XP_RETURN,
                "percent of enchant levels refunded", 0, 100, XP_RETURN.size());
        this.lapisReturn = ConfigValues.numbers(builder, "lapis_return_chance_percent", LAPIS_RETURN,
                "percent chance to refund lapis", 0, 100, LAPIS_RETURN.size());
        this.thriftyAnvil = ConfigValues.numbers(builder, "thrifty_anvil_reduction_percent", THRIFTY_ANVIL,
                "percent anvil cost reduction", 0, 100, THRIFTY_ANVIL.size());
        // Essence return is a bonus and may reach 1000, while the other three entries cap at 100.
        this.essenceReturn = ConfigValues.numbers(builder, "essence_return_bonus_percent", ESSENCE_RETURN,
                "percent bonus grindstone XP", 0, 1000, ESSENCE_RETURN.size());
        builder.pop();
    }

    public FrugalityRoad.Tuning read() {
        // The path is the prefix that each key name is appended to for identifying the entry. It
        // is spelled by hand, so a renamed key must also be renamed in the matching read call.
        String basePath = "enchanting.skills.frugality.";
        List<Double> xp = ConfigValues.decimals(xpReturn, XP_RETURN, 0, 100, basePath + "xp_return_percent");
        // Ranks are counted from the default list, not from the loaded one. The list returned by
        // decimals must hold at least XP_RETURN.size() entries or get(i) throws
        // IndexOutOfBoundsException, and any extra entries are ignored; the same holds for the
        // three lists below.
        List<FrugalityRoad.XpReturnRank> xpRanks = IntStream.range(0, XP_RETURN.size())
                .mapToObj(i -> new FrugalityRoad.XpReturnRank(new ReductionPercent(xp.get(i)))).toList();
        List<Double> lapis = ConfigValues.decimals(lapisReturn, LAPIS_RETURN, 0, 100,
                basePath + "lapis_return_chance_percent");
        List<FrugalityRoad.LapisReturnRank> lapisRanks = IntStream.range(0, LAPIS_RETURN.size())
                .mapToObj(i -> new FrugalityRoad.LapisReturnRank(new ChancePercent(lapis.get(i)))).toList();
        List<Double> anvil = ConfigValues.decimals(thriftyAnvil, THRIFTY_ANVIL, 0, 100,
                basePath + "thrifty_anvil_reduction_percent");
        List<FrugalityRoad.ThriftyAnvilRank> anvilRanks = IntStream.range(0, THRIFTY_ANVIL.size())
                .mapToObj(i -> new FrugalityRoad.ThriftyAnvilRank(new ReductionPercent(anvil.get(i)))).toList();
        List<Double> essence = ConfigValues.decimals(essenceReturn, ESSENCE_RETURN, 0, 1000,
                basePath + "essence_return_bonus_percent");
        List<FrugalityRoad.EssenceReturnRank> essenceRanks = IntStream.range(0, ESSENCE_RETURN.size())
                .mapToObj(i -> new FrugalityRoad.EssenceReturnRank(new BonusPercent(essence.get(i)))).toList();
        return new FrugalityRoad.Tuning(xpRanks, lapisRanks, anvilRanks, essenceRanks);
    }
}
