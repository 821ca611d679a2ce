/*
 * Counts the non-curse enchantments on a stack. isEnchanted reuses that count, so a stack carrying
 * only curses reports as unenchanted.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import net.minecraft.core.Holder;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Counts the enchantments on a stack, excluding curses.
 */
public final class EnchantCount {
    private EnchantCount() {
    }

    public static int count(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        int count = 0;
        // getEnchantmentsForCrafting reads the stored enchantments of an enchanted book and the
        // applied enchantments of other items, so both kinds are counted once each by key.
        for (Holder<Enchantment> holder : EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet()) {
            if (!holder.is(EnchantmentTags.CURSE)) {
                count++;
            }
        }
        return count;
    }

    public static boolean isEnchanted(ItemStack stack) {
        return count(stack) > 0;
    }
}
