// Stand-in for NeoForge's ClientPlayerNetworkEvent, written for this project.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

/** The client's connection to a world: posted when the client leaves it. */
public abstract class ClientPlayerNetworkEvent extends Event {
    private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(LocalPlayer player) {
        this.player = player;
    }

    /** The player leaving; null if the connection closed before a player existed. */
    public LocalPlayer getPlayer() {
        return player;
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(LocalPlayer player) {
            super(player);
        }
    }
}
