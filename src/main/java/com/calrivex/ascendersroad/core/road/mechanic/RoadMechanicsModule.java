/*
 * Contract for one road's mechanics: its id, its checked node definition, full and short text per
 * node, and a summary of a player's progress. describeRoad has a default that translates the
 * road's description key from RoadTextKeys.
 */
package com.calrivex.ascendersroad.core.road.mechanic;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface RoadMechanicsModule {
    ResourceLocation roadId();

    RoadMechanicsDefinition definition();

    default Component describeRoad() {
        return Component.translatable(RoadTextKeys.roadDescription(roadId()));
    }

    Component describeNode(int nodeIndex);

    Component describeShortNode(int nodeIndex);

    List<Component> summarize(PlayerProgress progress);
}
