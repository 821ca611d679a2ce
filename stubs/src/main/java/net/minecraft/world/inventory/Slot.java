// Stand-in for Minecraft's Slot (holds its own stack; an input slot tells its menu when it changes), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final AbstractContainerMenu menu;
    private final boolean input;
    private ItemStack item = ItemStack.EMPTY;
    public int index;

    public Slot(AbstractContainerMenu menu, boolean input) {
        this.menu = menu;
        this.input = input;
    }

    public boolean isInput() { return input; }

    public ItemStack getItem() { return item; }

    public boolean hasItem() { return !item.isEmpty(); }

    public void set(ItemStack stack) {
        item = stack;
        setChanged();
    }

    public void setChanged() { if (input) menu.slotsChanged(); }

    public ItemStack remove(int amount) {
        ItemStack taken = item.split(amount);
        setChanged();
        return taken;
    }

    public boolean mayPickup(Player player) { return true; }

    public void onTake(Player player, ItemStack stack) { setChanged(); }
}
