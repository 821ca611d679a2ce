// Stand-in for Minecraft's BuiltInLootTables (keys, plus the stand-in's small fishing tables), written for this project.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable.Entry;
import net.minecraft.world.level.storage.loot.LootTable.Pool;

/**
 * Holds the keys plus a fixed table map. The game's class holds only keys, and its tables are
 * loaded from data packs.
 */
public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> FISHING = key("gameplay/fishing");
    public static final ResourceKey<LootTable> FISHING_JUNK = key("gameplay/fishing/junk");
    public static final ResourceKey<LootTable> FISHING_TREASURE = key("gameplay/fishing/treasure");
    public static final ResourceKey<LootTable> FISHING_FISH = key("gameplay/fishing/fish");
    private static Map<ResourceKey<LootTable>, LootTable> tables;
    private static final Map<ResourceKey<LootTable>, LootTable> BLOCK_TABLES = new HashMap<>();

    private BuiltInLootTables() {}

    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(path));
    }

    /**
     * Stand-in: the table under the key (the same instance on every call), or {@link LootTable#EMPTY}. Every
     * registered block has one under blocks/<path>, rolled by {@link BlockLoot}.
     */
    public static synchronized LootTable get(ResourceKey<LootTable> key) {
        if (tables == null) tables = build();
        LootTable table = tables.get(key);
        if (table != null) return table;
        String path = key.location().getPath();
        if (!path.startsWith("blocks/")
                || !BuiltInRegistries.BLOCK.containsKey(key.location().withPath(path.substring("blocks/".length())))) {
            return LootTable.EMPTY;
        }
        return BLOCK_TABLES.computeIfAbsent(key, k -> new LootTable(List.of()) {
            @Override
            public List<net.minecraft.world.item.ItemStack> getRandomItems(LootParams params) { return BlockLoot.getDrops(params); }
        });
    }

    private static LootTable table(Entry... entries) { return new LootTable(List.of(new Pool(1, List.of(entries)))); }

    private static Map<ResourceKey<LootTable>, LootTable> build() {
        return Map.of(
                FISHING, table(Entry.table(FISHING_JUNK, 10, -2), Entry.table(FISHING_TREASURE, 5, 2), Entry.table(FISHING_FISH, 85, -1)),
                FISHING_FISH, table(Entry.item(Items.COD, 60), Entry.item(Items.SALMON, 25), Entry.item(Items.TROPICAL_FISH, 2),
                        Entry.item(Items.PUFFERFISH, 13)),
                FISHING_JUNK, table(Entry.item(Items.LEATHER_BOOTS, 10).damaged(0.9F), Entry.item(Items.LEATHER, 10),
                        Entry.item(Items.BONE, 10), Entry.item(Items.STRING, 5), Entry.item(Items.FISHING_ROD, 2).damaged(0.9F),
                        Entry.item(Items.BOWL, 10), Entry.item(Items.STICK, 5), Entry.item(Items.INK_SAC, 1).count(10, 10),
                        Entry.item(Items.ROTTEN_FLESH, 10)),
                FISHING_TREASURE, table(Entry.item(Items.NAME_TAG, 1), Entry.item(Items.SADDLE, 1),
                        Entry.item(Items.BOW, 1).damaged(0.25F).enchanted(30), Entry.item(Items.FISHING_ROD, 1).damaged(0.25F).enchanted(30),
                        Entry.item(Items.BOOK, 1).enchanted(30), Entry.item(Items.NAUTILUS_SHELL, 1)));
    }
}
