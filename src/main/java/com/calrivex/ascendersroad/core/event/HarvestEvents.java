/*
 * Rewrites the drops of eligible crops broken by a server player. The breaker,
 * progression-eligibility and crop/tool checks must all pass first. Then one bonus Fortune level
 * is rolled, and that single value feeds both the virtual Fortune drop replacement and the
 * corrected primary yield.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.HarvestEffects;
import com.calrivex.ascendersroad.core.road.effect.fortune.VirtualFortuneLoot;
import com.calrivex.ascendersroad.core.road.effect.harvest.HarvestCropRules;
import com.calrivex.ascendersroad.core.road.effect.harvest.HarvestPrimaryYieldDrops;
import com.calrivex.ascendersroad.core.util.SourceValidator;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/** Harvest block-drops seam: virtual Fortune drops for eligible crops, plus the
 * corrected primary yield. */
@EventBusSubscriber(modid = "ascenders_road")
public final class HarvestEvents {
    private HarvestEvents() {}

    /**
     * HIGH priority runs this before normal-priority drop subscribers, so they see the rewritten
     * drop list.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        if (!SourceValidator.isEligibleForProgression(player)) return;
        if (!HarvestCropRules.isEligible(event.getState(), event.getTool())) return;

        // Rolled once per break, so both calls below work from the same bonus, e.g. a roll of 2
        // reaches both as 2.
        int bonus = HarvestEffects.rollBonusFortune(player);
        VirtualFortuneLoot.replaceDrops(event, player, bonus);
        HarvestPrimaryYieldDrops.addCorrectedYield(event, player, bonus);
    }
}
