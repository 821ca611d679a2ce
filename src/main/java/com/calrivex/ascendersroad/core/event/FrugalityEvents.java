/*
 * Routes each server player's tick by the open menu: with an enchanting menu it snapshots the XP
 * total, slot costs and seed; with an anvil it lowers the shown cost once per value; with any
 * other menu it drops both. The enchant event, at lowest priority, compares that snapshot against
 * the player's current XP and slot data to refund points and possibly lapis. Grindstone takes have
 * their XP boosted directly, and logout removes the player's entries from both maps.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.enchanting.FavoredHandRoller;
import com.calrivex.ascendersroad.core.road.effect.enchanting.FrugalityEffects;
import com.calrivex.ascendersroad.core.road.effect.enchanting.PlayerXp;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality.FrugalityRoad;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.GrindstoneEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Frugality: enchanting XP and lapis refunds, cheaper anvil costs and boosted grindstone XP.
 * The enchanting refunds read a per-tick snapshot of the open enchanting session; the difference
 * between the snapshot's XP-point total and the player's total after enchanting is what the
 * enchant spent.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FrugalityEvents {
    private FrugalityEvents() {}

    /** The XP total, slot costs and enchantment seed of the open enchanting session. */
    private record EnchantState(int xpPoints, int[] costs, int seed) {}

    /**
     * Keyed by player UUID and rewritten every tick while the enchanting menu is open, so the XP
     * total always reflects the tick before the enchant event.
     */
    private static final Map<UUID, EnchantState> ENCHANT_STATE = new ConcurrentHashMap<>();
    /** The anvil cost last applied per player, so an already reduced cost isn't reduced again. */
    private static final Map<UUID, Integer> ANVIL_APPLIED = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // A player holds at most one kind of entry at a time: each branch drops the other map's
        // entry, and any other menu drops both.
        if (player.containerMenu instanceof EnchantmentMenu menu) {
            snapshotEnchant(player, menu);
            ANVIL_APPLIED.remove(player.getUUID());
        } else if (player.containerMenu instanceof AnvilMenu anvil) {
            reduceAnvilCost(player, anvil);
            ENCHANT_STATE.remove(player.getUUID());
        } else {
            clear(player.getUUID());
        }
    }

    private static void snapshotEnchant(ServerPlayer player, EnchantmentMenu menu) {
        UUID id = player.getUUID();
        EnchantState prev = ENCHANT_STATE.get(id);
        // The previous costs and seed are kept when the menu shows all-zero costs, so that row
        // doesn't erase the slot data a later enchant event reads; the XP total is refreshed
        // regardless.
        int[] costs = (prev != null) ? prev.costs() : new int[3];
        int seed = (prev != null) ? prev.seed() : 0;
        if (menu.costs[0] > 0 || menu.costs[1] > 0 || menu.costs[2] > 0) {
            // The menu's array is cloned so later changes to it don't alter the stored snapshot.
            costs = menu.costs.clone();
            seed = menu.enchantmentSeed.get();
        }
        ENCHANT_STATE.put(id,
                new EnchantState(PlayerXp.totalPoints(player.experienceLevel, player.experienceProgress), costs, seed));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEnchant(PlayerEnchantItemEvent event) {
        // Players with instabuild get no refunds.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.getAbilities().instabuild) {
            return;
        }
        FrugalityRoad.Bonuses bonuses = FrugalityRoad.MODULE.resolve(ARAttachments.get(player));
        EnchantState state = ENCHANT_STATE.get(player.getUUID());
        // No snapshot means no tick has seen this player's enchanting menu, so there is no
        // baseline to measure spending against.
        if (state == null) {
            return;
        }
        refundExperience(player, bonuses, state);
        refundLapis(player, bonuses, state, event);
    }

    private static void refundExperience(ServerPlayer player, FrugalityRoad.Bonuses bonuses, EnchantState state) {
        if (bonuses.xpReturn() == null) {
            return;
        }
        // For example, a snapshot of 100 points and 70 points now gives spent = 30, which the
        // effect turns into the refund.
        int spent = state.xpPoints() - PlayerXp.totalPoints(player.experienceLevel, player.experienceProgress);
        int refund = FrugalityEffects.xpRefundPoints(bonuses, spent);
        if (refund > 0) {
            player.giveExperiencePoints(refund);
        }
    }

    private static void refundLapis(ServerPlayer player, FrugalityRoad.Bonuses bonuses, EnchantState state,
                                    PlayerEnchantItemEvent event) {
        // A lapis refund needs a lapis bonus, the enchanting menu still open to hold the lapis,
        // and a successful chance roll.
        if (bonuses.lapisReturn() == null
                || !(player.containerMenu instanceof EnchantmentMenu menu)
                || !FrugalityEffects.refundsLapis(bonuses, new ChanceRoller(player.getRandom()::nextDouble))) {
            return;
        }
        ItemStack base = FavoredHandRoller.baseFor(event.getEnchantedItem());
        // The used slot is derived from the snapshot's costs and seed with the applied
        // enchantments; a negative result means none matched, so nothing is refunded.
        int slot = FavoredHandRoller.appliedSlot(state.costs(), state.seed(),
                player.level().registryAccess(), base, event.getEnchantments());
        if (slot < 0) {
            return;
        }
        var lapis = menu.getSlot(1).getItem();
        if (!lapis.isEmpty()) {
            // Slot index 0, 1 or 2 returns 1, 2 or 3 lapis; only an existing stack in menu slot 1
            // grows, so an emptied lapis slot gets nothing.
            lapis.grow(slot + 1);
        }
    }

    // Lowers the anvil's cost once per cost value shown by the menu.
    private static void reduceAnvilCost(ServerPlayer player, AnvilMenu anvil) {
        UUID id = player.getUUID();
        if (player.getAbilities().instabuild) {
            ANVIL_APPLIED.remove(id);
            return;
        }
        int current = anvil.getCost();
        if (current <= 0) {
            ANVIL_APPLIED.remove(id);
            return;
        }
        Integer applied = ANVIL_APPLIED.get(id);
        // For example, a cost of 10 reduced to 7 makes the next tick read 7, which equals the
        // stored value and is skipped; a new cost such as 12 is reduced afresh.
        if (applied != null && applied == current) {
            return; // already reduced this cost
        }
        FrugalityRoad.Bonuses bonuses = FrugalityRoad.MODULE.resolve(ARAttachments.get(player));
        int reduced = FrugalityEffects.reducedAnvilCost(bonuses, current);
        if (reduced < current) {
            anvil.setMaximumCost(reduced);
        }
        // The result is stored even when unchanged, so an unreducible cost isn't re-resolved every
        // tick.
        ANVIL_APPLIED.put(id, reduced);
    }

    @SubscribeEvent
    public static void onGrindstoneTake(GrindstoneEvent.OnTakeItem event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        FrugalityRoad.Bonuses bonuses = FrugalityRoad.MODULE.resolve(ARAttachments.get(player));
        // The event's XP is replaced by the boosted amount computed from the current value.
        event.setXp(FrugalityEffects.boostedGrindstoneXp(bonuses, event.getXp()));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clear(event.getEntity().getUUID());
    }

    private static void clear(UUID id) {
        ENCHANT_STATE.remove(id);
        ANVIL_APPLIED.remove(id);
    }
}
