/*
 * Answers definition lookups for disciplines, roads and nodes, and per-player rank and node
 * checks. The constructor turns the catalog into unmodifiable, insertion-ordered view maps once,
 * and every definition lookup reads only those maps. Player-dependent queries ask the given
 * ProgressionQueries for the discipline's road progress and derive a rank from it. Any unknown id
 * or offline player falls back to 0, false or an empty Optional.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.api.query.ProgressionQueries;
import com.calrivex.ascendersroad.api.query.RoadQueries;
import com.calrivex.ascendersroad.api.view.DisciplineDefinitionView;
import com.calrivex.ascendersroad.api.view.DisciplineProgressView;
import com.calrivex.ascendersroad.api.view.NodeDefinitionView;
import com.calrivex.ascendersroad.api.view.RoadDefinitionView;
import com.calrivex.ascendersroad.api.view.RoadProgressView;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;
import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.catalog.RoadCatalog;
import com.calrivex.ascendersroad.core.road.presentation.RoadPresentationService;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class CoreRoadQueries implements RoadQueries {
    private final RoadCatalog catalog;
    private final ProgressionQueries progression;
    /**
     * Keyed by id. Roads and nodes keep catalog order, and disciplines keep DisciplineType order.
     */
    private final Map<ResourceLocation, DisciplineDefinitionView> disciplines;
    private final Map<ResourceLocation, RoadDefinitionView> roads;
    private final Map<ResourceLocation, NodeDefinitionView> nodes;

    public CoreRoadQueries(RoadCatalog catalog, ProgressionQueries progression) {
        this.catalog = catalog;
        this.progression = progression;
        // Roads and nodes both come from catalog.roads(), so a node is only found if its road is
        // listed there. Disciplines come from DisciplineType.values(), so every type gets an entry
        // even when it has no roads.
        this.roads = mapRoads(catalog.roads());
        this.nodes = mapNodes(catalog.roads());
        this.disciplines = mapDisciplines(catalog);
    }

    @Override
    public List<DisciplineDefinitionView> disciplines() {
        // List.copyOf returns an immutable list, so callers cannot change the stored views through
        // it.
        return List.copyOf(disciplines.values());
    }

    @Override
    public Optional<DisciplineDefinitionView> discipline(ResourceLocation disciplineId) {
        return Optional.ofNullable(disciplines.get(disciplineId));
    }

    @Override
    public Optional<RoadDefinitionView> road(ResourceLocation roadId) {
        return Optional.ofNullable(roads.get(roadId));
    }

    @Override
    public Optional<NodeDefinitionView> node(ResourceLocation nodeId) {
        return Optional.ofNullable(nodes.get(nodeId));
    }

    @Override
    public List<RoadDefinitionView> roadsFor(ResourceLocation disciplineId) {
        DisciplineDefinitionView discipline = disciplines.get(disciplineId);
        if (discipline == null) {
            return List.of();
        }
        return discipline.roads().stream().map(roads::get).toList();
    }

    @Override
    public int rank(ServerPlayer player, ResourceLocation roadId) {
        RoadDefinitionView road = roads.get(roadId);
        if (road == null) {
            return 0;
        }
        // The discipline that owns the road is looked up first, because road progress is held per
        // discipline. An offline player or a missing discipline view yields 0.
        return progression.discipline(player, road.disciplineId())
                .map(DisciplineProgressView::roadProgress)
                .map(progress -> rank(progress, roadId))
                .orElse(0);
    }

    @Override
    public boolean hasNode(ServerPlayer player, ResourceLocation nodeId) {
        NodeDefinitionView node = nodes.get(nodeId);
        // Node indexes start at 1, so a rank of 3 owns nodes 1 to 3 but not node 4. A mastered
        // road ranks NODES_PER_ROAD, so all of its nodes count as owned.
        return node != null && rank(player, node.roadId()) >= node.index();
    }

    @Override
    public Optional<NodeDefinitionView> nextNode(ServerPlayer player, ResourceLocation disciplineId) {
        // The result is empty if the player is offline, no road is selected, the road is complete,
        // or the next node id is not in the nodes map.
        return progression.discipline(player, disciplineId)
                .map(DisciplineProgressView::roadProgress)
                .flatMap(RoadProgressView::nextNode)
                .flatMap(this::node);
    }

    @Override
    public Optional<Component> describeNode(ResourceLocation nodeId) {
        // No player is needed here; the description depends only on the node's road id and index.
        return node(nodeId).map(node -> RoadPresentationService.describeNode(node.roadId(), node.index()));
    }

    private static int rank(RoadProgressView progress, ResourceLocation roadId) {
        // A mastered road counts as fully purchased.
        if (progress.masteredRoads().contains(roadId)) {
            return RoadDefinition.NODES_PER_ROAD;
        }
        // Only the currently selected road can carry partial progress. Any other road that is not
        // mastered ranks 0.
        return progress.selectedRoad()
                .filter(roadId::equals)
                .map(ignored -> progress.purchasedNodes())
                .orElse(0);
    }

    private static Map<ResourceLocation, RoadDefinitionView> mapRoads(Collection<RoadDefinition> definitions) {
        Map<ResourceLocation, RoadDefinitionView> mapped = new LinkedHashMap<>();
        for (RoadDefinition road : definitions) {
            mapped.put(road.id(), new RoadDefinitionView(
                    road.id(),
                    road.discipline().id(),
                    road.nameKey(),
                    road.descriptionKey(),
                    road.nodes().stream().map(CoreRoadQueries::mapNode).toList()
            ));
        }
        // With a duplicate road id, the later view replaces the earlier one but keeps the first
        // one's position in iteration order.
        return Collections.unmodifiableMap(new LinkedHashMap<>(mapped));
    }

    private static Map<ResourceLocation, NodeDefinitionView> mapNodes(Collection<RoadDefinition> definitions) {
        Map<ResourceLocation, NodeDefinitionView> mapped = new LinkedHashMap<>();
        for (RoadDefinition road : definitions) {
            for (NodeDefinition node : road.nodes()) {
                mapped.put(node.id(), mapNode(node));
            }
        }
        return Collections.unmodifiableMap(new LinkedHashMap<>(mapped));
    }

    private static Map<ResourceLocation, DisciplineDefinitionView> mapDisciplines(RoadCatalog catalog) {
        Map<ResourceLocation, DisciplineDefinitionView> mapped = new LinkedHashMap<>();
        for (DisciplineType type : DisciplineType.values()) {
            mapped.put(type.id(), new DisciplineDefinitionView(
                    type.id(),
                    type.translationKey(),
                    type.abbreviationKey(),
                    type.accentColor(),
                    catalog.roadsFor(type).stream().map(RoadDefinition::id).toList()
            ));
        }
        return Collections.unmodifiableMap(new LinkedHashMap<>(mapped));
    }

    private static NodeDefinitionView mapNode(NodeDefinition node) {
        return new NodeDefinitionView(
                node.id(),
                node.roadId(),
                node.index(),
                node.nameKey(),
                node.descriptionKey(),
                node.index() == RoadDefinition.NODES_PER_ROAD
        );
    }
}
