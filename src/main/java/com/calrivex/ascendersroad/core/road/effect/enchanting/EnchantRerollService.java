package com.calrivex.ascendersroad.core.road.effect.enchanting;

import java.util.List;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Scores enchantment rolls and picks the best of several. */
public final class EnchantRerollService {
    private EnchantRerollService() {
    }

    /** The sum of the levels in one roll; an empty roll scores 0. */
    public static int totalLevels(List<EnchantmentInstance> roll) {
        int total = 0;
        for (EnchantmentInstance instance : roll) {
            total += instance.level;
        }
        return total;
    }

    /** Index of the highest score; on a tie the earlier index is kept, so one entry gives 0. */
    public static int bestIndex(int[] levels) {
        int best = 0;
        for (int i = 1; i < levels.length; i++) {
            if (levels[i] > levels[best]) {
                best = i;
            }
        }
        return best;
    }
}
