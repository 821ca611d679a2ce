/*
 * Awards Enchanting discipline XP from two server events. A stat award is handed to
 * TableEnchantActivityAdapter, and only when it resolves to a table enchant are its enchantment
 * levels priced by TableEnchantXpCalculator at the configured per-level rate. An anvil take with
 * an enchanted book as the right input pays the configured anvil rate per enchantment level the
 * output gained over the left input.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.road.effect.enchanting.TableEnchantXpCalculator;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.StatAwardEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

/**
 * Event edge for Enchanting XP: table enchants are resolved from the stat award and priced by
 * {@link TableEnchantXpCalculator}; anvil book merges pay per enchantment level gained.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class EnchantingEvents {

    private EnchantingEvents() {}

    @SubscribeEvent
    public static void onEnchantStatAwarded(StatAwardEvent event) {
        Optional<TableEnchantActivityAdapter.Activity> activity =
                TableEnchantActivityAdapter.resolve(event);
        // Stat awards that don't resolve to a table enchant stop here; a price of 0 or less also
        // awards nothing.
        if (activity.isEmpty()) return;

        TableEnchantActivityAdapter.Activity resolved = activity.get();
        long baseXp =
                TableEnchantXpCalculator.calculate(
                        resolved.enchantmentLevels(),
                        ConfigCoordinator.current().enchanting().tableXpPerLevel());
        if (baseXp <= 0) return;

        DisciplineXpService.award(resolved.player(), DisciplineType.ENCHANTING, baseXp);
    }

    @SubscribeEvent
    public static void onAnvilTake(AnvilRepairEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Only merges with an enchanted book on the right count, so plain repairs and item-on-item
        // merges give no XP.
        if (!event.getRight().is(Items.ENCHANTED_BOOK)) return;
        long levelsGained = enchantmentLevelDelta(event.getLeft(), event.getOutput());
        if (levelsGained <= 0) return;

        DisciplineXpService.award(
                player,
                DisciplineType.ENCHANTING,
                levelsGained * ConfigCoordinator.current().enchanting().anvilXpPerLevel());
    }

    private static long enchantmentLevelDelta(ItemStack base, ItemStack output) {
        ItemEnchantments before = EnchantmentHelper.getEnchantmentsForCrafting(base);
        ItemEnchantments after = EnchantmentHelper.getEnchantmentsForCrafting(output);
        long gained = 0;
        for (Holder<Enchantment> enchantment : after.keySet()) {
            int delta = after.getLevel(enchantment) - before.getLevel(enchantment);
            if (delta > 0) gained += delta;
        }
        return gained;
    }
}
