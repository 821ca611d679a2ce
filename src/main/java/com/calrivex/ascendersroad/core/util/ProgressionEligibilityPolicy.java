/*
 * Decides from plain flags whether a player may progress: spectators and fake players never may,
 * and creative players only when creative progression is allowed.
 */
package com.calrivex.ascendersroad.core.util;

public final class ProgressionEligibilityPolicy {
    private ProgressionEligibilityPolicy() {
    }

    public static boolean allows(
            boolean spectator,
            boolean creative,
            boolean fakePlayer,
            boolean creativeProgressionAllowed) {
        return !spectator && !fakePlayer && (!creative || creativeProgressionAllowed);
    }
}
