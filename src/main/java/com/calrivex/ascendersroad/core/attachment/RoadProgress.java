/*
 * Holds one Discipline's Road state: the chosen road id if any, the number of purchased nodes
 * capped at MAX_NODES, and the set of mastered road ids. The constructor clamps the node count and
 * copies the mastered set, so decoded and hand-built values follow the same limits.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * One Road per Discipline: the selected road, how many of its nodes are
 * purchased, and which roads are mastered.
 */
public record RoadProgress(
        Optional<ResourceLocation> selectedRoad,
        int purchasedNodes,
        Set<ResourceLocation> masteredRoads) {

    /** Roads hold at most this many purchasable nodes. */
    public static final int MAX_NODES = 10;

    /**
     * NONE is the default filled into PlayerProgress for every Discipline without stored Road
     * data.
     */
    public static final RoadProgress NONE = new RoadProgress(Optional.empty(), 0, Set.of());

    /**
     * selected_road is left out of the tag when empty and decodes back to Optional.empty();
     * mastered roads are stored as a list and lose duplicates on read.
     */
    public static final Codec<RoadProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("selected_road").forGetter(RoadProgress::selectedRoad),
            Codec.INT.optionalFieldOf("purchased_nodes", 0).forGetter(RoadProgress::purchasedNodes),
            ResourceLocation.CODEC.listOf().optionalFieldOf("mastered_roads", List.of())
                    .xmap(Set::copyOf, List::copyOf)
                    .forGetter(RoadProgress::masteredRoads)
    ).apply(instance, RoadProgress::new));

    public RoadProgress {
        // Keeps the count within 0 to MAX_NODES, so a stored 12 becomes 10 and -3 becomes 0.
        purchasedNodes = Math.clamp(purchasedNodes, 0, MAX_NODES);
        masteredRoads = Set.copyOf(masteredRoads);
    }

    public boolean isMastered(ResourceLocation road) {
        return masteredRoads.contains(road);
    }
}
