// Stand-in for NeoForge's ItemFishedEvent, written for this project.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when a catch is reeled in; the firing code spawns getDrops(), which handlers may change. */
public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final FishingHook hook;
    private final List<ItemStack> drops;

    public ItemFishedEvent(Player player, FishingHook hook, List<ItemStack> drops) {
        super(player);
        this.hook = hook;
        this.drops = drops;
    }

    public FishingHook getHookEntity() {
        return hook;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
