/*
 * Holds one road and checks on construction that it has exactly NODES_PER_ROAD nodes, each
 * belonging to this road and placed in index order 1 through 10. node and isCapstone then rely on
 * list position matching node index.
 */
package com.calrivex.ascendersroad.core.road;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * A complete static road: name, discipline, description, and exactly 10 sequential nodes.
 */
public record RoadDefinition(ResourceLocation id, DisciplineType discipline, String nameKey,
                             String descriptionKey, List<NodeDefinition> nodes) {
    public static final int NODES_PER_ROAD = 10;

    public RoadDefinition {
        if (nodes.size() != NODES_PER_ROAD) {
            throw new IllegalArgumentException(
                    id + " must have exactly " + NODES_PER_ROAD + " nodes, got " + nodes.size());
        }
        // Copied before the order check so later changes to the caller's list cannot break the
        // verified order; the record keeps an unmodifiable list.
        nodes = List.copyOf(nodes);
        for (int i = 1; i <= nodes.size(); i++) {
            NodeDefinition node = nodes.get(i - 1);
            // Position i must hold the node with index i and this road's id, which lets node(i)
            // index the list directly.
            if (!node.roadId().equals(id) || node.index() != i) {
                throw new IllegalArgumentException(id + " has invalid node ordering at " + i);
            }
        }
    }

    public NodeDefinition node(int index) {
        // One-based: node(1) is the first node, and an index of 0 or above 10 throws
        // IndexOutOfBoundsException from the list.
        return nodes.get(index - 1);
    }

    /**
     * Only index 10 is the capstone; buying it is what masters the road in
     * RoadService.tryPurchase.
     */
    public boolean isCapstone(int index) {
        return index == NODES_PER_ROAD;
    }
}
