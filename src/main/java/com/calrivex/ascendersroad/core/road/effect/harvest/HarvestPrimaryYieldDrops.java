/*
 * Adds extra primary produce to a block's drops for bonus Fortune. The block's data-map profile
 * names the produce item and a chance per level. HarvestYieldRollService rolls once per bonus
 * level using the player's random source. Each success becomes one more item, added as item
 * entities to the event's drop list.
 */
package com.calrivex.ascendersroad.core.road.effect.harvest;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public final class HarvestPrimaryYieldDrops {
    private static final HarvestYieldRollService ROLLS =
            new HarvestYieldRollService();

    private HarvestPrimaryYieldDrops() {
    }

    public static void addCorrectedYield(
            BlockDropsEvent event,
            ServerPlayer player,
            int bonusFortune) {
        // Zero or negative bonus adds nothing, so the negative-value exception in rollExtraProduce
        // is never reached from here.
        if (bonusFortune <= 0) {
            return;
        }
        var block = BuiltInRegistries.BLOCK.wrapAsHolder(
                event.getState().getBlock());
        // Blocks with no harvest primary yield entry get no extra drops.
        var profile = block.getData(ARDataMaps.HARVEST_PRIMARY_YIELD);
        if (profile == null) {
            return;
        }
        // An item id in the profile that is not registered is skipped without error, leaving the
        // drop event unchanged.
        var item = BuiltInRegistries.ITEM.getOptional(profile.primaryItem())
                .orElse(null);
        if (item == null) {
            return;
        }

        var extraCount = ROLLS.rollExtraProduce(bonusFortune,
                new ChancePercent(profile.chancePerFortuneLevelPercent()),
                new ChanceRoller(player.getRandom()::nextDouble));
        addDrops(event, item, extraCount);
    }

    private static void addDrops(
            BlockDropsEvent event,
            Item item,
            int count) {
        var remaining = count;
        while (remaining > 0) {
            // Splits the count into stacks no larger than the item's default maximum: 70 extra
            // items with a maximum of 64 give stacks of 64 and 6.
            var stackSize = Math.min(remaining, item.getDefaultMaxStackSize());
            // Each stack spawns at the center of the broken block's position.
            var entity = new ItemEntity(
                    event.getLevel(),
                    event.getPos().getX() + 0.5D,
                    event.getPos().getY() + 0.5D,
                    event.getPos().getZ() + 0.5D,
                    new ItemStack(item, stackSize));
            // Gives the new entities the standard delay before a player can pick them up.
            entity.setDefaultPickUpDelay();
            event.getDrops().add(entity);
            remaining -= stackSize;
        }
    }
}
