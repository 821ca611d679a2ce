/*
 * Wraps a chance percentage, checked to be finite and within 0 to 100.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Probability expressed as a percentage from zero through 100. */
public record ChancePercent(double value) {
    public static final ChancePercent ZERO = new ChancePercent(0.0);

    public ChancePercent {
        if (!Double.isFinite(value) || value < 0.0D || value > 100.0D) {
            throw new IllegalArgumentException("Chance percent must be within 0..100: " + value);
        }
    }

    /**
     * Converts to a 0–1 probability; for example, 25.0 becomes 0.25.
     */
    public double probability() {
        return value / 100.0D;
    }
}
