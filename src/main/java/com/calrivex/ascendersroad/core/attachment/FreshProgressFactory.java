package com.calrivex.ascendersroad.core.attachment;

import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.Map;

/**
 * Creates the progress data attached to a first-time joiner: a fresh
 * life whose point pool holds the curve's points for Ascension 0.
 */
public final class FreshProgressFactory {

    private FreshProgressFactory() {
    }

    /** @param curve the progression curve; {@code null} uses {@link XpCurve#DEFAULT} */
    public static PlayerProgress create(XpCurve curve) {
        XpCurve effectiveCurve = curve == null ? XpCurve.DEFAULT : curve;
        // Unlike the fixed 3 points in OverallState.NEW_LIFE, the starting pool follows the
        // curve's value for Ascension 0.
        OverallState overall = new OverallState(0, 1, 0,
                effectiveCurve.pointsPerLevel(0), Map.of());
        return PlayerProgress.EMPTY.withOverall(overall);
    }
}
