/*
 * Event for an overall XP award. It records the player, the source id, the requested XP amount and
 * the number of levels gained.
 */
package com.calrivex.ascendersroad.api.event;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class OverallXpAwardedEvent extends Event {
    private final ServerPlayer player;
    private final ResourceLocation sourceId;
    private final long requestedXp;
    private final int levelsGained;

    /**
     * Only the player and the source id are null-checked. requestedXp and levelsGained are stored
     * as given, so zero or negative values pass through.
     */
    public OverallXpAwardedEvent(ServerPlayer player, ResourceLocation sourceId, long requestedXp, int levelsGained) {
        this.player = Objects.requireNonNull(player, "player");
        this.sourceId = Objects.requireNonNull(sourceId, "sourceId");
        this.requestedXp = requestedXp;
        this.levelsGained = levelsGained;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public ResourceLocation sourceId() {
        return this.sourceId;
    }

    public long requestedXp() {
        return this.requestedXp;
    }

    public int levelsGained() {
        return this.levelsGained;
    }
}
