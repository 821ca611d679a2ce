/*
 * Works out which extra blocks a chain harvest would take along with the broken block: connected
 * logs of the same block for axe felling, connected ores of the same block for pickaxe vein
 * mining. The caps come from the player's progress through the effect classes. previewCluster
 * reuses fellingExtras, so the preview applies the same player-placed and tree-signature checks as
 * felling.
 */
package com.calrivex.ascendersroad.core.util;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.road.effect.FellingEffects;
import com.calrivex.ascendersroad.core.road.effect.VeinEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Computes tree-feller / vein-miner extra targets. */
public final class ChainHarvest {
    private ChainHarvest() {
    }

    /** Connected same-log blocks not placed by players; empty unless the top of the cluster has a natural tree signature. */
    public static List<BlockPos> fellingExtras(ServerLevel level, BlockPos origin, Block log, int max) {
        if (max <= 0 || NaturalLogs.isPlayerPlaced(level, origin)) {
            return List.of();
        }
        // Only logs not flagged as player-placed are collected, up to max.
        List<BlockPos> extras = ConnectedBlocks.collect(
                level, origin, log, max, pos -> !NaturalLogs.isPlayerPlaced(level, pos));
        // Only the highest position is tested; on equal Y the first one seen wins, starting with
        // the origin.
        if (!NaturalLogs.hasNaturalTreeSignature(level, topmost(origin, extras))) {
            return List.of();
        }
        return extras;
    }

    /** The full chain (origin first, then extras) a held pickaxe/axe would affect; empty otherwise. */
    public static List<BlockPos> previewCluster(ServerLevel level, BlockPos origin, BlockState state,
                                                ItemStack tool, PlayerProgress progress) {
        List<BlockPos> extras;
        if (tool.is(ItemTags.PICKAXES) && state.is(ARTags.MINING_ORES)) {
            int max = VeinEffects.extraOres(progress);
            // Vein mining has no player-placed or signature filter, and a non-positive cap skips
            // the search entirely.
            extras = max <= 0 ? List.of() : ConnectedBlocks.collect(level, origin, state.getBlock(), max);
        } else if (tool.is(ItemTags.AXES) && state.is(ARTags.LUMBER_LOGS)) {
            extras = fellingExtras(level, origin, state.getBlock(), FellingEffects.extraLogs(progress));
        } else {
            return List.of();
        }
        // With no extras there is no chain, so the origin alone is never returned as a cluster.
        if (extras.isEmpty()) {
            return List.of();
        }
        List<BlockPos> cluster = new ArrayList<>(extras.size() + 1);
        cluster.add(origin);
        cluster.addAll(extras);
        return cluster;
    }

    private static BlockPos topmost(BlockPos origin, List<BlockPos> extras) {
        BlockPos top = origin;
        for (BlockPos pos : extras) {
            if (pos.getY() > top.getY()) {
                top = pos;
            }
        }
        return top;
    }
}
