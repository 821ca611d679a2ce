/*
 * Tracks growth cooldowns per block, keyed by dimension and packed block position, in a
 * CooldownTracker created with a limit of MAX_TRACKED_TARGETS. isReady reports whether a block may
 * be grown again at the given time, and recordSuccess starts its cooldown for a duration in ticks.
 */
package com.calrivex.ascendersroad.core.road.effect.growth;

import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.session.CooldownTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class GrowthTargetCooldowns {
    private static final int MAX_TRACKED_TARGETS = 65_536;

    /**
     * The dimension is part of the key because the same packed position in another dimension is a
     * different block.
     */
    private record TargetKey(ResourceLocation dimension, long position) {
    }

    private final CooldownTracker<TargetKey> cooldowns =
        new CooldownTracker<>(MAX_TRACKED_TARGETS);

    public boolean isReady(
        ResourceLocation dimension,
        BlockPos pos,
        long now
    ) {
        return cooldowns.isReady(
            new TargetKey(dimension, pos.asLong()),
            now
        );
    }

    public void recordSuccess(
        ResourceLocation dimension,
        BlockPos pos,
        Seconds duration,
        long now
    ) {
        cooldowns.arm(
            new TargetKey(dimension, pos.asLong()),
            duration.toTicks(),
            now
        );
    }

    public void clearAll() {
        cooldowns.clearAll();
    }
}
