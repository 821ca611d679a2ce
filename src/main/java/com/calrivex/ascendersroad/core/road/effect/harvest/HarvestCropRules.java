/*
 * Decides whether a harvest tool applies to a block. The tool must be non-empty and tagged as a
 * harvest tool, the block must be tagged as a harvest crop, and the crop must be mature by the
 * shared farming rule.
 */
package com.calrivex.ascendersroad.core.road.effect.harvest;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.farming.CropMaturityRules;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class HarvestCropRules {
    private HarvestCropRules() {
    }

    public static boolean isEligible(
            BlockState state,
            ItemStack tool) {
        return !tool.isEmpty()
                && tool.is(ARTags.HARVEST_TOOLS)
                && state.is(ARTags.HARVEST_CROPS)
                && CropMaturityRules.isMature(state);
    }

    /**
     * Uses the same maturity check as isEligible but skips every tag and tool test.
     */
    public static boolean isMature(BlockState state) {
        return CropMaturityRules.isMature(state);
    }
}
