// Stand-in for Minecraft's LevelReader, written for this project.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    Holder<Biome> getBiome(BlockPos pos);

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Both limits are fixed here, while Minecraft takes them from the dimension type.
     */
    default int getMinBuildHeight() { return -64; }

    default int getMaxBuildHeight() { return 320; }

    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
