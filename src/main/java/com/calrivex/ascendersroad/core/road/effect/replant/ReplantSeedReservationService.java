/*
 * Finds a matching seed among the drops and in the inventory, lets ReplantSeedSourcePolicy pick
 * the source, then removes one item from that source. Both lookups run before the choice, so the
 * drop entity and slot that were found are the ones consumed. Each success yields a ReservedSeed
 * holding a one-item copy and a flag telling whether it came from a real stack.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Picks the source of a Replant seed in the order creative, drops, inventory, and takes one
 * item from it. Creative seeds are created fresh and are not refundable.
 */
public final class ReplantSeedReservationService {
    /**
     * Both scans run even for creative players, because the policy takes their results as flags.
     * The result is empty only when the policy returns NONE.
     */
    public Optional<ReservedSeed> reserve(
            Inventory inventory,
            List<ItemEntity> drops,
            Item seed,
            boolean creative) {
        var drop = findDrop(drops, seed);
        int inventorySlot = findInventorySlot(inventory, seed);
        var source = ReplantSeedSourcePolicy.choose(creative, drop != null, inventorySlot >= 0);
        return switch (source) {
            case CREATIVE -> Optional.of(new ReservedSeed(new ItemStack(seed), false));
            case DROPS -> Optional.of(consumeDrop(drops, drop));
            case INVENTORY -> Optional.of(consumeInventory(inventory, inventorySlot));
            case NONE -> Optional.empty();
        };
    }

    /**
     * Returns the first matching entity in list order, or null when none matches.
     */
    private static ItemEntity findDrop(List<ItemEntity> drops, Item seed) {
        return drops.stream()
                .filter(d -> d.getItem().is(seed))
                .findFirst()
                .orElse(null);
    }

    /**
     * Scans slots from index 0 upward and returns the lowest matching slot. The value -1 means no
     * match, and reserve tests for that with inventorySlot >= 0.
     */
    private static int findInventorySlot(Inventory inventory, Item seed) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            var stack = inventory.getItem(i);
            if (stack.is(seed)) return i;
        }
        return -1;
    }

    private static ReservedSeed consumeDrop(
            List<ItemEntity> drops,
            ItemEntity selected) {
        // The copy must come before the shrink, because shrink changes the very stack the entity
        // holds.
        var stack = selected.getItem().copyWithCount(1);
        selected.getItem().shrink(1);
        // An entity whose stack reaches zero is removed from the caller's list by identity. For
        // example, a drop of 1 seed shrinks to 0 and leaves the list, while a drop of 3 stays in
        // it with 2.
        if (selected.getItem().isEmpty()) {
            for (var iterator = drops.iterator(); iterator.hasNext();) {
                if (iterator.next() == selected) {
                    iterator.remove();
                    break;
                }
            }
        }
        return new ReservedSeed(stack, true);
    }

    private static ReservedSeed consumeInventory(Inventory inventory, int slot) {
        var held = inventory.getItem(slot);
        var stack = held.copyWithCount(1);
        held.shrink(1);
        // The held stack was shrunk in place, so the inventory is marked changed by hand.
        inventory.setChanged();
        return new ReservedSeed(stack, true);
    }

    public record ReservedSeed(ItemStack stack, boolean refundable) {
        /**
         * Rejects empty stacks and keeps only a one-item copy, so a stack of 5 passed in is stored
         * as a single seed.
         */
        public ReservedSeed {
            if (stack.isEmpty()) {
                throw new IllegalArgumentException("A Replant seed reservation cannot be empty");
            }
            stack = stack.copyWithCount(1);
        }
    }
}
