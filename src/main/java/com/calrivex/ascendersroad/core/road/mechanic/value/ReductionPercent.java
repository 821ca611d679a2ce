/*
 * Wraps a reduction percentage, checked to be finite and within 0 to 100, and applies it to base
 * values.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Reduction percentage from zero through 100. */
public record ReductionPercent(double value) {
    public static final ReductionPercent ZERO = new ReductionPercent(0.0);

    public ReductionPercent {
        if (!Double.isFinite(value) || value < 0.0D || value > 100.0D) {
            throw new IllegalArgumentException("Reduction percent must be within 0..100: " + value);
        }
    }

    /**
     * Example: a value of 25.0 on base 8.0 gives 6.0, and 100.0 always gives zero.
     */
    public double applyTo(double base) {
        return base * (1.0D - value / 100.0D);
    }
}
