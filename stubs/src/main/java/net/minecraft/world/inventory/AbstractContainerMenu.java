// Stand-in for Minecraft's AbstractContainerMenu, written for this project.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    /** Called when an input slot changes; menus recompute their result here. */
    public void slotsChanged() {}

    public boolean clickMenuButton(Player player, int id) { return false; }

    /** Sends the whole menu to the client; the stand-in has no client connection to send to. */
    public void broadcastFullState() {}

    /** Closing the menu hands what is left in its input slots back to the player. */
    public void removed(Player player) {
        for (Slot slot : slots) {
            if (slot.isInput() && slot.hasItem()) {
                player.getInventory().placeItemBackInInventory(slot.getItem());
                slot.set(net.minecraft.world.item.ItemStack.EMPTY);
            }
        }
    }
}
