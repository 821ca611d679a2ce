package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.discipline.DisciplineCurve;

public record DisciplineSettings(
        DisciplineCurve curve,
        double overallXpPercent,
        int xpChainWindowSeconds
) {
    public static final DisciplineSettings DEFAULT = new DisciplineSettings(
            DisciplineCurve.DEFAULT,
            35D,
            3
    );

    public DisciplineSettings {
        curve = curve == null ? DisciplineCurve.DEFAULT : curve;
        overallXpPercent = ConfigClamp.decimal(overallXpPercent, 0D, 10_000D);
        xpChainWindowSeconds = ConfigClamp.integer(xpChainWindowSeconds, 0, 60);
    }

    /**
     * Turns the percent into a fraction, so the default 35 gives 0.35. The upper bound of 10,000
     * allows fractions up to 100.
     */
    public double overallXpFraction() {
        return overallXpPercent / 100D;
    }
}
