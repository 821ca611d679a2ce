package com.calrivex.ascendersroad.core.discipline;

import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.antifarm.PlacedBlockLedger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class NaturalLogs {
    /**
     * Weak keys let a level's registry be collected once the level itself is unreachable. Access
     * is synchronized because lookups can come from several threads.
     */
    private static final Map<LevelAccessor, RecognizedTreeRegistry> RECOGNIZED_TREES =
        Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Recognitions made with player-placed logs left out of the trunk. They are kept apart because a
     * signature-only recognition may rest on placed logs and must not pass isNatural from the cache.
     */
    private static final Map<LevelAccessor, RecognizedTreeRegistry> LEDGER_CHECKED_TREES =
        Collections.synchronizedMap(new WeakHashMap<>());

    private NaturalLogs() {
    }

    /**
     * Server-side: placed-block exemption + complete-tree recognition; when
     * {@code clearPlacedEntry} is set, a player-placed block's ledger entry is removed.
     * Client-side: tree recognition only (the placed ledger is only consulted on the server).
     */
    public static boolean isNatural(LevelAccessor level, BlockPos pos, boolean clearPlacedEntry) {
        if (level instanceof ServerLevel serverLevel) {
            PlacedBlockLedger ledger = PlacedBlockLedger.get(serverLevel);
            // A player-placed origin is never natural. Its cached recognition is also dropped so
            // the position cannot pass later from the cache.
            if (ledger.isPlayerPlaced(pos)) {
                if (clearPlacedEntry) ledger.clear(pos);
                forgetRecognition(level, pos);
                return false;
            }
            // Player-placed logs are excluded from the connected trunk, so they cannot add root
            // evidence or raise the top used for the canopy search.
            return hasNaturalTreeSignature(level, pos, candidate -> !ledger.isPlayerPlaced(candidate), LEDGER_CHECKED_TREES);
        }
        return hasNaturalTreeSignature(level, pos);
    }

    public static boolean hasNaturalTreeSignature(LevelAccessor level, BlockPos pos) {
        return hasNaturalTreeSignature(level, pos, candidate -> true, RECOGNIZED_TREES);
    }

    public static boolean isPlayerPlaced(LevelAccessor level, BlockPos pos) {
        return level instanceof ServerLevel serverLevel && PlacedBlockLedger.get(serverLevel).isPlayerPlaced(pos);
    }

    public static void forgetRecognition(LevelAccessor level, BlockPos pos) {
        registry(RECOGNIZED_TREES, level).forget(pos);
        registry(LEDGER_CHECKED_TREES, level).forget(pos);
    }

    /** Leaves count as natural only when they carry the persistent property and it is not set. */
    public static boolean isNaturalLeaf(BlockState state) {
        return state.is(BlockTags.LEAVES)
            && state.hasProperty(BlockStateProperties.PERSISTENT)
            && !state.getValue(BlockStateProperties.PERSISTENT);
    }

    private static boolean hasNaturalTreeSignature(LevelAccessor level, BlockPos pos,
                                                   Predicate<BlockPos> acceptLog,
                                                   Map<LevelAccessor, RecognizedTreeRegistry> cache) {
        // With natural-tree checking disabled, every log counts as natural.
        if (!ConfigCoordinator.current().lumberjack().requireNaturalTree()) return true;
        long gameTime = level.getLevelData().getGameTime();
        RecognizedTreeRegistry registry = registry(cache, level);
        // A cached hit avoids rescanning the trunk and canopy on every break within one tree.
        if (registry.contains(pos, gameTime)) return true;
        return NaturalTreeDetector.recognize(
                level, pos, ConfigCoordinator.current().lumberjack().leafSearchRadius(), acceptLog
            ).map(positions -> {
                // Every log of the recognized tree is cached, so breaking its neighbours also hits
                // the cache.
                registry.remember(positions, gameTime);
                return true;
            })
            .orElse(false);
    }

    private static RecognizedTreeRegistry registry(Map<LevelAccessor, RecognizedTreeRegistry> cache, LevelAccessor level) {
        // Holding the map lock across lookup and creation guarantees one registry per level.
        synchronized (cache) {
            return cache.computeIfAbsent(level, ignored -> new RecognizedTreeRegistry());
        }
    }
}
