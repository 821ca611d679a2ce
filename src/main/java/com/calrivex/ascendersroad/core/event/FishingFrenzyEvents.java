package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.FishingSpeedEffects;
import com.calrivex.ascendersroad.core.road.effect.fishing.FishingDrops;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Fishing frenzy: on a catch, rolls a number of extra catches and flings that many copies of the
 * first caught item from the hook toward the player.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FishingFrenzyEvents {
    private FishingFrenzyEvents() {}

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        List<ItemStack> drops = event.getDrops();
        // With no drops there is no first item to copy.
        if (drops.isEmpty()) {
            return;
        }
        // This is rolled once per catch, and a result of zero or below does nothing.
        int extras = FishingSpeedEffects.rollExtraCatches(player);
        if (extras <= 0) {
            return;
        }
        // Only the first drop is copied, whatever else was caught. A fresh copy per fling gives
        // each thrown item its own stack.
        ItemStack base = drops.get(0);
        for (int i = 0; i < extras; i++) {
            FishingDrops.flingToward(event.getHookEntity(), player, base.copy());
        }
    }
}
