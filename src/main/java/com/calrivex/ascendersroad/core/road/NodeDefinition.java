/*
 * Validates one road node on construction. Every field must be non-null and the index must lie
 * from 1 to RoadDefinition.NODES_PER_ROAD. The id must equal the road id with "/node_" and the
 * index appended to its path.
 */
package com.calrivex.ascendersroad.core.road;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * A single node in a road, numbered 1 to 10; its ID is derived from the road ID and index.
 */
public record NodeDefinition(ResourceLocation id, ResourceLocation roadId, int index,
                             String nameKey, String descriptionKey) {
    public NodeDefinition {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(roadId, "roadId");
        Objects.requireNonNull(nameKey, "nameKey");
        Objects.requireNonNull(descriptionKey, "descriptionKey");
        if (index < 1 || index > RoadDefinition.NODES_PER_ROAD) {
            throw new IllegalArgumentException("Node index out of range: " + index);
        }
        // Example: road example:road_a with index 3 requires the id example:road_a/node_3, in the
        // same namespace.
        ResourceLocation expected = ResourceLocation.fromNamespaceAndPath(
                roadId.getNamespace(), roadId.getPath() + "/node_" + index);
        if (!id.equals(expected)) {
            throw new IllegalArgumentException("Node ID " + id + " must be " + expected);
        }
    }
}
