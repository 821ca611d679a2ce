/*
 * Declares the combat TOML schema and converts it into a CombatSettings value on the active config
 * snapshot. The constructor lays out three tables (xp, pvp and skills) with defaults from
 * CombatSettings.DEFAULT. It hands the same builder to four road entry helpers while skills is
 * open. readInto then reads every stored handle, together with each helper's read(), into one
 * CombatSettings that it passes to withCombat.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.CombatSettings;
import com.calrivex.ascendersroad.core.config.module.road.BerserkerConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.GuardianConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.MarksmanConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.OccultistConfigEntries;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Combat-owned TOML tuning. */
public final class CombatConfigModule implements ConfigModule {
    public static final CombatConfigModule INSTANCE = new CombatConfigModule();

    private final ModConfigSpec.ConfigValue<Number> fallbackXp;
    private final ModConfigSpec.BooleanValue passive;
    private final ModConfigSpec.ConfigValue<Number> spawnerPercent;
    private final ModConfigSpec.BooleanValue trialSpawner;
    private final ModConfigSpec.BooleanValue pvpEnabled;
    private final ModConfigSpec.ConfigValue<Number> pvpBase;
    private final ModConfigSpec.ConfigValue<Number> pvpLevel;
    private final ModConfigSpec.ConfigValue<Number> pvpAscension;
    private final ModConfigSpec.ConfigValue<Number> pvpDiscipline;
    private final ModConfigSpec.ConfigValue<Number> pvpCooldown;
    private final BerserkerConfigEntries berserker;
    private final MarksmanConfigEntries marksman;
    private final OccultistConfigEntries occultist;
    private final GuardianConfigEntries guardian;
    private final ModConfigSpec spec;

    private CombatConfigModule() {
        CombatSettings defaults = CombatSettings.DEFAULT;
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Each push must be matched by a pop before the next table starts. An unmatched push would
        // nest pvp inside xp and shift every later key path.
        b.push("xp");
        this.fallbackXp = number(b, "fallback", defaults.fallbackXp(), "Combat XP", 0, 1_000_000);
        this.passive = b.comment("Whether passive and ambient mobs may award Combat XP.")
                .define("allow_passive_mobs", defaults.allowPassiveXp());
        this.spawnerPercent = number(b, "spawner_percent", defaults.spawnerXpPercent(), "percent", 0, 100);
        this.trialSpawner = b.comment("Whether trial-spawner mobs use the spawner XP percentage.")
                .define("trial_spawner_counts_as_spawner", defaults.trialSpawnerCountsAsSpawner());
        b.pop();

        b.push("pvp");
        this.pvpEnabled = b.comment("Whether player kills may award Combat XP.")
                .define("enabled", defaults.pvpXpEnabled());
        this.pvpBase = number(b, "base_xp", defaults.pvpBaseXp(), "Combat XP", 0, 1_000_000);
        this.pvpLevel = number(b, "xp_per_level", defaults.pvpXpPerLevel(), "Combat XP", 0, 10_000);
        this.pvpAscension = number(b, "xp_per_ascension", defaults.pvpXpPerAscension(), "Combat XP", 0, 1_000_000);
        this.pvpDiscipline = number(b, "xp_per_discipline_level", defaults.pvpXpPerDisciplineLevel(),
                "Combat XP", 0, 10_000);
        this.pvpCooldown = number(b, "repeat_victim_cooldown_seconds", defaults.pvpCooldownSeconds(),
                "seconds", 0, 86_400);
        b.pop();

        // The road helpers receive the builder while the skills table is open, so anything they
        // define nests under skills. Their construction order is also the order their read()
        // results are passed in readInto.
        b.comment("Only numeric tuning is exposed; road and node structure remain locked.").push("skills");
        this.berserker = new BerserkerConfigEntries(b);
        this.marksman = new MarksmanConfigEntries(b);
        this.occultist = new OccultistConfigEntries(b);
        this.guardian = new GuardianConfigEntries(b);
        b.pop();

        this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/roads/combat.toml"; }
    @Override public ModConfigSpec spec() { return spec; }

    @Override
    public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // The constructor arguments are positional and mix longs, booleans, a double and an int,
        // so the order here must match CombatSettings. The bounds repeat those given at
        // definition; for example, pvp.xp_per_level is 0 to 10_000 in both places.
        CombatSettings settings = new CombatSettings(
                readLong(fallbackXp, 0L, 1_000_000L, "xp.fallback"),
                passive.get(),
                ConfigValues.decimal(spawnerPercent, 0.0D, 100.0D, "combat.xp.spawner_percent"),
                trialSpawner.get(),
                pvpEnabled.get(),
                readLong(pvpBase, 0L, 1_000_000L, "pvp.base_xp"),
                readLong(pvpLevel, 0L, 10_000L, "pvp.xp_per_level"),
                readLong(pvpAscension, 0L, 1_000_000L, "pvp.xp_per_ascension"),
                readLong(pvpDiscipline, 0L, 10_000L, "pvp.xp_per_discipline_level"),
                ConfigValues.integer(pvpCooldown, 0, 86_400, "combat.pvp.repeat_victim_cooldown_seconds"),
                berserker.read(),
                marksman.read(),
                occultist.read(),
                guardian.read());
        return current.withCombat(settings);
    }

    /**
     * A thin pass-through that lets the definitions above stay on one line; it adds nothing to
     * ConfigValues.number.
     */
    private static ModConfigSpec.ConfigValue<Number> number(ModConfigSpec.Builder b, String key,
            Number value, String unit, Number min, Number max) {
        return ConfigValues.number(b, key, value, unit, min, max);
    }

    /**
     * Prefixes the key with combat. to form the full path, so callers pass only the part below the
     * root; for example, pvp.base_xp becomes combat.pvp.base_xp. The two direct ConfigValues calls
     * in readInto spell out the whole path themselves.
     */
    private static long readLong(ModConfigSpec.ConfigValue<Number> value, long min, long max, String key) {
        return ConfigValues.longValue(value, min, max, "combat." + key);
    }
}
