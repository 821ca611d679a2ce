/*
 * Records the set of biomes a player has entered and the day number of the last counted night
 * survival. The biome set is stored as a list in NBT and turned into a set on decode, while -1
 * stands for the day in both EMPTY and the decode default.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Discovery state: which biomes were ever entered and the in-game day
 * a night survival last counted for.
 */
public record DiscoveryState(Set<ResourceLocation> discoveredBiomes, long lastNightSurvivalDay) {

    public static final DiscoveryState EMPTY = new DiscoveryState(Set.of(), -1L);

    /**
     * The list-to-set xmap drops duplicate biome ids on read; writing emits the set's elements in
     * its own iteration order.
     */
    public static final Codec<DiscoveryState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("discovered_biomes", List.of())
                    .xmap(Set::copyOf, List::copyOf)
                    .forGetter(DiscoveryState::discoveredBiomes),
            Codec.LONG.optionalFieldOf("last_night_survival_day", -1L)
                    .forGetter(DiscoveryState::lastNightSurvivalDay)
    ).apply(instance, DiscoveryState::new));

    /**
     * Set.copyOf detaches the record from the caller's set and makes it unmodifiable; it throws on
     * a null element.
     */
    public DiscoveryState {
        discoveredBiomes = Set.copyOf(discoveredBiomes);
    }

    public boolean hasDiscovered(ResourceLocation biome) {
        return discoveredBiomes.contains(biome);
    }
}
