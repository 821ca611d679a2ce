package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.xp.XpCurve;

public record ProgressionSettings(
        XpCurve xpCurve,
        boolean creativeProgressionAllowed,
        int maxAscension,
        long nightSurvivalXp,
        int nightStartTime,
        boolean nightSurvivalAllowsSleep,
        long biomeDiscoveryXp
) {
    public static final ProgressionSettings DEFAULT = new ProgressionSettings(
            XpCurve.DEFAULT,
            true,
            0,
            50L,
            13_000,
            true,
            25L
    );

    public ProgressionSettings {
        xpCurve = xpCurve == null ? XpCurve.DEFAULT : xpCurve;
        maxAscension = ConfigClamp.integer(maxAscension, 0, 10_000);
        nightSurvivalXp = ConfigClamp.longValue(nightSurvivalXp, 0L, 1_000_000L);
        // The start time gets bounds 0 and 23,999, and the default of 13,000 lies inside them.
        nightStartTime = ConfigClamp.integer(nightStartTime, 0, 23_999);
        biomeDiscoveryXp = ConfigClamp.longValue(biomeDiscoveryXp, 0L, 1_000_000L);
    }
}
