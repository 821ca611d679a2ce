/*
 * Shortens a newly rolled fishing lure wait by a percentage without going below a minimum.
 */
package com.calrivex.ascendersroad.core.road.effect.fishing;

import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

/**
 * Scales fresh fishing lure rolls, leaving values that did not increase untouched.
 */
public final class BiteTimeScaler {
    private BiteTimeScaler() {
    }

    public static int adjust(int previousLureTicks, int newLureTicks,
                              ReductionPercent reduction, int minimumTicks) {
        // Only an increase over the previous value counts as a fresh roll. Other values pass
        // through unchanged, as do a zero reduction and waits already at or below the minimum.
        boolean freshRoll = newLureTicks > previousLureTicks;
        if (!freshRoll || reduction.value() <= 0.0 || newLureTicks <= minimumTicks) {
            return newLureTicks;
        }
        // For example, 400 ticks with a 25% reduction gives 300; with a minimum of 350, the result
        // is 350.
        long adjusted = Math.round(newLureTicks * (1.0 - reduction.value() / 100.0));
        return (int) Math.max(minimumTicks, adjusted);
    }
}
