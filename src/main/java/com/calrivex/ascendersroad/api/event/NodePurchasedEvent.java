/*
 * Event for a node purchase. It carries the player, the discipline, road and node ids, and the
 * node's index.
 */
package com.calrivex.ascendersroad.api.event;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class NodePurchasedEvent extends Event {

    private final ServerPlayer player;
    private final ResourceLocation disciplineId;
    private final ResourceLocation roadId;
    private final ResourceLocation nodeId;
    private final int nodeIndex;

    /**
     * All four reference arguments are null-checked and throw NullPointerException with the
     * parameter name. nodeIndex is stored as given, with no bounds check against any road.
     */
    public NodePurchasedEvent(
            ServerPlayer player,
            ResourceLocation disciplineId,
            ResourceLocation roadId,
            ResourceLocation nodeId,
            int nodeIndex
    ) {
        this.player = Objects.requireNonNull(player, "player");
        this.disciplineId = Objects.requireNonNull(disciplineId, "disciplineId");
        this.roadId = Objects.requireNonNull(roadId, "roadId");
        this.nodeId = Objects.requireNonNull(nodeId, "nodeId");
        this.nodeIndex = nodeIndex;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public ResourceLocation disciplineId() {
        return this.disciplineId;
    }

    public ResourceLocation roadId() {
        return this.roadId;
    }

    public ResourceLocation nodeId() {
        return this.nodeId;
    }

    public int nodeIndex() {
        return this.nodeIndex;
    }
}
