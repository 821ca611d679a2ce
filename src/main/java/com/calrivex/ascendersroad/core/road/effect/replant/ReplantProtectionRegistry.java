/*
 * Records, for each dimension and position, who replanted a block, the exact state placed there
 * and the tick at which protection ends. shouldProtect asks ReplantProtectionPolicy whether a
 * break should be stopped. It also drops entries that have expired or whose state no longer
 * matches. All methods are synchronized on this object.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Short-lived protection against the owner accidentally breaking a freshly replanted block.
 * An entry is dropped once it expires or the block state no longer matches the replacement.
 */
public final class ReplantProtectionRegistry {
  /**
   * Caps the number of protected positions. At the cap, new positions go unprotected, but existing
   * ones can still be refreshed.
   */
  private static final int MAX_PROTECTED = 4_096;

  private record TargetKey(ResourceKey<Level> dimension, long position) {}
  private record Protection(UUID ownerId, BlockState replacement, long expiresAtTick) {}

  private final Map<TargetKey, Protection> protections = new HashMap<>();
  private final ReplantProtectionPolicy policy = new ReplantProtectionPolicy();

  public synchronized void protect(ResourceKey<Level> dimension,
                                   BlockPos position, BlockState replacement, UUID ownerId, long currentTick,
                                   int durationTicks) {
    // Pruning first frees slots held by expired entries before the cap is checked.
    prune(currentTick);
    TargetKey key = key(dimension, position);
    if (protections.size() < MAX_PROTECTED || protections.containsKey(key)) {
      protections.put(key, new Protection(ownerId, replacement, expiresAt(currentTick, durationTicks)));
    }
  }

  public synchronized boolean shouldProtect(ResourceKey<Level> dimension,
                                            BlockPos position,
                                            BlockState currentState, UUID breakerId, long currentTick) {
    TargetKey key = key(dimension, position);
    Protection protection = protections.get(key);
    if (protection == null) {
      return false;
    }
    // The state must be equal in full, including its properties, so a block that has grown counts
    // as changed.
    boolean exactStateMatches = protection.replacement().equals(currentState);
    boolean protectedBreak = policy.protects(protection.ownerId(), breakerId, exactStateMatches, currentTick, protection.expiresAtTick());
    // Example: protected at tick 100 for 20 ticks, so it expires at 120. At tick 119 the owner's
    // matching break is protected and the entry stays. At tick 120 it is not protected and the
    // entry is removed. A break by another player leaves a valid entry in place.
    if (!exactStateMatches || currentTick >= protection.expiresAtTick()) {
      protections.remove(key);
    }
    return protectedBreak;
  }

  public synchronized void prune(long currentTick) {
    protections.values().removeIf(protection -> currentTick >= protection.expiresAtTick());
  }

  public synchronized void clear() {
    protections.clear();
  }

  private static TargetKey key(ResourceKey<Level> dimension, BlockPos position) {
    return new TargetKey(dimension, position.asLong());
  }

  private static long expiresAt(long currentTick, int durationTicks) {
    try {
      // Saturates at Long.MAX_VALUE instead of wrapping past the end of the long range.
      return Math.addExact(currentTick, durationTicks);
    } catch (ArithmeticException exception) {
      return Long.MAX_VALUE;
    }
  }
}
