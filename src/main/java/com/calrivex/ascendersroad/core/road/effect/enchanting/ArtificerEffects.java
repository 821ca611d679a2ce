/*
 * Adjusts vanilla anvil numbers for a player's Artificer bonuses. Each method takes the Bonuses
 * record and a vanilla value, and returns that value unchanged when the matching bonus component
 * is null.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer.ArtificerRoad;

/**
 * Pure Artificer effect math: repair bonus, prior-work reduction and anvil-break mitigation.
 */
public final class ArtificerEffects {
    private ArtificerEffects() {
    }

    public static int reinforcedRepair(ArtificerRoad.Bonuses bonuses, int repairAmount) {
        if (bonuses.reinforced() == null || repairAmount <= 0) {
            return repairAmount;
        }
        // The result is the bonus's applyTo value rounded to the nearest int. A repair amount of 0
        // or below skips it.
        return (int) Math.round(bonuses.reinforced().repairBonus().applyTo(repairAmount));
    }

    public static int reducedPriorWork(ArtificerRoad.Bonuses bonuses, int priorWork) {
        if (bonuses.practiced() == null || priorWork <= 0) {
            // Negative prior work is clamped to zero even without a bonus, and the reduced result
            // is clamped again after rounding.
            return Math.max(0, priorWork);
        }
        return Math.max(0, (int) Math.round(bonuses.practiced().reduction().applyTo(priorWork)));
    }

    public static float anvilBreakChance(ArtificerRoad.Bonuses bonuses, float baseChance) {
        if (bonuses.sturdy() == null) {
            return baseChance;
        }
        // The break chance is scaled by the chance that the save does not fire: a base of 0.12
        // with save probability 0.25 gives 0.12 × 0.75 = 0.09.
        return (float) (baseChance * (1.0 - bonuses.sturdy().saveChance().probability()));
    }
}
