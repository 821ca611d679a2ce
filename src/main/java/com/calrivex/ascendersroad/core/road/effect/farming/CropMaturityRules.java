package com.calrivex.ascendersroad.core.road.effect.farming;

import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Detects fully mature crop blocks without naming individual mods. Crop blocks use their own max-age
 * check; other blocks count as mature when an integer "age" property is at its highest value.
 */
public final class CropMaturityRules {
    private CropMaturityRules() {
    }

    public static boolean isMature(BlockState state) {
        // Blocks without an integer property named "age" are never mature.
        if (state.getBlock() instanceof CropBlock crop) {
            return crop.isMaxAge(state);
        }
        // Only the first integer property named "age" is used. Maturity means it equals its
        // highest possible value, and an empty value set never matches.
        return state.getProperties().stream()
                .filter(IntegerProperty.class::isInstance)
                .map(IntegerProperty.class::cast)
                .filter(property -> "age".equals(property.getName()))
                .findFirst()
                .map(property -> state.getValue(property).equals(
                        property.getPossibleValues().stream()
                                .max(Integer::compareTo)
                                .orElse(Integer.MAX_VALUE)))
                .orElse(false);
    }
}
