/*
 * Replaces underwater fog distances when the client's progress grants clear vision; other fog
 * types, and players without it, keep the default fog.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.road.effect.AmphibiousEffects;

import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class AmphibiousFogEvents {
    /**
     * Near and far distances in blocks used in place of the water fog's own.
     */
    private static final float CLEAR_NEAR = -8.0F;
    private static final float CLEAR_FAR = 192.0F;

    private AmphibiousFogEvents() {
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (event.getType() != FogType.WATER) {
            return;
        }
        if (AmphibiousEffects.hasClearVision(ClientProgressState.get())) {
            event.setNearPlaneDistance(CLEAR_NEAR);
            event.setFarPlaneDistance(CLEAR_FAR);
            // Cancelling is what makes the changed distances take effect instead of the defaults.
            event.setCanceled(true);
        }
    }
}
