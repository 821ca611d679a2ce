package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.enchanting.ArtificerEffects;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer.ArtificerRoad;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Reinforced bonus repair, Practiced prior-work reduction and the anvil break-chance rolls. */
@EventBusSubscriber(modid = "ascenders_road")
public final class ArtificerEvents {

    /**
     * Anvil slot 0 is the left input and slot 2 is the result.
     */
    private static final int LEFT_SLOT = 0;
    private static final int RESULT_SLOT = 2;

    private ArtificerEvents() {}

    /** Last edit written to each player's anvil result. */
    private static final Map<UUID, ResultEdit> EDITS = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ArtificerRoad.Bonuses bonuses = ArtificerRoad.MODULE.resolve(ARAttachments.get(player));
        // The vanilla break chance is passed in and the adjusted chance replaces it.
        event.setBreakChance(ArtificerEffects.anvilBreakChance(bonuses, event.getBreakChance()));
    }

    /**
     * Reinforced and Practiced edit the anvil result stack each tick it changes: its damage value
     * and its {@code REPAIR_COST} component. The {@link #EDITS} marker skips a result that already
     * carries this pass's edit, so the bonuses are not applied twice.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.containerMenu instanceof AnvilMenu menu)) {
            // Leaving the anvil clears the marker, so the next result is edited afresh.
            EDITS.remove(player.getUUID());
            return;
        }

        ItemStack output = menu.getSlot(RESULT_SLOT).getItem();
        if (output.isEmpty()) {
            EDITS.remove(player.getUUID());
            return;
        }
        ArtificerRoad.Bonuses bonuses = ArtificerRoad.MODULE.resolve(ARAttachments.get(player));
        ItemStack left = menu.getSlot(LEFT_SLOT).getItem();
        int leftDamage = left.getDamageValue();

        ResultEdit prior = EDITS.get(player.getUUID());
        int currentRepairCost = output.getOrDefault(DataComponents.REPAIR_COST, 0);
        // The result counts as already edited only if the left input damage is unchanged and the
        // output still holds the exact damage and repair cost written last time. If the anvil
        // recomputes the result, these values differ and the bonuses are applied again.
        boolean alreadyEdited =
                prior != null
                        && prior.leftDamage() == leftDamage
                        && prior.appliedDamage() == output.getDamageValue()
                        && prior.appliedRepairCost() == currentRepairCost;
        if (alreadyEdited) {
            return;
        }

        int newDamage = boostRepair(bonuses, output, left, leftDamage);
        int newRepairCost = reducePriorWork(bonuses, output, currentRepairCost);
        // Stores the values just written, so later ticks recognise the edited stack.
        EDITS.put(player.getUUID(), new ResultEdit(leftDamage, newDamage, newRepairCost));
    }

    /** Reinforced: increase the durability the anvil restored relative to the left input. */
    private static int boostRepair(ArtificerRoad.Bonuses bonuses, ItemStack output, ItemStack left, int leftDamage) {
        if (bonuses.reinforced() == null || !output.isDamageableItem()) {
            return output.getDamageValue();
        }
        // Example: left damage 100 and result damage 40 give 60 repaired. If Reinforced boosts
        // that to 75, the new damage is 25, clamped at 0.
        int repaired = leftDamage - output.getDamageValue();
        // Renames and other results that restore no durability are left alone.
        if (repaired <= 0) {
            return output.getDamageValue();
        }
        int boosted = ArtificerEffects.reinforcedRepair(bonuses, repaired);
        int newDamage = Math.max(0, leftDamage - boosted);
        if (newDamage != output.getDamageValue()) {
            output.setDamageValue(newDamage);
        }
        return newDamage;
    }

    /** Practiced: shrink the result's prior-work penalty. */
    private static int reducePriorWork(ArtificerRoad.Bonuses bonuses, ItemStack output, int currentRepairCost) {
        // A result with no prior-work penalty has nothing to reduce.
        if (bonuses.practiced() == null || currentRepairCost <= 0) {
            return currentRepairCost;
        }
        int reduced = ArtificerEffects.reducedPriorWork(bonuses, currentRepairCost);
        if (reduced != currentRepairCost) {
            output.set(DataComponents.REPAIR_COST, reduced);
        }
        return reduced;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the marker so the map holds no entries for players who have left.
        EDITS.remove(event.getEntity().getUUID());
    }

    /** What this pass wrote into the result, plus what it read, so a rerun can recognise its own work. */
    private record ResultEdit(int leftDamage, int appliedDamage, int appliedRepairCost) {}
}
