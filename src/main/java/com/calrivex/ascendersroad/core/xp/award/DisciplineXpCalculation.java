package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.api.xp.XpBonusContribution;

import java.util.List;

/** Pure Discipline and Overall award amounts produced from one validated input snapshot. */
public record DisciplineXpCalculation(
        long disciplineXp,
        long overallXp,
        List<XpBonusContribution> contributions) {

    /**
     * Copies the list so later changes by the caller cannot alter this result. A null list or
     * element throws.
     */
    public DisciplineXpCalculation {
        contributions = List.copyOf(contributions);
    }
}
