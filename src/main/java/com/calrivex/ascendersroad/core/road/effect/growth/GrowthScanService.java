/*
 * Runs a growth scan for each player around the block where the scan started, one page of cursor
 * offsets per tick. While a scan is active in the player's current dimension, each tick processes
 * its next page. Otherwise a new scan starts on the player's pulse tick if the rank's chance is
 * positive, and its first page runs at once. Each loaded, in-height, off-cooldown position is
 * passed through GrowthTargetRules, a chance roll and GrowthApplicationService, and a success puts
 * that position on cooldown. Scans are kept per player, while target cooldowns are shared by all
 * players of one service.
 */
package com.calrivex.ascendersroad.core.road.effect.growth;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.farming.growth.GrowthRoad;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class GrowthScanService {
    /**
     * The rank and settings are captured when a scan starts, so changes passed to tick only apply
     * to the next scan.
     */
    private record ActiveScan(
        ResourceKey<Level> dimension,
        BlockPos center,
        GrowthRoad.VitalSoilRank rank,
        GrowthRoad.ScanSettings settings,
        GrowthScanCursor cursor
    ) {
    }

    private final Map<UUID, ActiveScan> scans = new HashMap<>();
    private final GrowthTargetCooldowns targetCooldowns =
        new GrowthTargetCooldowns();
    private final GrowthApplicationService application =
        new GrowthApplicationService();

    public void tick(
        ServerPlayer player,
        GrowthRoad.VitalSoilRank rank,
        GrowthRoad.ScanSettings settings
    ) {
        UUID playerId = player.getUUID();
        ActiveScan active = scans.get(playerId);
        // After a dimension change the old scan is dropped, and a new scan can start in the same
        // tick if the pulse is due.
        if (active != null
            && !active.dimension().equals(player.level().dimension())) {
            scans.remove(playerId);
            active = null;
        }
        if (active != null) {
            process(player, active);
            if (active.cursor().complete()) {
                // remove(key, value) drops the entry only while it still maps to this scan.
                scans.remove(playerId, active);
            }
            return;
        }

        // The interval is clamped to at least 1 because isDue rejects intervals below 1.
        int intervalTicks = Math.max(1, rank.interval().toTicks());
        if (rank.chance().value() <= 0.0
            || !GrowthPulsePolicy.isDue(
                playerId,
                player.tickCount,
                intervalTicks,
                false
            )) {
            return;
        }

        var started = new ActiveScan(
            player.level().dimension(),
            player.blockPosition(),
            rank,
            settings,
            new GrowthScanCursor(
                rank.radius().value(),
                settings.verticalRange().value()
            )
        );
        scans.put(playerId, started);
        process(player, started);
        if (started.cursor().complete()) {
            scans.remove(playerId, started);
        }
    }

    /**
     * Only the scan is dropped; target cooldowns stay until clearAll.
     */
    public void clear(UUID playerId) {
        scans.remove(playerId);
    }

    public void clearAll() {
        scans.clear();
        targetCooldowns.clearAll();
    }

    private void process(ServerPlayer player, ActiveScan scan) {
        var level = player.serverLevel();
        var dimension = scan.dimension().location();
        var rolls = new ChanceRoller(player.getRandom()::nextDouble);
        // Level game time is the clock for both checking and arming target cooldowns.
        long now = level.getGameTime();

        for (GrowthScanCursor.Offset offset
            : scan.cursor().next(scan.settings().checksPerTick())) {
            BlockPos pos = scan.center()
                .offset(offset.x(), offset.y(), offset.z());
            // Only positions inside the build height and in chunks the chunk source already has
            // are inspected.
            if (level.isOutsideBuildHeight(pos)
                || !level.getChunkSource().hasChunk(
                    SectionPos.blockToSectionCoord(pos.getX()),
                    SectionPos.blockToSectionCoord(pos.getZ())
                )
                || !targetCooldowns.isReady(dimension, pos, now)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            // The chance is rolled only for eligible blocks, and a cooldown is recorded only when
            // grow reports a change, so failed attempts can be retried on the next scan.
            GrowthTargetRules.behavior(state, scan.rank().advancedPlants())
                .filter(ignored -> rolls.succeeds(scan.rank().chance()))
                .filter(behavior -> application.grow(
                    level,
                    pos,
                    state,
                    behavior
                ))
                .ifPresent(ignored -> targetCooldowns.recordSuccess(
                    dimension,
                    pos,
                    scan.settings().targetGrowthCooldown(),
                    now
                ));
        }
    }
}
