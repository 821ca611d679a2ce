/*
 * When a server player breaks a block, this replaces the normal drops with drops computed at a
 * rolled Fortune level. It does so only if the player passes the progression check, the block
 * state is eligible and the tool has no Silk Touch. HIGH priority runs it before normal-priority
 * listeners of the same event, so they see the replaced drops.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.AlchemyEffects;
import com.calrivex.ascendersroad.core.road.effect.alchemy.AlchemyFortuneRules;
import com.calrivex.ascendersroad.core.road.effect.fortune.VirtualFortuneLoot;
import com.calrivex.ascendersroad.core.util.SourceValidator;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/** Fungtunate: replaces eligible block drops with drops at a rolled Fortune level. */
@EventBusSubscriber(modid = "ascenders_road")
public final class AlchemyFungtunateEvents {

    private AlchemyFungtunateEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockDrops(BlockDropsEvent event) {
        // Drops from mobs, explosions or non-server players are left alone.
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        // Silk Touch tools keep their own drops, because a Fortune reroll would override the
        // silk-touch result.
        if (!SourceValidator.isEligibleForProgression(player)
                || !AlchemyFortuneRules.isEligible(event.getState())
                || VirtualFortuneLoot.hasSilkTouch(event.getLevel(), event.getTool())) {
            return;
        }
        int fortuneLevel = AlchemyEffects.rollFungtunateFortune(player);
        VirtualFortuneLoot.replaceDrops(event, player, fortuneLevel);
    }
}
