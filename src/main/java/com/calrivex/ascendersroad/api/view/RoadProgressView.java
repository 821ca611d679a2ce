/*
 * Road state within one discipline: selected road, purchased node count, mastered roads, and
 * current and next nodes.
 */
package com.calrivex.ascendersroad.api.view;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record RoadProgressView(
        Optional<ResourceLocation> selectedRoad,
        int purchasedNodes,
        Set<ResourceLocation> masteredRoads,
        Optional<ResourceLocation> currentNode,
        Optional<ResourceLocation> nextNode
) {
    public RoadProgressView {
        // Null Optionals become empty so callers can use them directly; masteredRoads, by
        // contrast, must be non-null because Set.copyOf throws on null.
        selectedRoad = selectedRoad == null ? Optional.empty() : selectedRoad;
        masteredRoads = Set.copyOf(masteredRoads);
        currentNode = currentNode == null ? Optional.empty() : currentNode;
        nextNode = nextNode == null ? Optional.empty() : nextNode;
    }
}
