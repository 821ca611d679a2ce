/*
 * Counts how many independent chance rolls succeed, one per bonus Fortune level, giving the amount
 * of extra produce.
 */
package com.calrivex.ascendersroad.core.road.effect.harvest;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.Objects;

public final class HarvestYieldRollService {
    public int rollExtraProduce(
            int bonusFortune,
            ChancePercent chancePerLevel,
            ChanceRoller rolls) {
        // A negative bonus throws and null arguments are rejected before any roll is made.
        if (bonusFortune < 0) {
            throw new IllegalArgumentException(
                    "Bonus Fortune cannot be negative");
        }
        Objects.requireNonNull(chancePerLevel, "chancePerLevel");
        Objects.requireNonNull(rolls, "rolls");
        var extra = 0;
        // The result lies between 0 and bonusFortune. With 3 levels at 25% each, rolls of success,
        // failure and success give 2.
        for (var level = 0; level < bonusFortune; level++) {
            if (rolls.succeeds(chancePerLevel)) {
                extra++;
            }
        }
        return extra;
    }
}
