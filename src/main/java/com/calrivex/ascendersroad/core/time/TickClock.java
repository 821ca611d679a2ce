package com.calrivex.ascendersroad.core.time;

/**
 * Supplies the current server-tick value.
 */
@FunctionalInterface
public interface TickClock {
    /**
     * One abstract method, so a lambda can serve as the tick source.
     */
    long now();
}
