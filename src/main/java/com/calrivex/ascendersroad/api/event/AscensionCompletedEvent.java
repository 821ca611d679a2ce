/*
 * Event that records a player's ascension change as a previous and a current value. It extends
 * plain Event without a cancellation interface, and every field is final.
 */
package com.calrivex.ascendersroad.api.event;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class AscensionCompletedEvent extends Event {

    private final ServerPlayer player;
    private final int previousAscension;
    private final int currentAscension;

    /**
     * Only the player is null-checked. The two ints are stored as given, with no check of their
     * range or of how they relate to each other.
     */
    public AscensionCompletedEvent(ServerPlayer player, int previousAscension, int currentAscension) {
        this.player = Objects.requireNonNull(player, "player");
        this.previousAscension = previousAscension;
        this.currentAscension = currentAscension;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public int previousAscension() {
        return this.previousAscension;
    }

    public int currentAscension() {
        return this.currentAscension;
    }
}
