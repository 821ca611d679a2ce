/*
 * Wraps a finite, non-negative duration in seconds and converts it to game ticks at 20 per second.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/**
 * Non-negative duration in seconds.
 *
 * @param value Duration measured in seconds.
 */
public record Seconds(double value) {
    public static final Seconds ZERO = new Seconds(0.0D);

    public Seconds {
        if (!Double.isFinite(value) || value < 0.0D) {
            throw new IllegalArgumentException("Seconds must be finite and non-negative: " + value);
        }
    }

    /**
     * Rounds to the nearest tick, so 0.33 s becomes 6.6 and then 7 ticks. toIntExact throws if the
     * tick count exceeds the int range.
     */
    public int toTicks() {
        return Math.toIntExact(Math.round(value * 20.0D));
    }

    /**
     * Gives the duration that the tick count actually represents; for example, 0.33 s becomes 7 /
     * 20 = 0.35.
     */
    public double normalizedValue() {
        return toTicks() / 20.0D;
    }
}
