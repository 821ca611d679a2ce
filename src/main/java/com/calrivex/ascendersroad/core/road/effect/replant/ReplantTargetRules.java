/*
 * Decides whether a harvested block gets replanted. The tool must be non-empty and tagged as a
 * Replant tool, and the block must be a tagged, mature crop. Only then is the profile looked up
 * through ReplantProfileResolver.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.farming.CropMaturityRules;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class ReplantTargetRules {
    private ReplantTargetRules() {}

    public static Optional<ReplantProfileResolver.ResolvedProfile> resolve(
            BlockState harvested,
            ItemStack tool) {
        // The tool is checked first, so any other tool returns empty without the block or maturity
        // tests.
        if (tool.isEmpty() || !tool.is(ARTags.REPLANT_TOOLS)) return Optional.empty();
        // Only mature crops in the Replant crop tag are replanted.
        if (!harvested.is(ARTags.REPLANT_CROPS) || !CropMaturityRules.isMature(harvested)) {
            return Optional.empty();
        }
        return ReplantProfileResolver.resolve(harvested);
    }
}
