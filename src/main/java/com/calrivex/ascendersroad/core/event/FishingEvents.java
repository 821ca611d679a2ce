package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.discipline.FishingLootClassifier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Fishing discipline: awards {@link DisciplineType#FISHING} XP when a hook catches something. Amount comes from the
 * fishing XP data-map keyed by the catch item when present, otherwise from the configured junk / fish / treasure rate
 * chosen by {@link FishingLootClassifier}, with a fallback rate for unclassified catches. Totals are summed over every
 * caught stack, multiplied by its count. Magnitude lives in config.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FishingEvents {
    private FishingEvents() {}

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        long total = 0;
        for (ItemStack catchStack : event.getDrops()) {
            // A stack with a count of 0 or below still counts as one item.
            total += fishingXpFor(player, catchStack) * Math.max(1, catchStack.getCount());
        }
        // This is called even when the total is zero or there were no drops.
        DisciplineXpService.award(player, DisciplineType.FISHING, total, event.getHookEntity().position());
    }

    /** Per-item rate: data-map override when present, otherwise the classified config rate. */
    private static long fishingXpFor(ServerPlayer player, ItemStack catchStack) {
        // A data-map value wins over classification, even when it is zero.
        Long override = BuiltInRegistries.ITEM.wrapAsHolder(catchStack.getItem()).getData(ARDataMaps.FISHING_XP);
        if (override != null) {
            return override;
        }
        // Each classifier result maps to its own config rate; UNKNOWN uses the fallback.
        return switch (FishingLootClassifier.classify(player.getServer(), catchStack)) {
            case JUNK -> ConfigCoordinator.current().fishing().junkXp();
            case FISH -> ConfigCoordinator.current().fishing().fishXp();
            case TREASURE -> ConfigCoordinator.current().fishing().treasureXp();
            case UNKNOWN -> ConfigCoordinator.current().fishing().fallbackXp();
        };
    }
}
