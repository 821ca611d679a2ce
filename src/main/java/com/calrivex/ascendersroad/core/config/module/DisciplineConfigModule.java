/*
 * Declares the disciplines TOML schema and builds the discipline XP curve and progression limits
 * from it. The constructor defines two tables, seeding defaults from DisciplineSettings.DEFAULT: a
 * curve table for the LevelingCurve numbers, and a progression table for caps, point rate, overall
 * XP percent and chain window. readInto reads the tier boundaries first and checks their order. It
 * then assembles a LevelingCurve and wraps it in a DisciplineCurve with the progression values.
 * Finally, it hands the resulting DisciplineSettings to withDisciplines.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.DisciplineSettings;
import com.calrivex.ascendersroad.core.discipline.DisciplineCurve;
import com.calrivex.ascendersroad.core.xp.LevelingCurve;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Owns the discipline XP curve and progression tuning. */
public final class DisciplineConfigModule implements ConfigModule {
    public static final DisciplineConfigModule INSTANCE = new DisciplineConfigModule();

    private final ModConfigSpec.EnumValue<LevelingCurve.Mode> mode;
    private final ModConfigSpec.ConfigValue<Number> polyBase;
    private final ModConfigSpec.ConfigValue<Number> polyLinear;
    private final ModConfigSpec.ConfigValue<Number> polyQuadratic;
    private final ModConfigSpec.ConfigValue<Number> tierOneEnd;
    private final ModConfigSpec.ConfigValue<Number> tierTwoEnd;
    private final ModConfigSpec.ConfigValue<Number> tierOneBase;
    private final ModConfigSpec.ConfigValue<Number> tierOneSlope;
    private final ModConfigSpec.ConfigValue<Number> tierTwoBase;
    private final ModConfigSpec.ConfigValue<Number> tierTwoSlope;
    private final ModConfigSpec.ConfigValue<Number> tierThreeBase;
    private final ModConfigSpec.ConfigValue<Number> tierThreeSlope;
    private final ModConfigSpec.ConfigValue<Number> baseCap;
    private final ModConfigSpec.ConfigValue<Number> capPerAscension;
    private final ModConfigSpec.ConfigValue<Number> capMaxStage;
    private final ModConfigSpec.ConfigValue<Number> levelsPerPoint;
    private final ModConfigSpec.ConfigValue<Number> overallXpPercent;
    private final ModConfigSpec.ConfigValue<Number> chainSeconds;
    private final ModConfigSpec spec;

