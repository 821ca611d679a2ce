// Stand-in for Minecraft's SugarCaneBlock, written for this project.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SugarCaneBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public SugarCaneBlock(Properties properties) {
        super(properties.randomTicks());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { growColumn(this, state, level, pos); }

    /** Column plants: at age 15 a new segment grows on top while the column is under three blocks. */
    static void growColumn(Block block, BlockState state, ServerLevel level, BlockPos pos) {
        if (!level.isEmptyBlock(pos.above())) return;
        int height = 1;
        while (level.getBlockState(pos.below(height)).is(block)) height++;
        if (height >= 3) return;
        int age = state.getValue(AGE);
        if (age == 15) {
            level.setBlock(pos.above(), block.defaultBlockState(), UPDATE_ALL);
            level.setBlock(pos, state.setValue(AGE, 0), UPDATE_CLIENTS);
        } else {
            level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // No water is needed here; vanilla cane takes the whole dirt and sand tags but, unless on
        // cane, needs water or frosted ice beside the block below.
        return below.is(this) || below.is(Blocks.SAND) || below.is(Blocks.DIRT) || below.is(Blocks.GRASS_BLOCK);
    }
}
