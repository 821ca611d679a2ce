/*
 * Lookups over discipline, road and node definitions by ResourceLocation, plus per-player checks
 * of road rank, owned nodes and the next node in a discipline. Definition lookups take no player;
 * only rank, hasNode and nextNode read a player's state.
 */
package com.calrivex.ascendersroad.api.query;

import com.calrivex.ascendersroad.api.view.DisciplineDefinitionView;
import com.calrivex.ascendersroad.api.view.NodeDefinitionView;
import com.calrivex.ascendersroad.api.view.RoadDefinitionView;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface RoadQueries {
    List<DisciplineDefinitionView> disciplines();

    Optional<DisciplineDefinitionView> discipline(ResourceLocation disciplineId);

    Optional<RoadDefinitionView> road(ResourceLocation roadId);

    Optional<NodeDefinitionView> node(ResourceLocation nodeId);

    List<RoadDefinitionView> roadsFor(ResourceLocation disciplineId);

    int rank(ServerPlayer player, ResourceLocation roadId);

    boolean hasNode(ServerPlayer player, ResourceLocation nodeId);

    Optional<NodeDefinitionView> nextNode(ServerPlayer player, ResourceLocation disciplineId);

    /**
     * Yields a chat Component for a node id, or empty when none is produced.
     */
    Optional<Component> describeNode(ResourceLocation nodeId);
}
