// Stand-in for NeoForge's GrindstoneEvent, written for this project.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class GrindstoneEvent extends Event {
    private int xp;

    protected GrindstoneEvent(int xp) {
        this.xp = xp;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    /** Fired when the grindstone output is taken; the firing code drops getXp() experience. */
    public static class OnTakeItem extends GrindstoneEvent {
        private final Player player;

        public OnTakeItem(Player player, int xp) {
            super(xp);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