    private DisciplineConfigModule() {
        DisciplineSettings defaults = DisciplineSettings.DEFAULT;
        DisciplineCurve defaultDiscipline = defaults.curve();
        // Curve defaults come from the nested cost curve of the default DisciplineCurve, so they
        // follow whatever DisciplineSettings.DEFAULT holds.
        LevelingCurve defaultCurve = defaultDiscipline.costCurve();
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.comment("Shared discipline XP curve. The shape is structural; its numbers are tunable.").push("curve");
        // The enum entry accepts only constants of LevelingCurve.Mode. The numbers for every curve
        // shape stay in the file whichever mode is chosen.
        this.mode = b.comment("LINEAR, POLYNOMIAL, or TIERED.")
                .defineEnum("mode", defaultCurve.mode());
        // Bases have a minimum of 1, while slopes and the quadratic term may be 0; readInto
        // repeats these same limits.
        this.polyBase = number(b, "poly_base", defaultCurve.polyBase(), 1, 1_000_000_000L);
        this.polyLinear = number(b, "poly_linear", defaultCurve.polyLinear(), 0, 1_000_000_000L);
        this.polyQuadratic = number(b, "poly_quadratic", defaultCurve.polyQuadratic(), 0, 1_000_000L);
        this.tierOneEnd = number(b, "tier_1_end", defaultCurve.tier1End(), 1, 10_000);
        this.tierTwoEnd = number(b, "tier_2_end", defaultCurve.tier2End(), 1, 10_000);
        this.tierOneBase = number(b, "tier_1_base", defaultCurve.tier1Base(), 1, 1_000_000_000L);
        this.tierOneSlope = number(b, "tier_1_slope", defaultCurve.tier1Slope(), 0, 1_000_000_000L);
        this.tierTwoBase = number(b, "tier_2_base", defaultCurve.tier2Base(), 1, 1_000_000_000L);
        this.tierTwoSlope = number(b, "tier_2_slope", defaultCurve.tier2Slope(), 0, 1_000_000_000L);
        this.tierThreeBase = number(b, "tier_3_base", defaultCurve.tier3Base(), 1, 1_000_000_000L);
        this.tierThreeSlope = number(b, "tier_3_slope", defaultCurve.tier3Slope(), 0, 1_000_000_000L);
        b.pop();
        b.push("progression");
        // Progression entries call ConfigValues.number directly because they need their own unit
        // labels rather than the shared discipline XP label that the helper supplies.
        this.baseCap = ConfigValues.number(b, "base_cap", defaultDiscipline.baseCap(), "levels", 1, 10_000);
        this.capPerAscension = ConfigValues.number(b, "cap_per_ascension", defaultDiscipline.capPerAscension(), "levels", 0, 10_000);
        this.capMaxStage = ConfigValues.number(b, "cap_max_stage", defaultDiscipline.maxCapStage(), "Ascensions", 0, 1_000);
        this.levelsPerPoint = ConfigValues.number(b, "levels_per_point", defaultDiscipline.levelsPerPoint(), "levels", 1, 100);
        this.overallXpPercent = ConfigValues.number(b, "overall_xp_percent", defaults.overallXpPercent(), "percent", 0, 10_000);
        this.chainSeconds = ConfigValues.number(b, "xp_chain_window_seconds", defaults.xpChainWindowSeconds(), "seconds", 0, 60);
        b.pop();
        this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/disciplines.toml"; }
    @Override public ModConfigSpec spec() { return spec; }

    @Override
    public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // The tier ends are read before the curve is built because they must be checked against
        // each other, a rule that per-entry bounds cannot express.
        int firstEnd = integer(tierOneEnd, 1, 10_000, "curve.tier_1_end");
        int secondEnd = integer(tierTwoEnd, 1, 10_000, "curve.tier_2_end");
        // Equal ends pass; only a second end below the first is rejected. For example, tier_1_end
        // 40 with tier_2_end 25 logs the warning, and both boundaries fall back to
        // LevelingCurve.DEFAULT, so the valid first end is replaced too. The check runs whatever
        // the mode is.
        if (secondEnd < firstEnd) {
            AscendersRoad.LOGGER.warn("disciplines.curve.tier_2_end must not precede tier_1_end; using default tier boundaries");
            firstEnd = LevelingCurve.DEFAULT.tier1End();
            secondEnd = LevelingCurve.DEFAULT.tier2End();
        }
        // Arguments are positional: the mode, three polynomial terms, the two checked tier ends,
        // then a base and a slope for each of the three tiers.
        LevelingCurve leveling = new LevelingCurve(
                mode.get(),
                longValue(polyBase, 1L, 1_000_000_000L, "poly_base"),
                longValue(polyLinear, 0L, 1_000_000_000L, "poly_linear"),
                longValue(polyQuadratic, 0L, 1_000_000L, "poly_quadratic"),
                firstEnd,
                secondEnd,
                longValue(tierOneBase, 1L, 1_000_000_000L, "tier_1_base"),
                longValue(tierOneSlope, 0L, 1_000_000_000L, "tier_1_slope"),
                longValue(tierTwoBase, 1L, 1_000_000_000L, "tier_2_base"),
                longValue(tierTwoSlope, 0L, 1_000_000_000L, "tier_2_slope"),
                longValue(tierThreeBase, 1L, 1_000_000_000L, "tier_3_base"),
                longValue(tierThreeSlope, 0L, 1_000_000_000L, "tier_3_slope"));
        // The progression integers follow the curve in DisciplineCurve's constructor order: base
        // cap, cap per Ascension, maximum cap stage, then levels per point.
        DisciplineCurve curve = new DisciplineCurve(
                leveling,
                integer(baseCap, 1, 10_000, "progression.base_cap"),
                integer(capPerAscension, 0, 10_000, "progression.cap_per_ascension"),
                integer(capMaxStage, 0, 1_000, "progression.cap_max_stage"),
                integer(levelsPerPoint, 1, 100, "progression.levels_per_point"));
        return current.withDisciplines(new DisciplineSettings(curve,
                ConfigValues.decimal(overallXpPercent, 0.0, 10_000.0, "disciplines.progression.overall_xp_percent"),
                integer(chainSeconds, 0, 60, "progression.xp_chain_window_seconds")));
    }

    /**
     * Gives every curve entry the same discipline XP unit label.
     */
    private static ModConfigSpec.ConfigValue<Number> number(ModConfigSpec.Builder builder, String key,
            Number defaultValue, Number min, Number max) {
        return ConfigValues.number(builder, key, defaultValue, "discipline XP", min, max);
    }

    /**
     * Adds the disciplines. root, so callers pass the table and key, such as curve.tier_1_end or
     * progression.base_cap.
     */
    private static int integer(ModConfigSpec.ConfigValue<Number> value, int min, int max, String key) {
        return ConfigValues.integer(value, min, max, "disciplines." + key);
    }

    /**
     * Adds disciplines.curve., so only curve entries should go through here; callers pass the bare
     * key, such as poly_base.
     */
    private static long longValue(ModConfigSpec.ConfigValue<Number> value, long min, long max, String key) {
        return ConfigValues.longValue(value, min, max, "disciplines.curve." + key);
    }
}
