package com.calrivex.ascendersroad.core.road.effect.replant;

import java.util.UUID;

/**
 * Pure predicate: protects a break by the owner while the state still matches and the protection has not expired.
 */
public final class ReplantProtectionPolicy {
  public boolean protects(UUID ownerId, UUID breakerId, boolean exactStateMatches,
                          long currentTick, long expiresAtTick) {
    // The expiry tick itself is no longer protected. For example, with expiry at 105, tick 104
    // protects and tick 105 does not.
    return ownerId.equals(breakerId)
        && exactStateMatches
        && currentTick < expiresAtTick;
  }
}
