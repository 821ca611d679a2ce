/*
 * Declares the progression settings on a NeoForge ModConfigSpec, grouped into overall_xp,
 * point_economy, eligibility and awards sections, and reads them back into a ProgressionSettings
 * record. Defaults come from ProgressionSettings.DEFAULT and its XpCurve. readInto first assembles
 * an XpCurve from the three cost values and four point-economy values. It then combines that curve
 * with the Creative flag, the Ascension limit and the award values, and passes the result to the
 * snapshot's withProgression.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.ProgressionSettings;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ProgressionConfigModule implements ConfigModule {
  /**
   * Eager singleton, so the spec is built once when the class is first initialized.
   */
  public static final ProgressionConfigModule INSTANCE = new ProgressionConfigModule();

  private final ModConfigSpec.ConfigValue<Number> baseCost;
  private final ModConfigSpec.ConfigValue<Number> linearCost;
  private final ModConfigSpec.ConfigValue<Number> quadraticCost;
  private final ModConfigSpec.ConfigValue<Number> baseLevelCap;
  private final ModConfigSpec.ConfigValue<Number> capPerAscension;
  private final ModConfigSpec.ConfigValue<Number> basePointsPerLevel;
  private final ModConfigSpec.ConfigValue<Number> pointsPerAscension;
  private final ModConfigSpec.BooleanValue creativeProgressionAllowed;
  private final ModConfigSpec.ConfigValue<Number> maxAscension;
  private final ModConfigSpec.ConfigValue<Number> nightXp;
  private final ModConfigSpec.ConfigValue<Number> nightStart;
  private final ModConfigSpec.BooleanValue sleepingQualifies;
  private final ModConfigSpec.ConfigValue<Number> biomeXp;
  private final ModConfigSpec spec;

  private ProgressionConfigModule() {
    ProgressionSettings defaults = ProgressionSettings.DEFAULT;
    XpCurve defaultCurve = defaults.xpCurve();
    ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
    builder.comment("Overall level XP curve.").push("overall_xp");
    // base_cost has a minimum of 1, while the other costs allow 0. The same bounds are repeated in
    // readInto and must be kept in step with these.
    baseCost = ConfigValues.number(
        builder,
        "base_cost",
        defaultCurve.baseCost(),
        "overall XP",
        1,
        1_000_000_000L);
    linearCost = ConfigValues.number(
        builder,
        "linear_cost",
        defaultCurve.linearCost(),
        "overall XP",
        0,
        1_000_000_000L);
    quadraticCost = ConfigValues.number(
        builder,
        "quadratic_cost",
        defaultCurve.quadraticCost(),
        "overall XP",
        0,
        1_000_000L);
    // Each section is popped before the next push, so the four sections sit side by side at the
    // top level instead of nesting.
    builder.pop();

    builder.comment("Level caps, Ascension, and attribute-point awards.")
        .push("point_economy");
    baseLevelCap = ConfigValues.number(
        builder,
        "base_level_cap",
        defaultCurve.baseLevelCap(),
        "levels",
        1,
        10_000);
    capPerAscension = ConfigValues.number(
        builder,
        "cap_per_ascension",
        defaultCurve.capPerAscension(),
        "levels",
        0,
        1_000);
    basePointsPerLevel = ConfigValues.number(
        builder,
        "base_points_per_level",
        defaultCurve.basePointsPerLevel(),
        "points",
        0,
        100);
    pointsPerAscension = ConfigValues.number(
        builder,
        "points_per_ascension",
        defaultCurve.pointsPerAscension(),
        "points",
        0,
        100);
    // Declared in point_economy but stored on ProgressionSettings, not on the XpCurve. According
    // to its label, 0 means there is no Ascension limit.
    maxAscension = ConfigValues.number(
        builder,
        "max_ascension",
        defaults.maxAscension(),
        "Ascensions; 0 is unlimited",
        0,
        10_000);
    builder.pop();

    builder.comment("Player-mode eligibility. Spectators and fake players are always excluded.")
        .push("eligibility");
    // Booleans use define directly instead of ConfigValues. readInto takes them with get() and
    // applies no range check.
    creativeProgressionAllowed = builder
        .comment("Whether real Creative-mode players may gain progression.")
        .define("allow_creative_progression", defaults.creativeProgressionAllowed());
    builder.pop();

    builder.comment("One-time overall XP awards.").push("awards");
    nightXp = ConfigValues.number(
        builder,
        "night_survival_xp",
        defaults.nightSurvivalXp(),
        "overall XP",
        0,
        1_000_000);
    // Bounded to 0 to 23,999 because a Minecraft day lasts 24,000 ticks. It is read back as an
    // integer with the same bounds.
    nightStart = ConfigValues.number(
        builder,
        "night_start_time",
        defaults.nightStartTime(),
        "Minecraft day ticks",
        0,
        23_999);
    sleepingQualifies = builder
        .comment("Whether sleeping still qualifies for the once-per-day night award.")
        .define("night_survival_allows_sleep", defaults.nightSurvivalAllowsSleep());
    biomeXp = ConfigValues.number(
        builder,
        "biome_discovery_xp",
        defaults.biomeDiscoveryXp(),
        "overall XP",
        0,
        1_000_000);
    builder.pop();
    spec = builder.build();
  }

  @Override
  public String fileName() {
    return "ascenders_road/progression.toml";
  }

  @Override
  public ModConfigSpec spec() {
    return spec;
  }

  @Override
  public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
    // The XpCurve arguments follow the file order. The base, linear and quadratic costs are read
    // as longs. The level cap, cap per Ascension, base points per level and points per Ascension
    // are read as integers.
    XpCurve curve = new XpCurve(
        ConfigValues.longValue(baseCost, 1, 1_000_000_000L, "progression.overall_xp.base_cost"),
        ConfigValues.longValue(
            linearCost,
            0,
            1_000_000_000L,
            "progression.overall_xp.linear_cost"),
        ConfigValues.longValue(
            quadraticCost,
            0,
            1_000_000L,
            "progression.overall_xp.quadratic_cost"),
        ConfigValues.integer(baseLevelCap, 1, 10_000, "progression.point_economy.base_level_cap"),
        ConfigValues.integer(
            capPerAscension,
            0,
            1_000,
            "progression.point_economy.cap_per_ascension"),
        ConfigValues.integer(
            basePointsPerLevel,
            0,
            100,
            "progression.point_economy.base_points_per_level"),
        ConfigValues.integer(
            pointsPerAscension,
            0,
            100,
            "progression.point_economy.points_per_ascension"));
    // maxAscension sits under point_economy in the file but is passed here after the Creative
    // flag. This matches the ProgressionSettings parameter order rather than the file layout.
    return current.withProgression(new ProgressionSettings(
        curve,
        creativeProgressionAllowed.get(),
        ConfigValues.integer(maxAscension, 0, 10_000, "progression.point_economy.max_ascension"),
        ConfigValues.longValue(
            nightXp,
            0,
            1_000_000,
            "progression.awards.night_survival_xp"),
        ConfigValues.integer(nightStart, 0, 23_999, "progression.awards.night_start_time"),
        sleepingQualifies.get(),
        ConfigValues.longValue(
            biomeXp,
            0,
            1_000_000,
            "progression.awards.biome_discovery_xp")));
  }
}
