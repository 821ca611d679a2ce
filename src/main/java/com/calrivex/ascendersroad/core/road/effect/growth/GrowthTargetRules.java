/*
 * Picks how a block should grow, or none. The block must carry the basic plants tag, or the
 * advanced plants tag when advanced plants are allowed. A growth behavior from the block's data
 * map then takes precedence, and otherwise bonemealable blocks fall back to plain bonemealing.
 */
package com.calrivex.ascendersroad.core.road.effect.growth;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class GrowthTargetRules {
    /**
     * This fallback uses BONEMEAL mode, and grow never reads the column height in that mode.
     */
    private static final ARDataMaps.GrowthBehavior DEFAULT_BONEMEAL =
        new ARDataMaps.GrowthBehavior(
            ARDataMaps.GrowthMode.BONEMEAL,
            3
        );

    private GrowthTargetRules() {
    }

    public static Optional<ARDataMaps.GrowthBehavior> behavior(
        BlockState state,
        boolean advancedPlants
    ) {
        boolean eligible = state.is(ARTags.GROWTH_BASIC_PLANTS)
            || (advancedPlants && state.is(ARTags.GROWTH_ADVANCED_PLANTS));
        if (!eligible) {
            return Optional.empty();
        }

        var mapped = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock())
            .getData(ARDataMaps.GROWTH_BEHAVIOR);
        // A null result means the block has no data map entry, so the bonemealable fallback
        // decides.
        if (mapped != null) {
            return Optional.of(mapped);
        }
        return state.getBlock() instanceof BonemealableBlock
            ? Optional.of(DEFAULT_BONEMEAL)
            : Optional.empty();
    }
}
