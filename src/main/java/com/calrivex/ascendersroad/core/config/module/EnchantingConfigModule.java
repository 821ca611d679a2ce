/*
 * Declares the enchanting TOML schema and converts it into EnchantingSettings on the active config
 * snapshot. The constructor defines table and anvil XP rates under xp. It then opens a skills
 * table that holds the Scholar road numbers in their own scholar sub-table, with four further road
 * helpers beside it, all defaulted from EnchantingSettings.DEFAULT. readInto rebuilds
 * ScholarRoad.Tuning from the stored handles, reads each helper, and passes everything to
 * withEnchanting.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.EnchantingSettings;
import com.calrivex.ascendersroad.core.config.module.road.EnchantingArtificerConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.EnchantingFavorConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.EnchantingFrugalityConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.EnchantingImbuementConfigEntries;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Enchanting-owned TOML tuning; the Scholar tree shape is sealed in code. */
public final class EnchantingConfigModule implements ConfigModule {
    public static final EnchantingConfigModule INSTANCE = new EnchantingConfigModule();

    private final ModConfigSpec.ConfigValue<Number> tableXp;
    private final ModConfigSpec.ConfigValue<Number> anvilXp;
    private final ModConfigSpec.ConfigValue<Number> xpPerUnit;
    private final ModConfigSpec.ConfigValue<Number> insightOneChance;
    private final ModConfigSpec.ConfigValue<Number> insightOneOrbs;
    private final ModConfigSpec.ConfigValue<Number> insightTwoChance;
    private final ModConfigSpec.ConfigValue<Number> insightTwoOrbs;
    private final ModConfigSpec.ConfigValue<Number> conversionBonus;
    private final EnchantingFavorConfigEntries favor;
    private final EnchantingImbuementConfigEntries imbuement;
    private final EnchantingFrugalityConfigEntries frugality;
    private final EnchantingArtificerConfigEntries artificer;
    private final ModConfigSpec spec;

    private EnchantingConfigModule() {
        EnchantingSettings defaults = EnchantingSettings.DEFAULT;
        ScholarRoad.Tuning scholarDefaults = defaults.scholar();
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("xp");
        this.tableXp = number(b, "table_xp_per_enchantment_level",
                defaults.tableXpPerLevel(), "Enchanting XP", 0, 1_000_000);
        this.anvilXp = number(b, "anvil_xp_per_level",
                defaults.anvilXpPerLevel(), "Enchanting XP", 0, 1_000_000);
        b.pop();
        // Two pushes open skills and then scholar, and the comment attaches to the skills table.
        // The single pop after the Scholar entries closes only scholar, so the helpers below
        // receive the builder inside skills. The final pop then closes skills.
        b.comment("Implemented Scholar road tuning. Skill structure and order are locked in code.").push("skills")
                .push("scholar");
        // Percent and chance defaults are unwrapped from BonusPercent and ChancePercent with
        // value() because the spec stores plain numbers; readInto wraps them again.
        this.xpPerUnit = number(b, "discipline_xp_percent_per_unit",
                scholarDefaults.xpPerUnit().value(), "percent", 0, 1_000);
        this.insightOneChance = number(b, "insight_1_chance_percent",
                scholarDefaults.insightOneChance().value(), "percent", 0, 100);
        this.insightOneOrbs = number(b, "insight_1_orbs",
                scholarDefaults.insightOneOrbs(), "vanilla XP orbs", 0, 1_000);
        this.insightTwoChance = number(b, "insight_2_chance_percent",
                scholarDefaults.insightTwoChance().value(), "percent", 0, 100);
        this.insightTwoOrbs = number(b, "insight_2_orbs",
                scholarDefaults.insightTwoOrbs(), "vanilla XP orbs", 0, 1_000);
        // The capstone bonus allows up to 10_000 percent, a wider range than the 1_000 allowed for
        // the per-unit percent.
        this.conversionBonus = number(b, "capstone_overall_xp_percent",
                scholarDefaults.conversionBonus().value(), "percent", 0, 10_000);
        b.pop();
        this.favor = new EnchantingFavorConfigEntries(b);
        this.imbuement = new EnchantingImbuementConfigEntries(b);
        this.frugality = new EnchantingFrugalityConfigEntries(b);
        this.artificer = new EnchantingArtificerConfigEntries(b);
        b.pop();
        this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/roads/enchanting.toml"; }
    @Override public ModConfigSpec spec() { return spec; }

    @Override
    public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // Tuning's arguments are positional and alternate a chance and an orb count for each
        // insight. The order must match the record, and each double is read back into the same
        // wrapper type it was unwrapped from.
        ScholarRoad.Tuning scholar = new ScholarRoad.Tuning(
                new BonusPercent(read(xpPerUnit, 0, 1_000, "discipline_xp_percent_per_unit")),
                new ChancePercent(read(insightOneChance, 0, 100, "insight_1_chance_percent")),
                readInt(insightOneOrbs, 0, 1_000, "insight_1_orbs"),
                new ChancePercent(read(insightTwoChance, 0, 100, "insight_2_chance_percent")),
                readInt(insightTwoOrbs, 0, 1_000, "insight_2_orbs"),
                new BonusPercent(read(conversionBonus, 0, 10_000, "capstone_overall_xp_percent")));
        // Table and anvil XP are read as longs, with the int bounds widened to long. Their paths
        // are written out in full because no prefixing helper covers the xp table.
        return current.withEnchanting(new EnchantingSettings(
                ConfigValues.longValue(tableXp, 0, 1_000_000, "enchanting.xp.table_xp_per_enchantment_level"),
                ConfigValues.longValue(anvilXp, 0, 1_000_000, "enchanting.xp.anvil_xp_per_level"),
                scholar,
                favor.read(),
                imbuement.read(),
                frugality.read(),
                artificer.read()));
    }

    private static ModConfigSpec.ConfigValue<Number> number(ModConfigSpec.Builder b, String key,
            Number value, String unit, Number min, Number max) {
        return ConfigValues.number(b, key, value, unit, min, max);
    }

    /**
     * Reads a Scholar value as a double under the enchanting.skills.scholar. path, and readInto
     * builds BonusPercent and ChancePercent from the result.
     */
    private static double read(ModConfigSpec.ConfigValue<Number> value, double min, double max, String key) {
        return ConfigValues.decimal(value, min, max, "enchanting.skills.scholar." + key);
    }

    /**
     * Uses the same path prefix as read, but for whole counts such as insight orb numbers.
     */
    private static int readInt(ModConfigSpec.ConfigValue<Number> value, int min, int max, String key) {
        return ConfigValues.integer(value, min, max, "enchanting.skills.scholar." + key);
    }
}
