/*
 * Applies a single growth step to one block according to the mode of a GrowthBehavior: bonemealing
 * it, raising its integer "age" property to the next allowed value, or adding a block on top of a
 * column of the same block. Each path returns true only when it changed the world. The service
 * keeps no state, so one instance can be shared.
 */
package com.calrivex.ascendersroad.core.road.effect.growth;

import com.calrivex.ascendersroad.core.ARDataMaps;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class GrowthApplicationService {
    public boolean grow(
        ServerLevel level,
        BlockPos pos,
        BlockState state,
        ARDataMaps.GrowthBehavior behavior
    ) {
        // The switch covers every growth mode, and only COLUMN_GROWTH reads maximumColumnHeight.
        return switch (behavior.mode()) {
            case BONEMEAL -> bonemeal(level, pos, state);
            case AGE_STEP -> incrementAge(level, pos, state);
            case COLUMN_GROWTH -> extendColumn(
                level,
                pos,
                state,
                behavior.maximumColumnHeight()
            );
        };
    }

    private static boolean bonemeal(
        ServerLevel level,
        BlockPos pos,
        BlockState state
    ) {
        if (state.getBlock() instanceof BonemealableBlock plant
            && plant.isValidBonemealTarget(level, pos, state)) {
            plant.performBonemeal(level, level.getRandom(), pos, state);
            // Bonemealing may change nothing at this position or may change other positions, so
            // success means the state at pos itself differs.
            return !level.getBlockState(pos).equals(state);
        }
        return false;
    }

    private static boolean incrementAge(
        ServerLevel level,
        BlockPos pos,
        BlockState state
    ) {
        // The first integer property named "age" is used, and a block without one cannot take an
        // age step.
        IntegerProperty age = state.getProperties().stream()
            .filter(IntegerProperty.class::isInstance)
            .map(IntegerProperty.class::cast)
            .filter(property -> property.getName().equals("age"))
            .findFirst()
            .orElse(null);
        if (age == null) {
            return false;
        }

        int current = state.getValue(age);
        // This takes the smallest allowed value above the current one rather than current + 1. At
        // the highest age there is none, so the method returns false.
        Integer next = age.getPossibleValues().stream()
            .filter(value -> value > current)
            .min(Integer::compareTo)
            .orElse(null);
        return next != null
            && level.setBlock(pos, state.setValue(age, next), 3);
    }

    private static boolean extendColumn(
        ServerLevel level,
        BlockPos pos,
        BlockState state,
        int maximumHeight
    ) {
        Block block = state.getBlock();
        BlockPos bottom = pos;
        // Walks down to the lowest block of the column and then counts upward, so any block in the
        // column yields the same height and top.
        while (level.getBlockState(bottom.below()).is(block)) {
            bottom = bottom.below();
        }

        int height = 1;
        BlockPos top = bottom;
        while (level.getBlockState(top.above()).is(block)) {
            height++;
            top = top.above();
        }

        // With three stacked blocks, a maximum of 3 stops growth here, while a maximum of 4 places
        // a block above the top.
        if (height >= maximumHeight) {
            return false;
        }

        BlockPos target = top.above();
        BlockState growth = block.defaultBlockState();
        // The new block uses the default state and is placed only if the space above is empty and
        // the block can survive there.
        return level.isEmptyBlock(target)
            && growth.canSurvive(level, target)
            && level.setBlock(target, growth, 3);
    }
}
