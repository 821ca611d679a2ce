/*
 * Multiplies the sum of enchantment levels by a per-level XP rate. It rejects null or negative
 * input, and it caps both the sum and the product at Long.MAX_VALUE instead of overflowing.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import java.util.Objects;

/** Computes the experience cost of an enchantment-table roll from its enchantment levels. */
public final class TableEnchantXpCalculator {
    private TableEnchantXpCalculator() {}

    /** Uses saturated addition and multiplication so large totals cannot wrap negative. */
    public static long calculate(Iterable<Integer> enchantmentLevels, long xpPerEnchantmentLevel) {
        Objects.requireNonNull(enchantmentLevels, "enchantmentLevels");
        if (xpPerEnchantmentLevel < 0) {
            throw new IllegalArgumentException("XP per enchantment level cannot be negative");
        }
        long totalLevels = 0L;
        for (Integer level : enchantmentLevels) {
            Objects.requireNonNull(level, "enchantment level");
            if (level < 0) {
                throw new IllegalArgumentException("Enchantment levels cannot be negative");
            }
            // If adding this level would pass Long.MAX_VALUE, the sum is pinned there and the
            // remaining levels are skipped.
            if (Long.MAX_VALUE - totalLevels < level.longValue()) {
                totalLevels = Long.MAX_VALUE;
                break;
            }
            totalLevels += level.longValue();
        }
        // Returning early on zero also keeps the division below from dividing by zero.
        if (totalLevels == 0L || xpPerEnchantmentLevel == 0L) {
            return 0L;
        }
        // The product overflow is tested by division. For example, 4 total levels at
        // Long.MAX_VALUE / 2 per level exceeds Long.MAX_VALUE / (Long.MAX_VALUE / 2) = 2, so the
        // result caps.
        if (totalLevels > Long.MAX_VALUE / xpPerEnchantmentLevel) {
            return Long.MAX_VALUE;
        }
        return totalLevels * xpPerEnchantmentLevel;
    }
}
