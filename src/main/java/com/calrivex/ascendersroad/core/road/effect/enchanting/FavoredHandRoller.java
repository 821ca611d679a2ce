/*
 * Replays and re-rolls enchanting-table results without touching the enchanted item until replace
 * is called. appliedSlot finds which table slot produced an applied list by re-rolling each slot
 * with seed selectedSeed + slot index. bestRoll keeps the applied list as candidate 0, adds fresh
 * rolls, and picks one using EnchantRerollService's level totals. replace then writes the chosen
 * list onto the stack. All rolls go through roll against the plain stack that baseFor returns.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Enchantment-table roll utility. Rolling never mutates an item; only {@link #replace} changes the
 * enchant component.
 */
public final class FavoredHandRoller {
    private FavoredHandRoller() {
    }

    /**
     * Rolls are made against a plain stack. An enchanted book maps to a plain book so that roll's
     * book rule applies; other items keep their item type, with count 1 and no components.
     */
    public static ItemStack baseFor(ItemStack enchanted) {
        Item item = enchanted.is(Items.ENCHANTED_BOOK) ? Items.BOOK : enchanted.getItem();
        return new ItemStack(item);
    }

    public static int appliedCost(int[] costs, int selectedSeed, RegistryAccess access, ItemStack base,
                                   List<EnchantmentInstance> applied) {
        // Returns 0 when no slot reproduces the applied enchantments, so costs is never indexed
        // with -1.
        int slot = appliedSlot(costs, selectedSeed, access, base, applied);
        return slot < 0 ? 0 : costs[slot];
    }

    public static int appliedSlot(int[] costs, int selectedSeed, RegistryAccess access, ItemStack base,
                                  List<EnchantmentInstance> applied) {
        // Slots with a non-positive cost are skipped. Each slot is re-rolled with a fresh
        // RandomSource seeded with selectedSeed + i; for example, slot 2 with seed 100 replays
        // with seed 102. The first matching slot wins, and -1 means none matched.
        for (int i = 0; i < costs.length; i++) {
            if (costs[i] <= 0) {
                continue;
            }
            RandomSource random = RandomSource.create();
            random.setSeed(selectedSeed + i);
            if (sameEnchantments(roll(access, base, costs[i], random), applied)) {
                return i;
            }
        }
        return -1;
    }

    public static List<EnchantmentInstance> bestRoll(RegistryAccess access, ItemStack base, int cost,
                                                     List<EnchantmentInstance> applied, int rolls,
                                                     RandomSource random) {
        List<List<EnchantmentInstance>> candidates = new ArrayList<>();
        // The applied roll is candidate 0, so with rolls of 1 or less the loop adds nothing and
        // the applied list is returned.
        candidates.add(applied);
        for (int i = 1; i < rolls; i++) {
            RandomSource attempt = RandomSource.create();
            // Each extra attempt gets its own seed drawn from the caller's random, so the number
            // of attempts decides how far that random advances.
            attempt.setSeed(random.nextLong());
            candidates.add(roll(access, base, cost, attempt));
        }
        int[] levels = candidates.stream().mapToInt(EnchantRerollService::totalLevels).toArray();
        return candidates.get(EnchantRerollService.bestIndex(levels));
    }

    public static void replace(ItemStack enchanted, List<EnchantmentInstance> entries) {
        // The component is built from an empty set, so any enchantment not in entries is dropped.
        // If an enchantment repeats in entries, the last level set is kept.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (EnchantmentInstance entry : entries) {
            mutable.set(entry.enchantment, entry.level);
        }
        // Enchanted books keep their enchantments in the stored component; other items use the
        // applied one.
        enchanted.set(enchanted.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS
                : DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    public static List<EnchantmentInstance> roll(RegistryAccess access, ItemStack base, int cost,
                                                 RandomSource random) {
        Optional<HolderSet.Named<Enchantment>> tag = access.registryOrThrow(Registries.ENCHANTMENT)
                .getTag(EnchantmentTags.IN_ENCHANTING_TABLE);
        // Candidates come only from the IN_ENCHANTING_TABLE tag; if the registry lacks that tag,
        // the roll is empty.
        if (tag.isEmpty()) {
            return List.of();
        }
        List<EnchantmentInstance> result = new ArrayList<>(EnchantmentHelper.selectEnchantment(random, base, cost, tag.get().stream()));
        // For books with more than one selected entry, one entry is removed at random. The draw
        // uses the same random after selection, so a replay with the same seed removes the same
        // entry.
        if (base.is(Items.BOOK) && result.size() > 1) {
            result.remove(random.nextInt(result.size()));
        }
        return result;
    }

    /**
     * Compares the lists as unordered: sizes must match, and every left entry needs a right entry
     * with the same enchantment and level.
     */
    private static boolean sameEnchantments(List<EnchantmentInstance> left, List<EnchantmentInstance> right) {
        if (left.size() != right.size()) {
            return false;
        }
        for (EnchantmentInstance entry : left) {
            boolean found = right.stream().anyMatch(other -> other.enchantment.equals(entry.enchantment)
                    && other.level == entry.level);
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
