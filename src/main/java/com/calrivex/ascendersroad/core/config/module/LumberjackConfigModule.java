/*
 * Builds the lumberjack road's config spec and reads it into LumberjackSettings. The constructor
 * lays out three sections: "xp", "tree_detection" and "skills". Within "skills", the speed and
 * felling groups come from shared entry classes, while volume and nature use the nested
 * VolumeEntries and NatureEntries. Those nested classes take their default lists from the road's
 * built-in tuning and turn the configured lists back into per-rank records by index. readInto
 * gathers every part into one settings object and swaps it into the given snapshot.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.LumberjackSettings;
import com.calrivex.ascendersroad.core.config.module.road.ConnectedWorkConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.RhythmConfigEntries;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature.NatureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.volume.VolumeRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.util.List;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class LumberjackConfigModule implements ConfigModule {
    public static final LumberjackConfigModule INSTANCE = new LumberjackConfigModule();
    private final ModConfigSpec.ConfigValue<Number> fallbackXp;
    private final ModConfigSpec.ConfigValue<Number> stripXp;
    private final ModConfigSpec.BooleanValue requireNatural;
    private final ModConfigSpec.ConfigValue<Number> leafRadius;
    private final RhythmConfigEntries speed;
    private final VolumeEntries volume;
    private final NatureEntries nature;
    private final ConnectedWorkConfigEntries felling;
    private final ModConfigSpec spec;

    private LumberjackConfigModule() {
        LumberjackSettings d = LumberjackSettings.DEFAULT; ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("xp");
        this.fallbackXp = ConfigValues.number(b, "fallback", d.fallbackXp(), "Lumberjack XP", 0, 1_000_000);
        this.stripXp = ConfigValues.number(b, "strip_log", d.stripXp(), "Lumberjack XP", 0, 1_000_000);
        b.pop();
        b.push("tree_detection");
        this.requireNatural = b.comment("Require the configured natural-tree leaf relationship.").define("require_natural_tree", d.requireNaturalTree());
        // Unlike the XP values, the radius is read with ConfigValues.integer and has bounds of 1
        // to 8, which readInto repeats.
        this.leafRadius = ConfigValues.number(b, "leaf_search_radius", d.leafSearchRadius(), "blocks", 1, 8);
        b.pop();
        b.comment("Only numeric tuning is exposed; road and node structure remain locked.").push("skills");
        // The section name and the dotted prefix are passed separately, so the prefix must be kept
        // in step with the section path "lumberjack.skills.speed" by hand.
        this.speed = new RhythmConfigEntries(b, "speed", "lumberjack.skills.speed");
        this.volume = new VolumeEntries(b);
        this.nature = new NatureEntries(b);
        this.felling = new ConnectedWorkConfigEntries(b, "felling", "lumberjack.skills.felling");
        b.pop(); this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/roads/lumberjack.toml"; }
    @Override public ModConfigSpec spec() { return spec; }
    @Override public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // Constructor arguments follow the order of LumberjackSettings. require_natural_tree is
        // taken straight from its BooleanValue, with no range check.
        return current.withLumberjack(new LumberjackSettings(ConfigValues.longValue(fallbackXp, 0, 1_000_000, "lumberjack.xp.fallback"),
                ConfigValues.longValue(stripXp, 0, 1_000_000, "lumberjack.xp.strip_log"), requireNatural.get(),
                ConfigValues.integer(leafRadius, 1, 8, "lumberjack.tree_detection.leaf_search_radius"), speed.read(), volume.read(), nature.read(), felling.read()));
    }

    /**
     * Maps the volume road's ten ranks onto three parallel lists, each holding one value per rank.
     */
    private static final class VolumeEntries {
        /**
         * DEFAULT must stay declared above the lists below, because static fields initialize in
         * textual order and the list initializers read it.
         */
        private static final VolumeRoad.Tuning DEFAULT = VolumeRoad.Tuning.defaults();
        private static final List<Double> CHANCES = DEFAULT.ranks().stream().map(r -> r.chance().value()).toList();
        private static final List<Integer> LOGS = DEFAULT.ranks().stream().map(VolumeRoad.Rank::bonusLogs).toList();
        private static final List<Integer> STICKS = DEFAULT.ranks().stream().map(VolumeRoad.Rank::bonusSticks).toList();
        private final ModConfigSpec.ConfigValue<List<? extends Number>> chances;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> logs;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> sticks;
        /**
         * The class pushes and pops its own "volume" section, so it must be constructed while the
         * builder is inside "skills".
         */
        VolumeEntries(ModConfigSpec.Builder b) { b.push("volume");
            // The final argument 10 matches the rank count that read iterates over; changing one
            // without the other breaks read.
            this.chances = ConfigValues.numbers(b, "double_chop_chance_percent", CHANCES, "percent", 0, 100, 10);
            this.logs = ConfigValues.numbers(b, "bonus_logs", LOGS, "logs", 0, 1000, 10);
            this.sticks = ConfigValues.numbers(b, "bonus_sticks", STICKS, "sticks", 0, 1000, 10);
            b.pop();
        }
        VolumeRoad.Tuning read() {
            // Each list is read with its static default, the same bounds given at definition, and
            // the full dotted key of its path in the file.
            List<Double> c = ConfigValues.decimals(chances, CHANCES, 0, 100, "lumberjack.skills.volume.double_chop_chance_percent");
            List<Integer> l = ConfigValues.integers(logs, LOGS, 0, 1000, "lumberjack.skills.volume.bonus_logs");
            List<Integer> s = ConfigValues.integers(sticks, STICKS, 0, 1000, "lumberjack.skills.volume.bonus_sticks");
            // Rank i takes element i from each list, so index 0 of chances, logs and sticks
            // together forms the first rank. Each list must hold at least ten entries, or get
            // throws IndexOutOfBoundsException.
            return new VolumeRoad.Tuning(IntStream.range(0, 10).mapToObj(i -> new VolumeRoad.Rank(new ChancePercent(c.get(i)), l.get(i), s.get(i))).toList());
        }
    }

    /**
     * Covers three nature sub-roads with differing rank counts: three harvest ranks, four bark
     * skin ranks and three grove tender ranks. Each field of a rank is stored as its own parallel
     * list.
     */
    private static final class NatureEntries {
        private static final NatureRoad.Tuning DEFAULT = NatureRoad.Tuning.defaults();
        private static final List<Double> HARVEST_CHANCE = DEFAULT.harvest().stream().map(r -> r.appleChance().value()).toList();
        private static final List<Integer> HARVEST_APPLES = DEFAULT.harvest().stream().map(NatureRoad.HarvestRank::apples).toList();
        private static final List<Integer> BARK_LEVEL = DEFAULT.barkSkin().stream().map(NatureRoad.BarkSkinRank::resistanceLevel).toList();
        private static final List<Integer> BARK_RADIUS = DEFAULT.barkSkin().stream().map(r -> r.radius().value()).toList();
        private static final List<Integer> GROVE_RANGE = DEFAULT.groveTender().stream().map(r -> r.range().value()).toList();
        private static final List<Double> GROVE_INTERVAL = DEFAULT.groveTender().stream().map(r -> r.interval().value()).toList();
        private static final List<Double> GROVE_BONUS = DEFAULT.groveTender().stream().map(r -> r.bonusEffectiveness().value()).toList();
        private final ModConfigSpec.ConfigValue<List<? extends Number>> harvestChance;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> harvestApples;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> barkLevel;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> barkRadius;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> groveRange;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> groveInterval;
        private final ModConfigSpec.ConfigValue<List<? extends Number>> groveBonus;
        NatureEntries(ModConfigSpec.Builder b) { b.push("nature");
            this.harvestChance = ConfigValues.numbers(b, "harvest_apple_chance_percent", HARVEST_CHANCE, "percent", 0, 100, 3);
            this.harvestApples = ConfigValues.numbers(b, "harvest_apples", HARVEST_APPLES, "apples", 0, 1000, 3);
            this.barkLevel = ConfigValues.numbers(b, "bark_skin_resistance_level", BARK_LEVEL, "effect level", 1, 255, 4);
            this.barkRadius = ConfigValues.numbers(b, "bark_skin_radius_blocks", BARK_RADIUS, "blocks", 0, 1000, 4);
            this.groveRange = ConfigValues.numbers(b, "grove_tender_range_blocks", GROVE_RANGE, "blocks", 0, 1000, 3);
            // The interval's lower bound is 0.05 rather than 0 or 1 like the other lists, and read
            // passes the same bounds.
            this.groveInterval = ConfigValues.numbers(b, "grove_tender_interval_seconds", GROVE_INTERVAL, "seconds", 0.05, 3600, 3);
            this.groveBonus = ConfigValues.numbers(b, "grove_tender_bonus_effectiveness_percent", GROVE_BONUS, "percent", 0, 100, 3);
            b.pop();
        }
        NatureRoad.Tuning read() {
            List<Double> harvest = decimals(harvestChance, HARVEST_CHANCE, 0, 100, "harvest_apple_chance_percent");
            List<Integer> apples = integers(harvestApples, HARVEST_APPLES, 0, 1000, "harvest_apples");
            List<Integer> resistance = integers(barkLevel, BARK_LEVEL, 1, 255, "bark_skin_resistance_level");
            List<Integer> radius = integers(barkRadius, BARK_RADIUS, 0, 1000, "bark_skin_radius_blocks");
            List<Integer> range = integers(groveRange, GROVE_RANGE, 0, 1000, "grove_tender_range_blocks");
            List<Double> interval = decimals(groveInterval, GROVE_INTERVAL, 0.05, 3600, "grove_tender_interval_seconds");
            List<Double> bonus = decimals(groveBonus, GROVE_BONUS, 0, 100, "grove_tender_bonus_effectiveness_percent");
            // Each IntStream range must equal the count passed to the matching numbers call above:
            // 3 for harvest and grove tender, and 4 for bark skin. The bark skin flag is not read
            // from config but set by index, so i >= 2 makes it true for the third and fourth ranks
            // and false for the first two.
            return new NatureRoad.Tuning(IntStream.range(0, 3).mapToObj(i -> new NatureRoad.HarvestRank(new ChancePercent(harvest.get(i)), apples.get(i))).toList(),
                    IntStream.range(0, 4).mapToObj(i -> new NatureRoad.BarkSkinRank(resistance.get(i), new Blocks(radius.get(i)), i >= 2)).toList(),
                    IntStream.range(0, 3).mapToObj(i -> new NatureRoad.GroveTenderRank(new Blocks(range.get(i)), new Seconds(interval.get(i)), new ChancePercent(bonus.get(i)))).toList());
        }
        /**
         * Prefixes the short key with "lumberjack.skills.nature.", so
         * "grove_tender_interval_seconds" becomes
         * "lumberjack.skills.nature.grove_tender_interval_seconds". The integers helper below does
         * the same for whole-number lists.
         */
        private static List<Double> decimals(ModConfigSpec.ConfigValue<List<? extends Number>> value, List<Double> def, double min, double max, String key) {
            return ConfigValues.decimals(value, def, min, max, "lumberjack.skills.nature." + key);
        }
        private static List<Integer> integers(ModConfigSpec.ConfigValue<List<? extends Number>> value, List<Integer> def, int min, int max, String key) {
            return ConfigValues.integers(value, def, min, max, "lumberjack.skills.nature." + key);
        }
    }
}
