// Stand-in for Minecraft's Biome, written for this project.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final boolean precipitation;

    public Biome(float temperature, boolean precipitation) {
        this.temperature = temperature;
        this.precipitation = precipitation;
    }

    public boolean hasPrecipitation() { return precipitation; }
}
