/*
 * Wraps a health percentage, checked to be finite and within 0 to 100. fraction converts it to
 * 0–1, so 50.0 becomes 0.5.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Finite health percentage from zero through 100. */
public record HealthPercent(double value) {
    public HealthPercent {
        if (!Double.isFinite(value) || value < 0.0D || value > 100.0D) {
            throw new IllegalArgumentException("Health percent must be within 0..100: " + value);
        }
    }

    public double fraction() {
        return value / 100.0D;
    }
}
