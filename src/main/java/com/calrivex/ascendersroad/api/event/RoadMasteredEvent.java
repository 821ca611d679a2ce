/*
 * Event for mastering a road. It names the player, the discipline, the road and the capstone node
 * id.
 */
package com.calrivex.ascendersroad.api.event;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class RoadMasteredEvent extends Event {

    private final ServerPlayer player;
    private final ResourceLocation disciplineId;
    private final ResourceLocation roadId;
    private final ResourceLocation capstoneNodeId;

    /**
     * Every argument is required non-null, so a listener can use any getter without a null check.
     * The constructor does not check that the capstone node belongs to the given road or that the
     * road belongs to the discipline; it only stores the ids.
     */
    public RoadMasteredEvent(
            ServerPlayer player,
            ResourceLocation disciplineId,
            ResourceLocation roadId,
            ResourceLocation capstoneNodeId
    ) {
        this.player = Objects.requireNonNull(player, "player");
        this.disciplineId = Objects.requireNonNull(disciplineId, "disciplineId");
        this.roadId = Objects.requireNonNull(roadId, "roadId");
        this.capstoneNodeId = Objects.requireNonNull(capstoneNodeId, "capstoneNodeId");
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

    public ResourceLocation capstoneNodeId() {
        return this.capstoneNodeId;
    }
}
