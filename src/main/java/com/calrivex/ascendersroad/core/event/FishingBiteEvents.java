package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.FishingSpeedEffects;
import com.calrivex.ascendersroad.core.road.effect.fishing.BiteTimeScaler;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.speed.FishingSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Shortens the time a fishing hook waits for a bite. Vanilla counts
 * {@link FishingHook#timeUntilLured} down each tick; this handler re-scales that countdown each
 * tick with {@link BiteTimeScaler} for hooks owned by a player with a bite reduction.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FishingBiteEvents {
    private FishingBiteEvents() {}

    /**
     * Per-hook last-tick "time until lured" we wrote back, keyed by hook entity id, handed to the
     * scaler on the next tick. Cleaned up when the hook leaves the level.
     */
    private static final Map<Integer, Integer> LAST_LURED =
            new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onHookTick(EntityTickEvent.Post event) {
        // Only the server-side hook is rescaled.
        if (!(event.getEntity() instanceof FishingHook hook) || hook.level().isClientSide()) {
            return;
        }
        if (!(hook.getPlayerOwner() instanceof ServerPlayer player)) {
            return;
        }
        ReductionPercent reduction = FishingSpeedEffects.biteReduction(ARAttachments.get(player));
        // With no reduction, any stored value is dropped so that a later reduction starts from a
        // fresh entry.
        if (reduction.value() <= 0.0) {
            LAST_LURED.remove(hook.getId());
            return;
        }

        // A hook seen for the first time has no entry and passes 0 to the scaler.
        int previousLast = LAST_LURED.getOrDefault(hook.getId(), 0);
        int lured = hook.timeUntilLured;
        int rescaled = BiteTimeScaler.adjust(previousLast, lured, reduction,
                FishingSpeedRoad.MODULE.biteFloorTicks());
        if (rescaled != lured) {
            hook.timeUntilLured = rescaled;
            lured = rescaled;
        }
        // The value stored is the one actually left on the hook, so the next tick compares
        // vanilla's countdown against what was written.
        LAST_LURED.put(hook.getId(), lured);
    }

    @SubscribeEvent
    public static void onHookLeave(EntityLeaveLevelEvent event) {
        // Removing the entry when the hook leaves keeps the map from growing with every hook cast.
        if (event.getEntity() instanceof FishingHook hook) {
            LAST_LURED.remove(hook.getId());
        }
    }
}
