package com.calrivex.ascendersroad.core.road.effect.growth;

import java.util.UUID;

public final class GrowthPulsePolicy {
    private GrowthPulsePolicy() {
    }

    public static boolean isDue(
        UUID playerId,
        int playerTick,
        int intervalTicks,
        boolean scanActive
    ) {
        // This is rejected before the modulo, which would throw on zero.
        if (intervalTicks < 1) {
            throw new IllegalArgumentException(
                "Growth pulse interval must be positive"
            );
        }

        // Never due while a scan is active; the player's UUID hash gives each
        // player a stable offset within the interval.
        return !scanActive
            && Math.floorMod(playerTick, intervalTicks)
            == Math.floorMod(playerId.hashCode(), intervalTicks);
    }
}
