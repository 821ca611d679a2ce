/*
 * Declares the read-only query surface over road and node definitions: lookup of a road or node by
 * ID, the roads of one discipline, and every road or road ID.
 */
package com.calrivex.ascendersroad.core.road.catalog;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;
import com.calrivex.ascendersroad.core.road.RoadDefinition;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Read-only lookup of road and node definitions. */
public interface RoadCatalog {
    Optional<RoadDefinition> road(ResourceLocation roadId);

    Optional<NodeDefinition> node(ResourceLocation nodeId);

    List<RoadDefinition> roadsFor(DisciplineType discipline);

    Collection<RoadDefinition> roads();

    Collection<ResourceLocation> roadIds();
}
