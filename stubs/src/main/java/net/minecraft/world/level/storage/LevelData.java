// Stand-in for Minecraft's LevelData, written for this project.
package net.minecraft.world.level.storage;

public interface LevelData {
    long getGameTime();

    long getDayTime();

    boolean isRaining();
}
