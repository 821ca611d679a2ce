/*
 * Runs replants one tick after they are scheduled. schedule stores at most one entry per dimension
 * and position and refunds the seed of a rejected entry. tick takes the due entries and places
 * each one. On success it registers a protection, and on failure it refunds the seed. shutdown
 * refunds everything still queued. The map is used only under this object's monitor, while
 * placements and refunds run outside it.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Queues replants one per target position and places them on the next tick.
 * Rejected, failed or remaining entries at shutdown get their seed refunded.
 */
public final class ReplantPlacementQueue {
  /**
   * Limits the number of queued entries. Once the limit is reached, further schedules are refunded
   * at once.
   */
  private static final int MAX_PENDING = 4_096;
  /**
   * The position is packed with BlockPos.asLong, so equal coordinates in the same dimension share
   * a key.
   */
  private record TargetKey(ResourceKey<Level> dimension, long position) {}
  private record Scheduled(PendingReplant pending, long executeAtTick) {}

  /**
   * Insertion order is kept, so due entries are placed in the order they were scheduled.
   */
  private final Map<TargetKey, Scheduled> scheduled = new LinkedHashMap<>();
  private final ReplantPlacementService placements = new ReplantPlacementService();
  private final ReplantSeedRefundService refunds = new ReplantSeedRefundService();
  private final ReplantProtectionRegistry protections;

  public ReplantPlacementQueue() {
    this(new ReplantProtectionRegistry());
  }

  public ReplantPlacementQueue(ReplantProtectionRegistry protections) {
    this.protections = protections;
  }

  public void schedule(MinecraftServer server, PendingReplant pending) {
    TargetKey key = new TargetKey(pending.dimension(), pending.position().asLong());
    // Uses the overworld's game time, and the same clock is used later in tick.
    Scheduled entry = new Scheduled(pending, readyAt(server.overworld().getGameTime()));
    boolean accepted;
    synchronized (this) {
      // A full queue or a position that is already queued rejects the new entry. The first entry
      // for a position stays.
      accepted = scheduled.size() < MAX_PENDING && !scheduled.containsKey(key);
      if (accepted) {
        scheduled.put(key, entry);
      }
    }
    if (!accepted) {
      // The refund runs after the lock is released, so inventory and world changes are made
      // without holding this monitor.
      refunds.refund(server, pending);
    }
  }

  public void tick(MinecraftServer server) {
    for (PendingReplant pending : drainDue(server.overworld().getGameTime())) {
      ServerLevel level = server.getLevel(pending.dimension());
      // A level that isn't loaded, or a failed placement, sends the seed back instead of
      // registering protection.
      if (level != null && placements.place(level, pending)) {
        protections.protect(pending.dimension(), pending.position(), pending.replacement(),
            pending.playerId(), level.getGameTime(), pending.accidentalBreakProtectionTicks());
      } else {
        refunds.refund(server, pending);
      }
    }
  }

  public void shutdown(MinecraftServer server) {
    List<PendingReplant> remaining;
    synchronized (this) {
      remaining = scheduled.values().stream().map(Scheduled::pending).toList();
      scheduled.clear();
    }
    // Refunds run outside the lock on the snapshot, which was already cleared from the map.
    remaining.forEach(pending -> refunds.refund(server, pending));
  }

  private synchronized List<PendingReplant> drainDue(long now) {
    List<PendingReplant> due = new ArrayList<>();
    Iterator<Map.Entry<TargetKey, Scheduled>> iterator = scheduled.entrySet().iterator();
    while (iterator.hasNext()) {
      Scheduled candidate = iterator.next().getValue();
      // Due entries are removed while iterating, so each one is handed out exactly once.
      if (candidate.executeAtTick() <= now) {
        due.add(candidate.pending());
        iterator.remove();
      }
    }
    return List.copyOf(due);
  }

  private static long readyAt(long now) {
    try {
      // Saturates at Long.MAX_VALUE instead of wrapping to a negative tick.
      return Math.addExact(now, 1L);
    } catch (ArithmeticException exception) {
      return Long.MAX_VALUE;
    }
  }
}
