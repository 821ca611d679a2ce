/*
 * Definition of a road within a discipline; its node list is copied with List.copyOf, so the view
 * cannot be changed through the caller's list.
 */
package com.calrivex.ascendersroad.api.view;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record RoadDefinitionView(
        ResourceLocation id,
        ResourceLocation disciplineId,
        String nameKey,
        String descriptionKey,
        List<NodeDefinitionView> nodes
) {
    public RoadDefinitionView {
        nodes = List.copyOf(nodes);
    }
}
