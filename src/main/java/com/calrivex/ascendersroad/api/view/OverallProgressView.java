/*
 * Player-wide progress snapshot; the constructor copies allocatedAttributes with Map.copyOf, which
 * makes it unmodifiable and throws on a null map, key or value.
 */
package com.calrivex.ascendersroad.api.view;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record OverallProgressView(
        long xp,
        int level,
        int levelCap,
        long xpToNextLevel,
        int ascension,
        int unspentPoints,
        Map<ResourceLocation, Integer> allocatedAttributes
) {
    public OverallProgressView {
        allocatedAttributes = Map.copyOf(allocatedAttributes);
    }
}
