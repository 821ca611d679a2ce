// Stand-in for Minecraft's Biomes (keys, plus the stand-in's biome values), written for this project.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F, true);
    public static final ResourceKey<Biome> FOREST = register("forest", 0.7F, true);
    public static final ResourceKey<Biome> DESERT = register("desert", 2.0F, false);
    public static final ResourceKey<Biome> TAIGA = register("taiga", 0.25F, true);
    public static final ResourceKey<Biome> JUNGLE = register("jungle", 0.95F, true);
    public static final ResourceKey<Biome> SWAMP = register("swamp", 0.8F, true);
    public static final ResourceKey<Biome> RIVER = register("river", 0.5F, true);
    public static final ResourceKey<Biome> OCEAN = register("ocean", 0.5F, true);
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes", 2.0F, false);
    public static final ResourceKey<Biome> THE_END = register("the_end", 0.5F, false);

    private Biomes() {
    }

    /**
     * Minecraft's Biomes only creates keys, but here each call also registers a Biome value in a
     * built-in biome registry, which Minecraft lacks.
     */
    private static ResourceKey<Biome> register(String name, float temperature, boolean precipitation) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.BIOME.register(id, new Biome(temperature, precipitation));
        return ResourceKey.create(Registries.BIOME, id);
    }
}
