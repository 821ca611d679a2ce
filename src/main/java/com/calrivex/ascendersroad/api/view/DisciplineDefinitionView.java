/*
 * Immutable definition of a discipline; the constructor copies roads with List.copyOf, so later
 * changes to the caller's list do not show and a null list or element throws.
 */
package com.calrivex.ascendersroad.api.view;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record DisciplineDefinitionView(
        ResourceLocation id,
        String nameKey,
        String abbreviationKey,
        int accentColor,
        List<ResourceLocation> roads
) {
    public DisciplineDefinitionView {
        roads = List.copyOf(roads);
    }
}
