/*
 * Defines the farming road's config file as a NeoForge ModConfigSpec and turns its current values
 * into FarmingSettings. The private constructor runs once, for INSTANCE. It registers a top-level
 * fallback_xp number, then lets four entry groups add their keys inside a "skills" section before
 * building the spec. readInto reads each part back and returns a copy of the given snapshot with
 * only its farming settings replaced.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.FarmingSettings;
import com.calrivex.ascendersroad.core.config.module.road.AlchemyConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.GrowthConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.HarvestConfigEntries;
import com.calrivex.ascendersroad.core.config.module.road.ReplantConfigEntries;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FarmingConfigModule implements ConfigModule {
    public static final FarmingConfigModule INSTANCE = new FarmingConfigModule();
    private final ModConfigSpec.ConfigValue<Number> fallbackXp;
    private final HarvestConfigEntries harvest;
    private final GrowthConfigEntries growth;
    private final ReplantConfigEntries replant;
    private final AlchemyConfigEntries alchemy;
    private final ModConfigSpec spec;

    private FarmingConfigModule() {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // This is defined before push("skills"), so fallback_xp sits at the top level of the file
        // rather than in a section. Its bounds of 0 to 1_000_000 are repeated in readInto, and the
        // two places must change together.
        this.fallbackXp = ConfigValues.number(b, "fallback_xp", FarmingSettings.DEFAULT.fallbackXp(), "Farming XP", 0, 1_000_000);
        b.comment("Only numeric tuning is exposed; road and node structure remain locked.").push("skills");
        this.harvest = new HarvestConfigEntries(b); this.growth = new GrowthConfigEntries(b);
        this.replant = new ReplantConfigEntries(b); this.alchemy = new AlchemyConfigEntries(b);
        b.pop(); this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/roads/farming.toml"; }
    @Override public ModConfigSpec spec() { return spec; }
    @Override public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        return current.withFarming(new FarmingSettings(ConfigValues.longValue(fallbackXp, 0, 1_000_000, "farming.fallback_xp"),
                harvest.read(), growth.read(), replant.read(), alchemy.read()));
    }
}
