package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.guardian.GuardianRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;

public record CombatSettings(
        long fallbackXp,
        boolean allowPassiveXp,
        double spawnerXpPercent,
        boolean trialSpawnerCountsAsSpawner,
        boolean pvpXpEnabled,
        long pvpBaseXp,
        long pvpXpPerLevel,
        long pvpXpPerAscension,
        long pvpXpPerDisciplineLevel,
        int pvpCooldownSeconds,
        BerserkerRoad.Tuning berserker,
        MarksmanRoad.Tuning marksman,
        OccultistRoad.Tuning occultist,
        GuardianRoad.Tuning guardian
) {
    /**
     * Passive XP is allowed and spawner kills use 10 percent. PvP XP is off, with base 100, 2 per
     * level, 150 per ascension, 1 per discipline level and a 300-second cooldown.
     */
    public static final CombatSettings DEFAULT = new CombatSettings(
            5L, true,
            10D, false,
            false,
            100L, 2L, 150L, 1L,
            300,
            BerserkerRoad.Tuning.defaults(),
            MarksmanRoad.Tuning.defaults(),
            OccultistRoad.Tuning.defaults(),
            GuardianRoad.Tuning.defaults()
    );

    /** Constructor that leaves road tunings at their defaults. */
    public CombatSettings(
            long fallbackXp,
            boolean allowPassiveXp,
            double spawnerXpPercent,
            boolean trialSpawnerCountsAsSpawner,
            boolean pvpXpEnabled,
            long pvpBaseXp,
            long pvpXpPerLevel,
            long pvpXpPerAscension,
            long pvpXpPerDisciplineLevel,
            int pvpCooldownSeconds
    ) {
        // Delegating with this(...) routes the ten given values through the compact constructor,
        // so they are bounded exactly as in the full form. Only the tunings are fixed to
        // defaults().
        this(fallbackXp, allowPassiveXp,
                spawnerXpPercent, trialSpawnerCountsAsSpawner,
                pvpXpEnabled, pvpBaseXp, pvpXpPerLevel, pvpXpPerAscension, pvpXpPerDisciplineLevel, pvpCooldownSeconds,
                BerserkerRoad.Tuning.defaults(),
                MarksmanRoad.Tuning.defaults(),
                OccultistRoad.Tuning.defaults(),
                GuardianRoad.Tuning.defaults());
    }

    /**
     * The booleans pass unchanged. The cooldown's upper bound of 86,400 seconds equals one day,
     * and the per-level PvP rates get a lower ceiling of 10,000 than the base and ascension
     * amounts.
     */
    public CombatSettings {
        fallbackXp = ConfigClamp.longValue(fallbackXp, 0L, 1_000_000L);
        spawnerXpPercent = ConfigClamp.decimal(spawnerXpPercent, 0D, 100D);
        pvpBaseXp = ConfigClamp.longValue(pvpBaseXp, 0L, 1_000_000L);
        pvpXpPerLevel = ConfigClamp.longValue(pvpXpPerLevel, 0L, 10_000L);
        pvpXpPerAscension = ConfigClamp.longValue(pvpXpPerAscension, 0L, 1_000_000L);
        pvpXpPerDisciplineLevel = ConfigClamp.longValue(pvpXpPerDisciplineLevel, 0L, 10_000L);
        pvpCooldownSeconds = ConfigClamp.integer(pvpCooldownSeconds, 0, 86_400);
        // A null tuning becomes the road's defaults(). A tuning component added later without its
        // own line here would let a null pass through.
        berserker = berserker == null ? BerserkerRoad.Tuning.defaults() : berserker;
        marksman = marksman == null ? MarksmanRoad.Tuning.defaults() : marksman;
        occultist = occultist == null ? OccultistRoad.Tuning.defaults() : occultist;
        guardian = guardian == null ? GuardianRoad.Tuning.defaults() : guardian;
    }

    /**
     * Converts the stored percent to a factor, so the default 10 gives 0.1. Given the 0 to 100
     * bounds passed to ConfigClamp, the result is meant to fall between 0 and 1.
     */
    public double spawnerXpMultiplier() {
        return spawnerXpPercent / 100D;
    }
}
