/*
 * Declares the mining road's configuration entries on a NeoForge ModConfigSpec and turns the
 * stored values back into a MiningSettings record. The single INSTANCE builds the spec once in its
 * constructor. It holds a top-level fallback XP value, then a skills section filled by four
 * helpers, each of which pushes and pops its own subsection. FortuneEntries and MasteryEntries
 * take their defaults from the road tunings, keep the ConfigValue handles, and rebuild those
 * tunings in read(). readInto calls every helper's read() and passes the resulting MiningSettings
 * to the snapshot's withMining.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.MiningSettings;
import com.calrivex.ascendersroad.core.config.module.road.ConnectedWorkConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.RhythmConfigEntries;
import com.calrivex.ascendersroad.core.road.mechanic.mining.fortune.FortuneRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.mastery.MasteryRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class MiningConfigModule implements ConfigModule {
  /**
   * Eager singleton, so the spec is built when the class is first initialized and every key below
   * exists from then on.
   */
  public static final MiningConfigModule INSTANCE = new MiningConfigModule();

  /**
   * Declared as a Number. readInto reads it back as a long with the same 0 to 1,000,000 bounds, so
   * a change to either pair of bounds must be copied to the other.
   */
  private final ModConfigSpec.ConfigValue<Number> fallbackXp;
  private final RhythmConfigEntries speed;
  private final ConnectedWorkConfigEntries vein;
  private final FortuneEntries fortune;
  private final MasteryEntries mastery;
  private final ModConfigSpec spec;

  private MiningConfigModule() {
    MiningSettings defaults = MiningSettings.DEFAULT;
    ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
    fallbackXp = ConfigValues.number(
        builder,
        "fallback_xp",
        defaults.fallbackXp(),
        "Mining XP",
        0,
        1_000_000);
    // The order of sections pushed under "skills" sets their order in the generated file. The spec
    // is built after the last pop, so every entry must be defined before the build.
    builder.comment("Only numeric tuning is exposed; road and node structure remain locked.")
        .push("skills");
    // speed and vein reuse shared entry helpers that are given their subsection name and the
    // dotted key prefix used when reading. fortune and mastery push their own fixed names inside
    // their constructors.
    speed = new RhythmConfigEntries(builder, "speed", "mining.skills.speed");
    fortune = new FortuneEntries(builder);
    mastery = new MasteryEntries(builder);
    vein = new ConnectedWorkConfigEntries(builder, "vein", "mining.skills.vein");
    builder.pop();
    spec = builder.build();
  }

  @Override
  public String fileName() {
    return "ascenders_road/roads/mining.toml";
  }

  @Override
  public ModConfigSpec spec() {
    return spec;
  }

  @Override
  public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
    // The MiningSettings argument order (fallback XP, speed, fortune, mastery, vein) differs from
    // the order the sections are pushed. Reordering either side must keep this constructor's
    // parameter order.
    return current.withMining(new MiningSettings(
        ConfigValues.longValue(fallbackXp, 0, 1_000_000, "mining.fallback_xp"),
        speed.read(),
        fortune.read(),
        mastery.read(),
        vein.read()));
  }

  private static final class FortuneEntries {
    /**
     * Defaults come from FortuneRoad.Tuning.defaults() once, at class initialization. They serve
     * both as the spec defaults and as the fallback lists passed when reading.
     */
    private static final FortuneRoad.Tuning DEFAULT = FortuneRoad.Tuning.defaults();
    private static final List<Double> FORTUNATE_CHANCE =
        DEFAULT.fortunate().stream().map(rank -> rank.chance().value()).toList();
    private static final List<Integer> FORTUNATE_LEVELS =
        DEFAULT.fortunate().stream().map(FortuneRoad.FortunateRank::fortuneLevels).toList();
    /**
     * One inner list per Multifortune rank, holding that rank's roll chances as plain doubles. The
     * outer size decides how many rank entries are declared.
     */
    private static final List<List<Double>> MULTI_DEFAULTS =
        DEFAULT.multifortune().stream()
            .map(rank -> rank.rolls().stream().map(ChancePercent::value).toList())
            .toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> fortunateChance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> fortunateLevels;
    /**
     * One list entry per Multifortune rank, in rank order, so entry i always pairs with
     * MULTI_DEFAULTS entry i on both declaring and reading.
     */
    private final List<ModConfigSpec.ConfigValue<List<? extends Number>>> multiRolls;
    private final ModConfigSpec.ConfigValue<Number> motherlodeChance;
    private final ModConfigSpec.ConfigValue<Number> motherlodeLevels;
    private final ModConfigSpec.ConfigValue<Number> motherlodeCooldown;

    FortuneEntries(ModConfigSpec.Builder builder) {
      builder.push("fortune");
      fortunateChance = ConfigValues.numbers(
          builder,
          "fortunate_chance_percent",
          FORTUNATE_CHANCE,
          "percent",
          0,
          100,
          3);
      fortunateLevels = ConfigValues.numbers(
          builder,
          "fortunate_fortune_levels",
          FORTUNATE_LEVELS,
          "Fortune levels",
          0,
          100,
          3);
      builder.comment("Each Multifortune rank contains its independent bonus-roll chances.")
          .push("multifortune");
      // Keys are 1-based: index 0 becomes rank_1_roll_percent and index 1 becomes
      // rank_2_roll_percent. Each entry's last argument is the size of that rank's default list,
      // so ranks may differ in roll count.
      multiRolls = java.util.stream.IntStream.range(0, MULTI_DEFAULTS.size())
          .mapToObj(index -> ConfigValues.numbers(
              builder,
              "rank_" + (index + 1) + "_roll_percent",
              MULTI_DEFAULTS.get(index),
              "percent",
              0,
              100,
              MULTI_DEFAULTS.get(index).size()))
          .toList();
      // Closes multifortune so the Motherlode keys land directly under fortune. The pop at the end
      // of the constructor then closes fortune itself.
      builder.pop();
      motherlodeChance = ConfigValues.number(
          builder,
          "motherlode_chance_percent",
          DEFAULT.motherlode().chance().value(),
          "percent",
          0,
          100);
      motherlodeLevels = ConfigValues.number(
          builder,
          "motherlode_fortune_levels",
          DEFAULT.motherlode().fortuneLevels(),
          "Fortune levels",
          0,
          100);
      motherlodeCooldown = ConfigValues.number(
          builder,
          "motherlode_cooldown_seconds",
          DEFAULT.motherlode().cooldown().value(),
          "seconds",
          0,
          86_400);
      builder.pop();
    }

    /**
     * Rebuilds the tuning in the same shape as the defaults: three Fortunate ranks, one
     * Multifortune rank per declared entry, then the Motherlode values.
     */
    FortuneRoad.Tuning read() {
      List<Double> chances = ConfigValues.decimals(
          fortunateChance,
          FORTUNATE_CHANCE,
          0,
          100,
          "mining.skills.fortune.fortunate_chance_percent");
      List<Integer> levels = ConfigValues.integers(
          fortunateLevels,
          FORTUNATE_LEVELS,
          0,
          100,
          "mining.skills.fortune.fortunate_fortune_levels");
      // Builds exactly three Fortunate ranks, pairing chance i with level i. Both lists read back
      // must therefore hold at least three entries.
      List<FortuneRoad.FortunateRank> fortunate =
          java.util.stream.IntStream.range(0, 3)
              .mapToObj(index -> new FortuneRoad.FortunateRank(
                  new ChancePercent(chances.get(index)),
                  levels.get(index)))
              .toList();
      // Each rank's list is read with that rank's own defaults and a key ending in rank_N, without
      // the _roll_percent suffix. Every value is then wrapped as a ChancePercent, keeping the
      // per-rank roll order.
      List<FortuneRoad.MultifortuneRank> multifortune =
          java.util.stream.IntStream.range(0, multiRolls.size())
              .mapToObj(index -> new FortuneRoad.MultifortuneRank(
                  ConfigValues.decimals(
                      multiRolls.get(index),
                      MULTI_DEFAULTS.get(index),
                      0,
                      100,
                      "mining.skills.fortune.multifortune.rank_" + (index + 1))
                      .stream()
                      .map(ChancePercent::new)
                      .toList()))
          .toList();
      // Motherlode chance and cooldown are read as decimals and wrapped in ChancePercent and
      // Seconds, while the level count is read as an integer. The cooldown's upper bound of 86,400
      // seconds is one day.
      return new FortuneRoad.Tuning(
          fortunate,
          multifortune,
          new FortuneRoad.Motherlode(
              new ChancePercent(ConfigValues.decimal(
                  motherlodeChance,
                  0,
                  100,
                  "mining.skills.fortune.motherlode_chance_percent")),
              ConfigValues.integer(
                  motherlodeLevels,
                  0,
                  100,
                  "mining.skills.fortune.motherlode_fortune_levels"),
              new Seconds(ConfigValues.decimal(
                  motherlodeCooldown,
                  0,
                  86_400,
                  "mining.skills.fortune.motherlode_cooldown_seconds"))));
    }
  }

  private static final class MasteryEntries {
    /**
     * Follows the FortuneEntries pattern: defaults are flattened to double lists for the spec and
     * reused as read fallbacks.
     */
    private static final MasteryRoad.Tuning DEFAULT = MasteryRoad.Tuning.defaults();
    private static final List<Double> LASTING =
        DEFAULT.lasting().stream().map(ChancePercent::value).toList();
    private static final List<Double> ABUNDANCE =
        DEFAULT.abundance().stream().map(ChancePercent::value).toList();
    /**
     * Veteran values are speed bonuses rather than chances, so they are unwrapped from
     * BonusPercent and allowed up to 1,000 instead of 100.
     */
    private static final List<Double> VETERAN =
        DEFAULT.veteranSpeed().stream().map(BonusPercent::value).toList();

    private final ModConfigSpec.ConfigValue<List<? extends Number>> lasting;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> abundance;
    private final ModConfigSpec.ConfigValue<List<? extends Number>> veteran;
    private final ModConfigSpec.ConfigValue<Number> lightCost;

    MasteryEntries(ModConfigSpec.Builder builder) {
      builder.push("mastery");
      lasting = ConfigValues.numbers(
          builder,
          "lasting_chance_percent",
          LASTING,
          "percent",
          0,
          100,
          3);
      abundance = ConfigValues.numbers(
          builder,
          "abundance_chance_percent",
          ABUNDANCE,
          "percent",
          0,
          100,
          3);
      veteran = ConfigValues.numbers(
          builder,
          "veteran_speed_percent",
          VETERAN,
          "percent",
          0,
          1_000,
          3);
      lightCost = ConfigValues.number(
          builder,
          "miners_light_durability_cost",
          DEFAULT.minersLightDurabilityCost(),
          "durability",
          0,
          10_000);
      builder.pop();
    }

    /**
     * Lasting and abundance go through percentages as chances. Veteran is read inline because its
     * values are wrapped in BonusPercent rather than ChancePercent.
     */
    MasteryRoad.Tuning read() {
      return new MasteryRoad.Tuning(
          percentages(lasting, LASTING, "lasting_chance_percent", true),
          percentages(abundance, ABUNDANCE, "abundance_chance_percent", true),
          ConfigValues.decimals(
              veteran,
              VETERAN,
              0,
              1_000,
              "mining.skills.mastery.veteran_speed_percent")
              .stream()
              .map(BonusPercent::new)
              .toList(),
          ConfigValues.integer(
              lightCost,
              0,
              10_000,
              "mining.skills.mastery.miners_light_durability_cost"));
    }

    /**
     * Reads a mastery list as ChancePercent values under mining.skills.mastery plus the given key.
     * The chance flag selects an upper bound of 100, otherwise 1,000. For example,
     * lasting_chance_percent with true reads mining.skills.mastery.lasting_chance_percent bounded
     * 0 to 100.
     */
    private static List<ChancePercent> percentages(
        ModConfigSpec.ConfigValue<List<? extends Number>> entry,
        List<Double> defaults,
        String key,
        boolean chance) {
      return ConfigValues.decimals(
          entry,
          defaults,
          0,
          chance ? 100 : 1_000,
          "mining.skills.mastery." + key)
          .stream()
          .map(ChancePercent::new)
          .toList();
    }
  }
}
