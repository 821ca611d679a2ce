package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.GrowthEffects;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Growth effects: all detection and application lives in {@link GrowthEffects}; this listener
 * is just the per-player tick call-through, and clears its state when the server stops.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class GrowthEvents {
    private GrowthEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players are skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            GrowthEffects.tick(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // GrowthEffects keeps static state, which would otherwise carry into the next server
        // started in the same game session.
        GrowthEffects.clearAll();
    }
}
