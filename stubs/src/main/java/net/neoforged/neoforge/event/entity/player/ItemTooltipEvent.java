// Stand-in for NeoForge's ItemTooltipEvent, written for this project.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Fired after an item's tooltip lines are built; the player may be null. */
public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack stack;
    private final List<Component> toolTip;
    private final Item.TooltipContext context;

    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip, Item.TooltipContext context) {
        super(player);
        this.stack = stack;
        this.toolTip = toolTip;
        this.context = context;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }

    public Item.TooltipContext getContext() {
        return context;
    }
}
