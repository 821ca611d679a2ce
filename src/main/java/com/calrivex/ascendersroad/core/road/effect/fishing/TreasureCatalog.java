/*
 * Decides whether an item can come from fishing treasure by rolling that loot table many times and
 * caching the set of items seen. The cache is keyed on the LootTable instance the server currently
 * returns, so a reload that yields a new instance triggers fresh sampling on the next lookup.
 * treasureItems is synchronized, so sampling and cache updates happen for one caller at a time.
 */
package com.calrivex.ascendersroad.core.road.effect.fishing;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Classifies fishing treasure by sampling the currently loaded fishing treasure loot table.
 */
public final class TreasureCatalog {
    /**
     * Number of table rolls per sample. An item that is very rare per roll can be missed, and
     * isTreasure then reports false for it.
     */
    private static final int SAMPLES = 3_000;
    /**
     * Starts null, so the first lookup that gets a non-null table samples it.
     */
    private static LootTable cachedTable;
    private static Set<Item> cachedItems = Set.of();

    private TreasureCatalog() {
    }

    public static boolean isTreasure(ServerLevel level, Item item) {
        return treasureItems(level).contains(item);
    }

    private static synchronized Set<Item> treasureItems(ServerLevel level) {
        LootTable table = level.getServer()
                .reloadableRegistries()
                .getLootTable(BuiltInLootTables.FISHING_TREASURE);
        // The comparison is by identity: only a different table object causes a new sample.
        if (table != cachedTable) {
            cachedTable = table;
            cachedItems = sample(level, table);
        }
        return cachedItems;
    }

    private static Set<Item> sample(ServerLevel level, LootTable table) {
        // Sampling uses a fixed origin and a plain fishing rod as the tool in the fishing context.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .withParameter(LootContextParams.TOOL, new ItemStack(Items.FISHING_ROD))
                .create(LootContextParamSets.FISHING);
        Set<Item> found = new HashSet<>();
        for (int i = 0; i < SAMPLES; i++) {
            for (ItemStack stack : table.getRandomItems(params)) {
                found.add(stack.getItem());
            }
        }
        // Returns an immutable copy, so callers cannot change the shared cached set.
        return Set.copyOf(found);
    }
}
