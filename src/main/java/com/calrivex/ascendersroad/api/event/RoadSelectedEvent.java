/*
 * Event for choosing a road within a discipline. It carries the player and both ids, and it
 * extends plain Event with no cancellation interface.
 */
package com.calrivex.ascendersroad.api.event;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class RoadSelectedEvent extends Event {

    private final ServerPlayer player;
    private final ResourceLocation disciplineId;
    private final ResourceLocation roadId;

    /**
     * All three arguments throw NullPointerException when null; no check ties the road to the
     * discipline.
     */
    public RoadSelectedEvent(ServerPlayer player, ResourceLocation disciplineId, ResourceLocation roadId) {
        this.player = Objects.requireNonNull(player, "player");
        this.disciplineId = Objects.requireNonNull(disciplineId, "disciplineId");
        this.roadId = Objects.requireNonNull(roadId, "roadId");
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
}
