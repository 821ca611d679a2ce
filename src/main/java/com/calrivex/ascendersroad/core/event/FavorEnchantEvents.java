package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.FavorEffects;
import com.calrivex.ascendersroad.core.road.effect.enchanting.FavoredHandRoller;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Favored Hand effect: when a player enchants at the table, roll several alternatives for the same
 * cost and replace the applied enchantments with the best roll if it differs from the applied one.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FavorEnchantEvents {

    /** The table's three displayed costs and the enchantment seed, snapshotted at tick time. */
    private record Offers(int[] costs, int seed) {}

    /**
     * Latest snapshot of the slot costs and enchantment seed per player, taken while an enchanting
     * menu with offers is open, kept fresh by {@link #snapshotOffers}.
     */
    private static final Map<UUID, Offers> LIVE_OFFERS = new ConcurrentHashMap<>();

    private FavorEnchantEvents() {}

    /**
     * Refresh the per-player costs/seed snapshot whenever the player's open container is an {@link
     * EnchantmentMenu} showing at least one offer.
     */
    @SubscribeEvent
    public static void snapshotOffers(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.containerMenu instanceof EnchantmentMenu menu)) return;
        int[] costs = menu.costs;
        // The snapshot is only taken while offers are shown, so the last real offers survive ticks
        // where the table slot is empty.
        if (costs[0] > 0 || costs[1] > 0 || costs[2] > 0) {
            // The cost array is copied so later changes in the menu do not alter the stored
            // snapshot.
            LIVE_OFFERS.put(player.getUUID(), new Offers(costs.clone(), menu.enchantmentSeed.get()));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // This drops the snapshot so entries do not pile up for departed players.
        LIVE_OFFERS.remove(event.getEntity().getUUID());
    }

    /**
     * LOWEST priority means this sees the enchantment list as left by higher-priority listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEnchant(PlayerEnchantItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerProgress progress = ARAttachments.get(player);
        if (!progress.settings().favoredHandEnabled()) return;
        int rollCount = FavorEffects.favoredHandRollCount(progress);
        // With one roll or fewer there is nothing to compare.
        if (rollCount <= 1) return;

        // The chance roller gates whether the Favored Hand fires on this enchant.
        if (!FavorEffects.rollsFavoredHand(progress, new ChanceRoller(player.getRandom()::nextDouble))) return;

        List<EnchantmentInstance> applied = event.getEnchantments();
        Offers offers = LIVE_OFFERS.get(player.getUUID());
        // Without a snapshot, because the player never ticked with offers shown, the applied cost
        // cannot be recovered.
        if (applied.isEmpty() || offers == null) return;

        RegistryAccess registries = player.level().registryAccess();
        ItemStack result = event.getEnchantedItem();
        ItemStack base = FavoredHandRoller.baseFor(result);
        // The cost is recovered from the snapshot and the applied enchantments. A zero or negative
        // value means it could not be matched, so nothing changes.
        int cost = FavoredHandRoller.appliedCost(offers.costs(), offers.seed(), registries, base, applied);
        if (cost <= 0) return;

        List<EnchantmentInstance> best =
                FavoredHandRoller.bestRoll(registries, base, cost, applied, rollCount, player.getRandom());
        // This is a reference comparison, so the applied roll is kept only when the very same list
        // object comes back.
        if (best == applied) return; // the applied roll stays

        FavoredHandRoller.replace(result, best);
        // The action bar names the applied and the replacement rolls.
        player.displayClientMessage(
                Component.translatable(
                        "message.ascenders_road.favor.favored_hand", describe(applied), describe(best)),
                true);
    }

    /** {@code A, B} for a roll, e.g. "Sharpness V, Luck III"; empty for an empty roll. */
    private static Component describe(List<EnchantmentInstance> roll) {
        MutableComponent out = Component.empty();
        boolean first = true;
        for (EnchantmentInstance instance : roll) {
            // A separator goes before every entry except the first.
            if (!first) out.append(Component.literal(", "));
            out.append(Enchantment.getFullname(instance.enchantment, instance.level));
            first = false;
        }
        return out;
    }
}
