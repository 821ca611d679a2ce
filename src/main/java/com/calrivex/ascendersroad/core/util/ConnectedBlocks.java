package com.calrivex.ascendersroad.core.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Flood fill over touching blocks (faces, edges and corners) for vein mining, felling and tree detection. */
public final class ConnectedBlocks {
    private ConnectedBlocks() {
    }

    /** Connected blocks of the same block as the origin, excluding the origin, at most max. */
    public static List<BlockPos> collect(ServerLevel level, BlockPos origin, Block block, int max) {
        return collect(level, origin, block, max, pos -> true);
    }

    public static List<BlockPos> collect(ServerLevel level, BlockPos origin, Block block, int max,
                                         Predicate<BlockPos> accept) {
        return collect(level, origin, max, state -> state.is(block), accept);
    }

    /**
     * Breadth-first from the origin, so nearer blocks come first; neighbours are visited in a fixed
     * order (y, then x, then z, each from -1 to +1). The origin is never part of the result.
     */
    public static List<BlockPos> collect(LevelAccessor level, BlockPos origin, int max,
                                         Predicate<BlockState> match, Predicate<BlockPos> accept) {
        List<BlockPos> found = new ArrayList<>();
        if (max <= 0) return found;
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(origin.immutable());
        queue.add(origin.immutable());
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = current.offset(dx, dy, dz);
                        if (!seen.add(next) || !match.test(level.getBlockState(next)) || !accept.test(next)) continue;
                        found.add(next);
                        if (found.size() >= max) return found;
                        queue.add(next);
                    }
                }
            }
        }
        return found;
    }

    /** Moves the item entities lying in the broken blocks' spaces (and the origin's) onto the player. */
    public static void pullDropsToPlayer(ServerLevel level, ServerPlayer player, BlockPos origin, List<BlockPos> positions) {
        List<BlockPos> spaces = new ArrayList<>(positions);
        spaces.add(origin);
        Set<ItemEntity> moved = new HashSet<>();
        for (BlockPos pos : spaces) {
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0.5D))) {
                if (moved.add(item)) {
                    item.setPos(player.getX(), player.getY(), player.getZ());
                    item.setNoPickUpDelay();
                }
            }
        }
    }
}
