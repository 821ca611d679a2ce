/*
 * Holds one road's node mechanics, checked so that the indices are exactly 1 through
 * NODES_PER_ROAD, each once. The nodes are stored sorted by index. The rank helpers count how many
 * of a line's nodes a player owns, given how many nodes they own in index order.
 */
package com.calrivex.ascendersroad.core.road.mechanic;

import com.calrivex.ascendersroad.core.road.RoadDefinition;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class RoadMechanicsDefinition {
    private final ResourceLocation roadId;
    private final List<RoadNodeMechanic> nodes;

    public RoadMechanicsDefinition(ResourceLocation roadId, List<RoadNodeMechanic> nodes) {
        if (nodes.size() != RoadDefinition.NODES_PER_ROAD) {
            throw new IllegalArgumentException(
                    roadId + " must define exactly 10 mechanics nodes");
        }
        Set<Integer> nodeIndices = new HashSet<>();
        for (var node : nodes) {
            // Set.add returns false on a repeated index.
            if (!nodeIndices.add(node.index())) {
                throw new IllegalArgumentException(roadId + " repeats node " + node.index());
            }
        }
        // With the size fixed and no repeats, this check means the indices are exactly 1 through
        // NODES_PER_ROAD.
        for (int i = 1; i <= RoadDefinition.NODES_PER_ROAD; i++) {
            if (!nodeIndices.contains(i)) {
                throw new IllegalArgumentException(roadId + " is missing node " + i);
            }
        }
        this.roadId = roadId;
        // Sorting makes position i-1 hold index i, which node() relies on.
        this.nodes = nodes.stream().sorted(Comparator.comparingInt(RoadNodeMechanic::index)).toList();
    }

    public ResourceLocation roadId() { return roadId; }

    public List<RoadNodeMechanic> nodes() { return nodes; }

    /**
     * The index is one-based. Values outside the range throw from List.get.
     */
    public RoadNodeMechanic node(int index) { return nodes.get(index - 1); }

    /** Returns how many nodes in {@code line} have an index at or below {@code ownedNodes}. */
    public int ownedLineRank(int ownedNodes, RoadLineId line) {
        // Out-of-range counts are clamped: 15 becomes NODES_PER_ROAD, and -3 becomes 0. For
        // example, a line on nodes 2, 5 and 8 with 6 nodes owned gives rank 2.
        int clampedNodes = Math.clamp(ownedNodes, 0, RoadDefinition.NODES_PER_ROAD);
        int rank = 0;
        for (var node : nodes) {
            if (node.index() <= clampedNodes && node.line().equals(line)) rank++;
        }
        return rank;
    }

    /** Returns the one-based rank of the given node within its own line. */
    public int lineRankAtNode(int nodeIndex) {
        // Counts the node itself, so the first node of a line gives 1.
        return ownedLineRank(nodeIndex, node(nodeIndex).line());
    }

    /**
     * The nodes are sorted ascending, so the last match is the highest. The result is 0 when the
     * line has no owned node; in the example above it is 5.
     */
    public int highestOwnedNode(int ownedNodes, RoadLineId line) {
        int clampedNodes = Math.clamp(ownedNodes, 0, RoadDefinition.NODES_PER_ROAD);
        int highest = 0;
        for (var node : nodes) {
            if (node.index() <= clampedNodes && node.line().equals(line)) {
                highest = node.index();
            }
        }
        return highest;
    }
}
