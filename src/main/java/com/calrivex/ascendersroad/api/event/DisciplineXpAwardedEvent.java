/*
 * Event carrying the player, the XpGrantResult of a discipline XP grant, and a Vec3 position. All
 * three are required non-null and are fixed at construction.
 */
package com.calrivex.ascendersroad.api.event;

import com.calrivex.ascendersroad.api.xp.XpGrantResult;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

public final class DisciplineXpAwardedEvent extends Event {

    private final ServerPlayer player;
    private final XpGrantResult result;
    private final Vec3 position;

    public DisciplineXpAwardedEvent(ServerPlayer player, XpGrantResult result, Vec3 position) {
        this.player = Objects.requireNonNull(player, "player");
        this.result = Objects.requireNonNull(result, "result");
        this.position = Objects.requireNonNull(position, "position");
    }

    public ServerPlayer player() {
        return this.player;
    }

    public XpGrantResult result() {
        return this.result;
    }

    public Vec3 position() {
        return this.position;
    }
}
