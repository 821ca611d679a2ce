package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.farming.alchemy.AlchemyRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.growth.GrowthRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.harvest.HarvestRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.replant.ReplantRoad;

public record FarmingSettings(
        long fallbackXp,
        HarvestRoad.Tuning harvest,
        GrowthRoad.Tuning growth,
        ReplantRoad.Tuning replant,
        AlchemyRoad.Tuning alchemy
) {
    public static final FarmingSettings DEFAULT = new FarmingSettings(
            10L,
            HarvestRoad.Tuning.defaults(),
            GrowthRoad.Tuning.defaults(),
            ReplantRoad.Tuning.defaults(),
            AlchemyRoad.Tuning.defaults()
    );

    /**
     * This runs for every instance, DEFAULT included. DEFAULT already supplies defaults() for each
     * road, so the null branches matter only for records built from other input.
     */
    public FarmingSettings {
        fallbackXp = ConfigClamp.longValue(fallbackXp, 0L, 1_000_000L);
        harvest = harvest == null ? HarvestRoad.Tuning.defaults() : harvest;
        growth = growth == null ? GrowthRoad.Tuning.defaults() : growth;
        replant = replant == null ? ReplantRoad.Tuning.defaults() : replant;
        alchemy = alchemy == null ? AlchemyRoad.Tuning.defaults() : alchemy;
    }
}
