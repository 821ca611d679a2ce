// Stand-in for Minecraft's ChunkSource: the stand-in level is one unbounded map, so every chunk is loaded, written for this project.
package net.minecraft.world.level.chunk;

public class ChunkSource {
    public boolean hasChunk(int chunkX, int chunkZ) { return Math.abs(chunkX) <= 1_875_000 && Math.abs(chunkZ) <= 1_875_000; }
}
