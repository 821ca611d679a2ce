/*
 * Gives a replant's reserved seed back: into the owner's inventory when they are online, or
 * otherwise as an item dropped at the replant position.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Returns a refundable reserved seed to the online player, or drops it at the replant position.
 */
public final class ReplantSeedRefundService {
  public void refund(MinecraftServer server, PendingReplant pending) {
    // A seed that isn't marked refundable is skipped with no effect.
    if (!pending.seed().refundable()) {
      return;
    }
    // Hands out a copy, so the stack kept in the reservation is not changed.
    ItemStack seed = pending.seed().stack().copy();
    ServerPlayer player = server.getPlayerList().getPlayer(pending.playerId());
    if (player != null) {
      player.getInventory().placeItemBackInInventory(seed);
      return;
    }

    ServerLevel level = server.getLevel(pending.dimension());
    // Falls back to the overworld when the replant's dimension is not loaded, while keeping the
    // same coordinates.
    if (level == null) {
      level = server.overworld();
    }
    // Offsets of 0.5 put the item at the centre of the block.
    ItemEntity dropped = new ItemEntity(level,
        pending.position().getX() + 0.5D,
        pending.position().getY() + 0.5D,
        pending.position().getZ() + 0.5D,
        seed);
    dropped.setDefaultPickUpDelay();
    level.addFreshEntity(dropped);
  }
}
