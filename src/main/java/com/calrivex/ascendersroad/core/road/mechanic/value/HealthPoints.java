/*
 * Wraps an amount of health points, checked to be finite and non-negative; ZERO is the shared
 * empty amount.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Non-negative amount of health measured in points. */
public record HealthPoints(double value) {
    public static final HealthPoints ZERO = new HealthPoints(0.0D);

    public HealthPoints {
        if (!Double.isFinite(value) || value < 0.0D) {
            throw new IllegalArgumentException("Health points must be finite and non-negative: " + value);
        }
    }
}
