package com.calrivex.ascendersroad.core.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Bonus drops that HIGH log-break listeners decide while a placed log is still in the ledger. They
 * pop at LOWEST, which a break cancelled by another listener never reaches, so a log that stays
 * yields no bonus.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class BreakBonusDrops {
    /** Weak keys let the entries of cancelled breaks go with their events. */
    private static final Map<BlockEvent.BreakEvent, List<ItemStack>> PENDING = new WeakHashMap<>();

    private BreakBonusDrops() {
    }

    /** Pops the stack at the broken block once no listener has cancelled the break. */
    static void popWhenBroken(BlockEvent.BreakEvent event, ItemStack stack) {
        PENDING.computeIfAbsent(event, ignored -> new ArrayList<>()).add(stack);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent event) {
        List<ItemStack> drops = PENDING.remove(event);
        if (drops != null && event.getLevel() instanceof ServerLevel level) {
            drops.forEach(stack -> Block.popResource(level, event.getPos(), stack));
        }
    }
}
