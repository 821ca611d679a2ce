/*
 * Builds the fishing road's config spec and reads it back as FishingSettings. Four XP values are
 * defined under an "xp" section through the value helper, and four entry groups then add their
 * keys under "skills". readInto reads the XP values through the read helper and the groups through
 * their own read methods. It places the result in a new snapshot via withFishing.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.FishingSettings;
import com.calrivex.ascendersroad.core.config.module.road.FishingCombatConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.FishingNatureConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.FishingSpeedConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.FishingTreasureConfigEntries;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FishingConfigModule implements ConfigModule {
    public static final FishingConfigModule INSTANCE = new FishingConfigModule();
    private final ModConfigSpec.ConfigValue<Number> junk;
    private final ModConfigSpec.ConfigValue<Number> fish;
    private final ModConfigSpec.ConfigValue<Number> treasure;
    private final ModConfigSpec.ConfigValue<Number> fallback;
    private final FishingSpeedConfigEntries speed;
    private final FishingTreasureConfigEntries treasureRoad;
    private final FishingNatureConfigEntries nature;
    private final FishingCombatConfigEntries combat;
    private final ModConfigSpec spec;

    private FishingConfigModule() {
        FishingSettings defaults = FishingSettings.DEFAULT;
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("xp");
        this.junk = value(b, "junk", defaults.junkXp());
        this.fish = value(b, "fish", defaults.fishXp());
        this.treasure = value(b, "treasure", defaults.treasureXp());
        this.fallback = value(b, "fallback", defaults.fallbackXp());
        // Each push must be matched by a pop before the next section opens; without this pop the
        // skills entries would nest inside xp.
        b.pop();
        b.comment("Only numeric tuning is exposed; road and node structure remain locked.").push("skills");
        this.speed = new FishingSpeedConfigEntries(b);
        this.treasureRoad = new FishingTreasureConfigEntries(b);
        this.nature = new FishingNatureConfigEntries(b);
        this.combat = new FishingCombatConfigEntries(b);
        b.pop(); this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/roads/fishing.toml"; }
    @Override public ModConfigSpec spec() { return spec; }
    @Override public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // Arguments must follow the order of FishingSettings' constructor: the four XP longs
        // first, then the speed, treasure, nature and combat tuning.
        return current.withFishing(new FishingSettings(read(junk, "junk"), read(fish, "fish"), read(treasure, "treasure"),
                read(fallback, "fallback"), speed.read(), treasureRoad.read(), nature.read(), combat.read()));
    }

    /**
     * Keeps the 0 to 1_000_000 range in one place for all four XP definitions. read uses the same
     * range, so the two must change together.
     */
    private static ModConfigSpec.ConfigValue<Number> value(ModConfigSpec.Builder b, String key, long value) {
        return ConfigValues.number(b, key, value, "Fishing XP", 0, 1_000_000);
    }

    /**
     * The key builds the dotted path passed to ConfigValues, so "fish" becomes "fishing.xp.fish",
     * mirroring the xp section in the file.
     */
    private static long read(ModConfigSpec.ConfigValue<Number> value, String key) {
        return ConfigValues.longValue(value, 0, 1_000_000, "fishing.xp." + key);
    }
}
