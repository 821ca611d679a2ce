package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.combat.CombatHookRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.nature.AmphibiousRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.speed.FishingSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.treasure.FishingTreasureRoad;

public record FishingSettings(
        long junkXp,
        long fishXp,
        long treasureXp,
        long fallbackXp,
        FishingSpeedRoad.Tuning speed,
        FishingTreasureRoad.Tuning treasure,
        AmphibiousRoad.Tuning nature,
        CombatHookRoad.Tuning combat
) {
    /**
     * Treasure is worth 80 XP by default, fish 20 and junk 4, and the fallback equals the fish
     * value of 20.
     */
    public static final FishingSettings DEFAULT = new FishingSettings(
            4L,
            20L,
            80L,
            20L,
            FishingSpeedRoad.Tuning.defaults(),
            FishingTreasureRoad.Tuning.defaults(),
            AmphibiousRoad.Tuning.defaults(),
            CombatHookRoad.Tuning.defaults()
    );

    public FishingSettings {
        junkXp = ConfigClamp.longValue(junkXp, 0L, 1_000_000L);
        fishXp = ConfigClamp.longValue(fishXp, 0L, 1_000_000L);
        treasureXp = ConfigClamp.longValue(treasureXp, 0L, 1_000_000L);
        fallbackXp = ConfigClamp.longValue(fallbackXp, 0L, 1_000_000L);
        speed = speed == null ? FishingSpeedRoad.Tuning.defaults() : speed;
        treasure = treasure == null ? FishingTreasureRoad.Tuning.defaults() : treasure;
        // The component named nature holds the AmphibiousRoad tuning, and the one named combat
        // holds the CombatHookRoad tuning.
        nature = nature == null ? AmphibiousRoad.Tuning.defaults() : nature;
        combat = combat == null ? CombatHookRoad.Tuning.defaults() : combat;
    }
}
