/*
 * Builds a fixed in-memory catalog of roads and their nodes once, at class load, and answers
 * lookups against it. The private constructor calls define once per discipline with five slugs.
 * define derives each road's ID and translation keys from the discipline's serialized name and the
 * slug, creates the road's numbered nodes, and writes everything into shared working maps that
 * reject duplicate IDs. The constructor then freezes those maps into unmodifiable copies, and the
 * RoadCatalog methods only read them, so INSTANCE does not change after construction.
 */
package com.calrivex.ascendersroad.core.road.catalog;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;
import com.calrivex.ascendersroad.core.road.RoadDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Authored road metadata for all 30 core roads: five roads per discipline, ten nodes per road.
 */
public final class CoreRoadCatalog implements RoadCatalog {
    /**
     * Created during class initialization, so an IllegalStateException thrown by define surfaces
     * as an ExceptionInInitializerError on first use of the class.
     */
    public static final CoreRoadCatalog INSTANCE = new CoreRoadCatalog();

    /**
     * Keyed by road ID in definition order, so roads() and roadIds() iterate discipline by
     * discipline in the order of the define calls.
     */
    private final Map<ResourceLocation, RoadDefinition> roadsById;
    private final Map<ResourceLocation, NodeDefinition> nodesById;
    private final Map<DisciplineType, List<RoadDefinition>> roadsByDiscipline;

    private CoreRoadCatalog() {
        LinkedHashMap<ResourceLocation, RoadDefinition> roads = new LinkedHashMap<>();
        LinkedHashMap<ResourceLocation, NodeDefinition> nodes = new LinkedHashMap<>();
        EnumMap<DisciplineType, List<RoadDefinition>> byDiscipline =
                new EnumMap<>(DisciplineType.class);

        // Every discipline has a scholar road; the discipline prefix in each derived ID keeps
        // these six from colliding.
        define(roads, nodes, byDiscipline, DisciplineType.MINING,
                "scholar", "speed", "fortune", "mastery", "vein");
        define(roads, nodes, byDiscipline, DisciplineType.LUMBERJACK,
                "scholar", "speed", "volume", "nature", "power");
        define(roads, nodes, byDiscipline, DisciplineType.FARMING,
                "scholar", "harvest", "growth", "replant", "alchemy");
        define(roads, nodes, byDiscipline, DisciplineType.FISHING,
                "scholar", "speed", "treasure", "nature", "combat");
        define(roads, nodes, byDiscipline, DisciplineType.ENCHANTING,
                "scholar", "favor", "imbuement", "frugality", "artificer");
        define(roads, nodes, byDiscipline, DisciplineType.COMBAT,
                "scholar", "berserker", "marksman", "occultist", "guardian");

        // The working maps are copied before wrapping, so the fields share no mutable backing map
        // with the builder; the LinkedHashMap and EnumMap copies keep their iteration order.
        roadsById = Collections.unmodifiableMap(new LinkedHashMap<>(roads));
        nodesById = Collections.unmodifiableMap(new LinkedHashMap<>(nodes));
        roadsByDiscipline = Collections.unmodifiableMap(new EnumMap<>(byDiscipline));
    }

    private static void define(
            Map<ResourceLocation, RoadDefinition> roads,
            Map<ResourceLocation, NodeDefinition> nodes,
            Map<DisciplineType, List<RoadDefinition>> byDiscipline,
            DisciplineType discipline,
            String... slugs
    ) {
        if (slugs.length != 5) {
            throw new IllegalStateException(discipline + " must define exactly five roads");
        }

        List<RoadDefinition> definitions = new ArrayList<>();
        for (String slug : slugs) {
            // Example: with serialized name d and slug speed, the road path is d/speed, node paths
            // are d/speed/node_1 upward, and the name key is road.ascenders_road.d.speed.
            ResourceLocation roadId = AscendersRoad.id(
                    discipline.getSerializedName() + "/" + slug
            );
            String nameKey = "road.ascenders_road."
                    + discipline.getSerializedName() + "." + slug;

            List<NodeDefinition> roadNodes = new ArrayList<>();
            for (int index = 1; index <= RoadDefinition.NODES_PER_ROAD; index++) {
                // The node reuses the road's namespace, so a node ID always shares its road's
                // namespace whatever AscendersRoad.id produces.
                ResourceLocation nodeId = ResourceLocation.fromNamespaceAndPath(
                        roadId.getNamespace(),
                        roadId.getPath() + "/node_" + index
                );
                NodeDefinition node = new NodeDefinition(
                        nodeId,
                        roadId,
                        index,
                        nameKey + ".node." + index,
                        nameKey + ".node." + index + ".description"
                );
                // put returns the prior mapping, so a non-null result means two nodes derived the
                // same ID and construction aborts.
                if (nodes.put(nodeId, node) != null) {
                    throw new IllegalStateException("Duplicate node ID: " + nodeId);
                }
                roadNodes.add(node);
            }

            RoadDefinition road = new RoadDefinition(
                    roadId,
                    discipline,
                    nameKey,
                    nameKey + ".description",
                    roadNodes
            );
            if (roads.put(roadId, road) != null) {
                throw new IllegalStateException("Duplicate road ID: " + roadId);
            }
            definitions.add(road);
        }
        // List.copyOf makes the per-discipline list immutable, in slug order.
        byDiscipline.put(discipline, List.copyOf(definitions));
    }

    @Override
    public Optional<RoadDefinition> road(ResourceLocation roadId) {
        return Optional.ofNullable(roadsById.get(roadId));
    }

    @Override
    public Optional<NodeDefinition> node(ResourceLocation nodeId) {
        return Optional.ofNullable(nodesById.get(nodeId));
    }

    @Override
    public List<RoadDefinition> roadsFor(DisciplineType discipline) {
        // A discipline that has no define call yields an empty list rather than null.
        return roadsByDiscipline.getOrDefault(discipline, List.of());
    }

    @Override
    public Collection<RoadDefinition> roads() {
        // A read-only view of the frozen map: callers cannot add or remove roads through it.
        return roadsById.values();
    }

    @Override
    public Collection<ResourceLocation> roadIds() {
        return roadsById.keySet();
    }
}
