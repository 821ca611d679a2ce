/*
 * Publishes progression changes as public API events on the NeoForge event bus, one event per
 * method. Core types are reduced to ids before posting: a discipline becomes its id and a node
 * becomes its id. A purchase event also carries the node's index. Listeners therefore see only
 * ResourceLocations and numbers. Posting runs the listeners on the caller's thread before the
 * method returns. The only instance is INSTANCE, because the constructor is private.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.api.event.AscensionCompletedEvent;
import com.calrivex.ascendersroad.api.event.NodePurchasedEvent;
import com.calrivex.ascendersroad.api.event.OverallXpAwardedEvent;
import com.calrivex.ascendersroad.api.event.RoadMasteredEvent;
import com.calrivex.ascendersroad.api.event.RoadSelectedEvent;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

public final class NeoForgeProgressionEventPublisher implements ProgressionEventPublisher {
    public static final NeoForgeProgressionEventPublisher INSTANCE = new NeoForgeProgressionEventPublisher();

    private NeoForgeProgressionEventPublisher() {
    }

    @Override
    public void overallXpAwarded(ServerPlayer player, ResourceLocation sourceId, long requestedXp, int levelsGained) {
        NeoForge.EVENT_BUS.post(new OverallXpAwardedEvent(player, sourceId, requestedXp, levelsGained));
    }

    @Override
    public void ascensionCompleted(ServerPlayer player, int previousAscension, int currentAscension) {
        NeoForge.EVENT_BUS.post(new AscensionCompletedEvent(player, previousAscension, currentAscension));
    }

    @Override
    public void roadSelected(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId) {
        NeoForge.EVENT_BUS.post(new RoadSelectedEvent(player, discipline.id(), roadId));
    }

    @Override
    public void nodePurchased(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId, NodeDefinition node) {
        // The index lets listeners tell how far along the road the purchase is without looking the
        // node up.
        NeoForge.EVENT_BUS.post(new NodePurchasedEvent(player, discipline.id(), roadId, node.id(), node.index()));
    }

    @Override
    public void roadMastered(ServerPlayer player, DisciplineType discipline, ResourceLocation roadId, NodeDefinition capstone) {
        // Only the capstone's id is sent; its index is the last one on the road.
        NeoForge.EVENT_BUS.post(new RoadMasteredEvent(player, discipline.id(), roadId, capstone.id()));
    }
}
