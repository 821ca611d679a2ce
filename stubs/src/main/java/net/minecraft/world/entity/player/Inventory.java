// Stand-in for Minecraft's Inventory, written for this project.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), then 4 armor slots (36-39, feet first) and the offhand (40). */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = slots(INVENTORY_SIZE);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int size) {
        ItemStack[] array = new ItemStack[size];
        Arrays.fill(array, ItemStack.EMPTY);
        return Arrays.asList(array);
    }

    public static int getSelectionSize() { return 9; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    private List<ItemStack> compartment(int slot) {
        if (slot < items.size()) return items;
        if (slot < items.size() + armor.size()) return armor;
        return offhand;
    }

    private int index(int slot) {
        if (slot < items.size()) return slot;
        if (slot < items.size() + armor.size()) return slot - items.size();
        return slot - items.size() - armor.size();
    }

    public ItemStack getItem(int slot) {
        return slot < 0 || slot >= getContainerSize() ? ItemStack.EMPTY : compartment(slot).get(index(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        // A slot outside 0-40 throws here, while Minecraft's setItem ignores it.
        compartment(slot).set(index(slot), stack);
        setChanged();
    }

    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack into, ItemStack stack) {
        return !into.isEmpty() && ItemStack.isSameItemSameComponents(into, stack) && into.isStackable() && into.getCount() < into.getMaxStackSize();
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        if (hasRemainingSpaceForItem(offhand.get(0), stack)) return 40;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        // An empty stack matches the first empty slot here; Minecraft skips empty slots and
        // returns -1.
        for (int i = 0; i < items.size(); i++) if (ItemStack.isSameItemSameComponents(items.get(i), stack)) return i;
        return -1;
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) count += getItem(i).getCount();
        return count;
    }

    /** Moves as much of the stack as fits into the inventory (the stack shrinks); true if anything moved. */
    public boolean add(ItemStack stack) {
        // Minecraft also clears a stack that does not fit for a player with infinite materials and
        // returns true; here it stays, and false comes back if nothing moved.
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        if (stack.isDamaged()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            setItem(free, stack.copyWithCount(1));
            stack.shrink(1);
            return true;
        }
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) slot = getFreeSlot();
            if (slot < 0) break;
            ItemStack into = getItem(slot);
            if (into.isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                setItem(slot, stack.copyWithCount(moved));
                stack.shrink(moved);
            } else {
                int moved = Math.min(stack.getCount(), into.getMaxStackSize() - into.getCount());
                into.grow(moved);
                stack.shrink(moved);
            }
            setChanged();
        }
        return stack.getCount() < before;
    }

    /** Adds the stack; what does not fit is dropped at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack.copy(), false);
        stack.setCount(0);
    }

    public void setChanged() { timesChanged++; }

    public int getTimesChanged() { return timesChanged; }

    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) compartment(i).set(index(i), ItemStack.EMPTY);
    }

    /** Copies every slot from another inventory (respawn with kept inventory). */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
}
