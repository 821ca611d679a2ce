package com.calrivex.ascendersroad.core.ability;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-side hold state of the secondary ability key.
 * Absent == not held.
 */
public final class SecondaryAbilityState {

    /** Concurrent set of players currently holding the key. */
    private static final Set<UUID> HELD = ConcurrentHashMap.newKeySet();

    private SecondaryAbilityState() {
    }

    /**
     * Adding an id already present or removing one that is absent changes nothing, so repeated key
     * events leave the state unchanged.
     */
    public static void setHeld(UUID playerId, boolean held) {
        if (held) HELD.add(playerId);
        else HELD.remove(playerId);
    }

    public static boolean isHeld(UUID playerId) {
        return HELD.contains(playerId);
    }

    /** Drops the player's entry. */
    public static void clear(UUID playerId) {
        HELD.remove(playerId);
    }
}
