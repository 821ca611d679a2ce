/*
 * Wraps a block count and rejects negatives at construction, so every instance holds zero or more;
 * ZERO is the shared empty count.
 */
package com.calrivex.ascendersroad.core.road.mechanic.value;

/** Non-negative integral block count. */
public record Blocks(int value) {
    public static final Blocks ZERO = new Blocks(0);

    public Blocks {
        if (value < 0) {
            throw new IllegalArgumentException("Blocks must be non-negative: " + value);
        }
    }
}
