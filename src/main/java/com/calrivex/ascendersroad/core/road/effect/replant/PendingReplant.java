/*
 * A record of one scheduled replant: the target dimension and position, the block state to place,
 * the reserved seed, the owning player and the length of the protection against accidental breaks.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import com.calrivex.ascendersroad.core.road.mechanic.farming.replant.ReplantRoad;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A scheduled replant: where to place which block state, the reserved seed, and the owning player.
 */
public record PendingReplant(ResourceKey<Level> dimension,
                             BlockPos position,
                             BlockState replacement,
                             ReplantSeedReservationService.ReservedSeed seed,
                             UUID playerId,
                             int accidentalBreakProtectionTicks) {
  public PendingReplant {
    // Stores an immutable copy of the position, so later changes to a mutable BlockPos passed in
    // cannot move the target. Durations below ReplantRoad.MIN_PROTECTION_TICKS are rejected.
    position = position.immutable();
    if (accidentalBreakProtectionTicks < ReplantRoad.MIN_PROTECTION_TICKS) {
      throw new IllegalArgumentException("Replant protection duration must be positive");
    }
  }
}
