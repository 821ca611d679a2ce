// Stand-in for Minecraft's ClientLevel: the client's view of the singleplayer server's level, written for this project.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;

public class ClientLevel extends Level {
    private final Level server;

    /** Reads blocks, biomes and time from the server's level, as the synced copy would show them. */
    public ClientLevel(Level server) {
        super(server.dimension(), true, server.registryAccess());
        this.server = server;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return server.getBiome(pos); }

    @Override
    public LevelData getLevelData() { return server.getLevelData(); }
}
