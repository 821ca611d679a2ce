// Stand-in for Minecraft's SaplingBlock (the second bonemeal stage grows a small tree in place), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SaplingBlock extends Block implements BonemealableBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    private final Block log;
    private final Block leaves;

    public SaplingBlock(Block log, Block leaves, Properties properties) {
        // Random ticks are off, so only bonemeal grows it; vanilla saplings also advance on random
        // ticks at light 9 or more.
        super(properties);
        this.log = log;
        this.leaves = leaves;
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(STAGE); }

    /**
     * Farmland fails here; vanilla saplings also survive on farmland, not only the dirt tag.
     */
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).is(BlockTags.DIRT); }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.45F; }

    /** Stage 0 moves to stage 1; stage 1 becomes a four-log trunk under a leaf crown (leaves only fill empty space). */
    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), UPDATE_CLIENTS);
            return;
        }
        for (int dy = 2; dy <= 4; dy++) for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            BlockPos at = pos.offset(dx, dy, dz);
            if ((dy < 4 || Math.abs(dx) + Math.abs(dz) <= 1) && level.isEmptyBlock(at)) level.setBlock(at, leaves.defaultBlockState(), UPDATE_CLIENTS);
        }
        for (int dy = 0; dy < 4; dy++) level.setBlock(pos.above(dy), log.defaultBlockState(), UPDATE_CLIENTS);
    }
}
