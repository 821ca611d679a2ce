package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.FortuneEffects;
import com.calrivex.ascendersroad.core.road.effect.fortune.VirtualFortuneLoot;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Virtual Fortune: when a player breaks a mining ore with a tool, rolls a bonus Fortune level
 * and, if positive, has {@link VirtualFortuneLoot} replace the block's drops with that bonus
 * applied. Silk-touched breaks are left alone.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FortuneEvents {
    private FortuneEvents() {}

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        // Bare-hand breaks and blocks outside the mining-ore tag keep their normal drops.
        if (event.getTool().isEmpty() || !event.getState().is(ARTags.MINING_ORES)) {
            return;
        }
        // A silk-touched ore drops itself, so no bonus Fortune is rolled.
        if (FortuneEffects.hasSilkTouch(event.getLevel(), event.getTool())) {
            return;
        }
        // A roll of zero or below leaves the drops untouched.
        int bonus = FortuneEffects.rollBonusFortune(player);
        if (bonus <= 0) {
            return;
        }
        VirtualFortuneLoot.replaceDrops(event, player, bonus);
    }
}
