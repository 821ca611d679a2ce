package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;

import java.util.Objects;

/**
 * Rolls Scholar insight for an activity award.
 *
 * <p>On success, rank 2 and above doubles Discipline XP, and the configured orb amount is granted.</p>
 */
public final class ScholarInsightResolver {

    public Outcome resolve(ScholarRoad.Bonuses bonuses, ChanceRoller rolls) {
        Objects.requireNonNull(bonuses, "bonuses");
        Objects.requireNonNull(rolls, "rolls");
        // Rank 0 or below never rolls, so no random value is used.
        if (bonuses.insightRank() <= 0) {
            return Outcome.NONE;
        }
        if (!rolls.succeeds(bonuses.insightChance())) {
            return Outcome.NONE;
        }
        // Rank 1 grants only orbs. Rank 2 and above also doubles Discipline XP.
        return new Outcome(bonuses.insightRank() >= 2, bonuses.insightOrbs());
    }

    public record Outcome(boolean doublesDisciplineXp, int experienceOrbs) {

        public static final Outcome NONE = new Outcome(false, 0);

        /**
         * A negative orb amount from the bonuses throws here rather than reaching the orb award.
         */
        public Outcome {
            if (experienceOrbs < 0) {
                throw new IllegalArgumentException("Insight orb amount cannot be negative");
            }
        }
    }
}
