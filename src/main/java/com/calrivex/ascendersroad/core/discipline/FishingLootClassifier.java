/*
 * Sorts caught fishing items into junk, fish or treasure by encoding the three vanilla fishing
 * loot tables to JSON and harvesting item and tag entries from them. classify first calls
 * rebuildIfNeeded, which compares the current junk table instance with the cached one and, when it
 * differs, recollects all three tiers into fresh sets held in volatile fields. Each collect runs a
 * recursive walk from table key to table JSON to entry, with its own visited set and depth
 * counter. Lookups check treasure before fish before junk, so an item present in several tiers
 * gets the earlier match.
 */
package com.calrivex.ascendersroad.core.discipline;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.calrivex.ascendersroad.AscendersRoad;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Classifies caught fishing loot by walking the vanilla fishing loot tables and
 * their nested sub-tables. Tag entries are kept symbolic and matched via
 * {@link ItemStack#is} rather than expanded. The result is rebuilt only when the
 * vanilla junk table reference changes (data reload).
 */
public final class FishingLootClassifier {
    public enum Tier { JUNK, FISH, TREASURE, UNKNOWN }
    /**
     * Tables at depths 0 through 8 are walked, the root being depth 0; a loot_table reference that
     * would reach depth 9 is dropped.
     */
    private static final int MAX_DEPTH = 8;
    private static final ResourceLocation BOOK = ResourceLocation.withDefaultNamespace("book");
    private static final ResourceLocation ENCHANTED_BOOK = ResourceLocation.withDefaultNamespace("enchanted_book");

    /**
     * Item ids are matched by a direct registry-key lookup, while tags are kept as keys and tested
     * one by one against the stack at lookup time.
     */
    private record TierSets(Set<ResourceLocation> items, Set<TagKey<Item>> tags) {
        TierSets() { this(new HashSet<>(), new HashSet<>()); }
        boolean contains(ItemStack stack) {
            if (items.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
            for (TagKey<Item> tag : tags) if (stack.is(tag)) return true;
            return false;
        }
    }

    /**
     * Each tier is replaced with a newly built set rather than mutated in place, and volatile
     * makes the new reference visible to other threads.
     */
    private static volatile TierSets junk = new TierSets();
    private static volatile TierSets fish = new TierSets();
    private static volatile TierSets treasure = new TierSets();
    /**
     * Identity of the junk table the sets were built from; null makes the first classify build all
     * three tiers.
     */
    private static volatile LootTable cacheKey = null;

    private FishingLootClassifier() { }

    /** Classifies a caught stack; items found in none of the tiers are UNKNOWN. */
    public static Tier classify(MinecraftServer server, ItemStack stack) {
        rebuildIfNeeded(server);
        if (treasure.contains(stack)) return Tier.TREASURE;
        if (fish.contains(stack)) return Tier.FISH;
        if (junk.contains(stack)) return Tier.JUNK;
        return Tier.UNKNOWN;
    }

    private static void rebuildIfNeeded(MinecraftServer server) {
        LootTable current = server.reloadableRegistries().getLootTable(BuiltInLootTables.FISHING_JUNK);
        // Only the junk table's identity is checked; the fish and treasure tiers are rebuilt
        // alongside it rather than on their own change.
        if (current == cacheKey) return;
        // RegistryOps gives the codec registry access, so registry-backed references inside the
        // table can be encoded into the JSON.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());
        junk = collect(server, ops, BuiltInLootTables.FISHING_JUNK);
        fish = collect(server, ops, BuiltInLootTables.FISHING_FISH);
        treasure = collect(server, ops, BuiltInLootTables.FISHING_TREASURE);
        // Assigned after the three tiers, so if collecting throws, the old key stays and the next
        // call tries the rebuild again.
        cacheKey = current;
        AscendersRoad.LOGGER.info("Fishing loot classified: {} junk, {} fish, {} treasure entries",
            junk.items().size() + junk.tags().size(), fish.items().size() + fish.tags().size(),
            treasure.items().size() + treasure.tags().size());
    }

    private static TierSets collect(MinecraftServer server, RegistryOps<JsonElement> ops,
                                    ResourceKey<LootTable> key) {
        TierSets sets = new TierSets();
        // A fresh visited set per tier means a sub-table shared by two tiers is walked once for
        // each of them.
        walkTableKey(server, ops, key, sets, new HashSet<>(), 0);
        return sets;
    }

    private static void walkTableKey(MinecraftServer server, RegistryOps<JsonElement> ops,
                                     ResourceKey<LootTable> key, TierSets out,
                                     Set<ResourceLocation> visited, int depth) {
        // Within one tier, a table referenced twice contributes only on its first visit.
        if (depth > MAX_DEPTH || !visited.add(key.location())) return; // also cuts tables that recurse into themselves
        LootTable table = server.reloadableRegistries().getLootTable(key);
        // A table the registry lacks resolves to the shared empty table and contributes nothing.
        if (table == LootTable.EMPTY) return;
        // An encoding failure gives an empty result, which is logged and skipped rather than
        // thrown.
        java.util.Optional<JsonElement> encoded = LootTable.DIRECT_CODEC.encodeStart(ops, table).result();
        if (encoded.isEmpty()) {
            AscendersRoad.LOGGER.warn("Could not inspect fishing loot table {}", key.location());
            return;
        }
        walkTableJson(server, ops, encoded.get(), out, visited, depth);
    }

    private static void walkTableJson(MinecraftServer server, RegistryOps<JsonElement> ops,
                                      JsonElement tableJson, TierSets out,
                                      Set<ResourceLocation> visited, int depth) {
        // Tables or pools lacking the expected keys are skipped without a warning.
        if (!(tableJson instanceof JsonObject table) || !table.has("pools")) return;
        for (JsonElement poolElement : table.getAsJsonArray("pools")) {
            if (!(poolElement instanceof JsonObject pool) || !pool.has("entries")) continue;
            for (JsonElement entry : pool.getAsJsonArray("entries"))
                walkEntry(server, ops, entry, out, visited, depth); // entry conditions are ignored
        }
    }

    private static void walkEntry(MinecraftServer server, RegistryOps<JsonElement> ops,
                                  JsonElement entryElement, TierSets out,
                                  Set<ResourceLocation> visited, int depth) {
        if (!(entryElement instanceof JsonObject entry)) return;
        // An entry without a type reaches the default branch, where only its children, if any, are
        // walked.
        String type = entry.has("type") ? entry.get("type").getAsString() : "";
        switch (type) {
            case "minecraft:item" -> {
                // tryParse yields null for a malformed name, which is then skipped;
                // BOOK.equals(null) is false, so no enchanted book is added either.
                ResourceLocation id = ResourceLocation.tryParse(entry.get("name").getAsString());
                if (id != null) out.items().add(id);
                // A book entry is enchanted by its functions, so what is caught is an enchanted book.
                if (BOOK.equals(id)) out.items().add(ENCHANTED_BOOK);
            }
            case "minecraft:tag" -> {
                ResourceLocation id = ResourceLocation.tryParse(entry.get("name").getAsString());
                if (id != null) out.tags().add(TagKey.create(Registries.ITEM, id));
            }
            // A nested table may be an id reference or an inline table object; both are walked one
            // level deeper.
            case "minecraft:loot_table" -> {
                JsonElement value = entry.get("value");
                if (value == null) return;
                if (value.isJsonPrimitive()) {
                    ResourceLocation id = ResourceLocation.tryParse(value.getAsString());
                    if (id != null) walkTableKey(server, ops, ResourceKey.create(Registries.LOOT_TABLE, id), out, visited, depth + 1);
                } else if (value instanceof JsonObject inline) {
                    walkTableJson(server, ops, inline, out, visited, depth + 1);
                }
            }
            default -> { // groups(alternatives/group/sequence) reuse the entry shape
                // Children stay at the same depth, so only loot_table nesting counts toward
                // MAX_DEPTH.
                if (entry.get("children") instanceof JsonArray children)
                    for (JsonElement child : children) walkEntry(server, ops, child, out, visited, depth);
            }
        }
    }
}
