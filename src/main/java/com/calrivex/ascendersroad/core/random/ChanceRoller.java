package com.calrivex.ascendersroad.core.random;

import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.Objects;
import java.util.function.DoubleSupplier;

/**
 * Pure-Java chance roller backed by unit random values.
 *
 * <p>The injected supplier must return a value in {@code [0, 1)}. A chance succeeds when the roll
 * falls below its probability.
 */
public final class ChanceRoller {
    private final DoubleSupplier unitRolls;

    public ChanceRoller(DoubleSupplier unitRolls) {
        this.unitRolls = Objects.requireNonNull(unitRolls, "unitRolls");
    }

    /**
     * Rejects NaN, infinities and values outside [0, 1) from the supplier, so a bad source fails
     * loudly instead of skewing outcomes.
     */
    public double nextUnit() {
        double roll = unitRolls.getAsDouble();
        if (!Double.isFinite(roll) || roll < 0.0D || roll >= 1.0D) {
            throw new IllegalStateException("Unit random roll must be within [0, 1): " + roll);
        }
        return roll;
    }

    public boolean succeeds(ChancePercent chance) {
        Objects.requireNonNull(chance, "chance");
        // The test is strict, so a probability of 0 never succeeds. For example, probability 0.25
        // succeeds only for rolls in [0, 0.25).
        return nextUnit() < chance.probability();
    }
}
