/*
 * Declares the callbacks that core progression code calls when a player's progression changes. The
 * methods take core types such as DisciplineType and NodeDefinition, and leave turning them into
 * public ids and events to the implementation, such as the NeoForge event bus publisher.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface ProgressionEventPublisher {
    void overallXpAwarded(ServerPlayer player, ResourceLocation sourceId, long requestedXp, int levelsGained);

    void ascensionCompleted(ServerPlayer player, int previousAscension, int currentAscension);

    void roadSelected(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId);

    void nodePurchased(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId, NodeDefinition node);

    void roadMastered(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId, NodeDefinition capstone);
}
