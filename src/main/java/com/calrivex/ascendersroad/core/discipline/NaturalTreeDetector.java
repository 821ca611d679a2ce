/*
 * Decides whether a log belongs to a natural tree. recognize starts from a log that passes the tag
 * and the acceptLog test, gathers further logs through ConnectedBlocks, and accepts the group if
 * any log stands on a root block or if natural canopy lies in a box above its highest log. On
 * success it returns an immutable list of the gathered log positions, which callers can remember
 * as one tree.
 */
package com.calrivex.ascendersroad.core.discipline;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.util.ConnectedBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

final class NaturalTreeDetector {
    private static final int MAX_RECOGNIZED_LOGS = 1024;

    private NaturalTreeDetector() {
    }

    static Optional<List<BlockPos>> recognize(LevelAccessor level, BlockPos origin,
                                              int canopyRadius, Predicate<BlockPos> acceptLog) {
        // A rejected origin returns empty before any neighbour is read, so acceptLog also decides
        // whether the clicked log itself may start a tree.
        if (!isAcceptedLog(level, origin, acceptLog)) return Optional.empty();

        List<BlockPos> component = new ArrayList<>();
        component.add(origin.immutable());
        // The origin already occupies one slot of the limit.
        component.addAll(ConnectedBlocks.collect(
            level, origin, MAX_RECOGNIZED_LOGS - 1,
            state -> state.is(ARTags.LUMBER_LOGS),
            acceptLog
        ));

        // Either kind of evidence suffices; the canopy box is scanned only when no gathered log
        // stands on a root block.
        if (!hasRootEvidence(level, component) && !hasCanopyEvidence(level, topmost(component), canopyRadius)) {
            return Optional.empty();
        }
        return Optional.of(List.copyOf(component));
    }

    private static boolean isAcceptedLog(LevelAccessor level, BlockPos pos, Predicate<BlockPos> acceptLog) {
        return level.getBlockState(pos).is(ARTags.LUMBER_LOGS) && acceptLog.test(pos);
    }

    private static boolean hasRootEvidence(LevelAccessor level, List<BlockPos> component) {
        for (BlockPos log : component) {
            if (level.getBlockState(log.below()).is(ARTags.LUMBER_ROOT_BLOCKS)) return true;
        }
        return false;
    }

    private static boolean hasCanopyEvidence(LevelAccessor level, BlockPos top, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The box spans radius blocks each way horizontally and from the top log's height up to
        // radius above it; radius 3 checks 4*7*7 = 196 positions, and a negative radius checks
        // none.
        for (int dy = 0; dy <= radius; dy++) for (int dx = -radius; dx <= radius; dx++)
        for (int dz = -radius; dz <= radius; dz++) {
            cursor.set(top.getX() + dx, top.getY() + dy, top.getZ() + dz);
            if (isNaturalCanopy(level.getBlockState(cursor))) return true;
        }
        return false;
    }

    private static boolean isNaturalCanopy(BlockState state) {
        if (!state.is(ARTags.LUMBER_CANOPY_BLOCKS)) return false;
        // Canopy-tagged blocks that are not leaves always count; leaves count only when their
        // persistent property is present and unset.
        return !state.is(BlockTags.LEAVES) || NaturalLogs.isNaturalLeaf(state);
    }

    private static BlockPos topmost(List<BlockPos> component) {
        // Ties keep the earlier position, so the origin wins when it shares the top height.
        BlockPos top = component.getFirst();
        for (BlockPos pos : component) if (pos.getY() > top.getY()) top = pos;
        return top;
    }
}
