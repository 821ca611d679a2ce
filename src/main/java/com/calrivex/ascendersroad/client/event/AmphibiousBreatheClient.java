/*
 * On the client, when the local player cannot breathe, rolls against the player's amphibious
 * progress and, on success, sets this breath tick's air consumption to zero.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.AmphibiousEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;

@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class AmphibiousBreatheClient {
    private AmphibiousBreatheClient() {
    }

    @SubscribeEvent
    public static void onBreathe(LivingBreatheEvent event) {
        if (event.canBreathe()) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        // Every other entity is ignored, since the progress state here describes only the local
        // player.
        if (player == null || event.getEntity() != player) {
            return;
        }
        // The roller draws from the player's own random source, once for each failed breath.
        ChanceRoller roller = new ChanceRoller(player.getRandom()::nextDouble);
        if (AmphibiousEffects.skipsAirLoss(ClientProgressState.get(), roller)) {
            event.setConsumeAirAmount(0);
        }
    }
}
