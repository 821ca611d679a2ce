/*
 * Holds one tool damage value per player until it is taken, in a concurrent map.
 */
package com.calrivex.ascendersroad.core.road.effect.mastery;

import java.util.Objects;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Stores one tool damage snapshot per player; taking a snapshot removes it.
 */
public final class DurabilitySnapshotStore {
  private final ConcurrentMap<UUID, Integer> snapshots = new ConcurrentHashMap<>();

  public void record(UUID playerId, int damage) {
    // Validation runs before the write, so a negative value leaves any earlier snapshot in place.
    // A second valid record overwrites the first one.
    if (damage < 0) throw new IllegalArgumentException("Tool damage cannot be negative: " + damage);
    snapshots.put(Objects.requireNonNull(playerId, "playerId"), damage);
  }

  public OptionalInt take(UUID playerId) {
    // Read and removal happen in one atomic step, so of two concurrent takes only one sees the
    // value.
    Integer damage = snapshots.remove(Objects.requireNonNull(playerId, "playerId"));
    return damage == null ? OptionalInt.empty() : OptionalInt.of(damage);
  }

  public void clear(UUID playerId) {
    snapshots.remove(Objects.requireNonNull(playerId, "playerId"));
  }
}
