package com.calrivex.ascendersroad.core.road.effect.replant;

import net.minecraft.server.level.ServerLevel;

/**
 * Places the replacement only into an empty position where it can survive.
 */
public final class ReplantPlacementService {
  public boolean place(ServerLevel level, PendingReplant pending) {
    // Places only into an empty position where the replacement can survive.
    if (!level.isEmptyBlock(pending.position())
        || !pending.replacement().canSurvive(level, pending.position())) {
      return false;
    }
    // Flag 3 notifies neighbours and sends the change to clients. A rejected setBlock returns
    // false, which triggers a refund.
    return level.setBlock(pending.position(), pending.replacement(), 3);
  }
}
