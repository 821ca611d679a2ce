/*
 * Wraps a percentage increase that is checked to be finite and non-negative, and applies it to
 * base values.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Finite non-negative increase, where {@code 10.0} means +10%. */
public record BonusPercent(double value) {
    public static final BonusPercent ZERO = new BonusPercent(0.0);

    public BonusPercent {
        if (!Double.isFinite(value) || value < 0.0D) {
            throw new IllegalArgumentException("Bonus percent must be finite and non-negative: " + value);
        }
    }

    /**
     * Adding two very large values can overflow to infinity, which makes the constructor throw.
     */
    public BonusPercent plus(BonusPercent other) {
        return new BonusPercent(value + other.value);
    }

    /**
     * Example: a value of 10.0 applied to base 4.0 gives 4.0 × 1.1 = 4.4.
     */
    public double applyTo(double base) {
        return base * (1.0D + value / 100.0D);
    }
}
