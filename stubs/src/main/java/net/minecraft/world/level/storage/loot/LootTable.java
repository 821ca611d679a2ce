// Stand-in for Minecraft's LootTable (weighted pools of item and table entries), written for this project.
package net.minecraft.world.level.storage.loot;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Rolls pools of weighted entries, with luck shifting each weight by quality, and codes the JSON
 * shape. Pools here have no conditions, bonus rolls or table-wide functions, all of which the game
 * applies.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    /** Encodes to (and decodes from) the loot-table JSON shape: pools of entries with weight, quality and functions. */
    public static final Codec<LootTable> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(LootTable table, DynamicOps<T> ops, T prefix) {
            List<T> pools = new ArrayList<>();
            for (Pool pool : table.pools) {
                pools.add(ops.createMap(Map.of("rolls", ops.createNumeric(pool.rolls()),
                        "entries", ops.createList(pool.entries().stream().map(e -> e.encode(ops))))));
            }
            return DataResult.success(ops.createMap(Map.of("pools", ops.createList(pools.stream()))));
        }

        @Override
        public <T> DataResult<Pair<LootTable, T>> decode(DynamicOps<T> ops, T input) {
            try {
                List<Pool> pools = new ArrayList<>();
                T poolList = ops.getMap(input).getOrThrow().get("pools");
                if (poolList != null) {
                    for (T pool : ops.getStream(poolList).getOrThrow().toList()) {
                        Map<String, T> map = ops.getMap(pool).getOrThrow();
                        // Rolls must be a plain number here. The game also accepts number
                        // providers such as a uniform range, which makes this decode fail.
                        int rolls = map.containsKey("rolls") ? ops.getNumberValue(map.get("rolls")).getOrThrow().intValue() : 1;
                        List<Entry> entries = new ArrayList<>();
                        for (T entry : ops.getStream(map.get("entries")).getOrThrow().toList()) entries.add(Entry.decode(ops, entry));
                        pools.add(new Pool(rolls, entries));
                    }
                }
                return DataResult.success(Pair.of(new LootTable(pools), input));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Invalid loot table: " + e.getMessage());
            }
        }
    };

    private final List<Pool> pools;

    public LootTable(List<Pool> pools) { this.pools = List.copyOf(pools); }

    /** Rolls every pool with the level's random; the params' luck shifts entry weights by their quality. */
    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        addRandomItems(params, params.getLevel().getRandom(), out, 0);
        return out;
    }

    private void addRandomItems(LootParams params, RandomSource random, List<ItemStack> out, int depth) {
        for (Pool pool : pools) {
            for (int roll = 0; roll < pool.rolls(); roll++) {
                int total = pool.entries().stream().mapToInt(e -> e.weight(params.getLuck())).sum();
                if (total <= 0) continue;
                int pick = random.nextInt(total);
                for (Entry entry : pool.entries()) {
                    pick -= entry.weight(params.getLuck());
                    if (pick >= 0) continue;
                    if (entry.type().equals(Entry.TABLE)) {
                        if (depth < 8) BuiltInLootTables.get(ResourceKey.create(Registries.LOOT_TABLE, entry.name()))
                                .addRandomItems(params, random, out, depth + 1);
                    } else {
                        ItemStack stack = entry.create(params, random);
                        if (!stack.isEmpty()) out.add(stack);
                    }
                    break;
                }
            }
        }
    }

    public record Pool(int rolls, List<Entry> entries) {}

    /** An item (count range, optional damage and enchant_with_levels) or a reference to another table. */
    public record Entry(String type, ResourceLocation name, int weight, int quality, int min, int max, float damage, int levels) {
        static final String ITEM = "minecraft:item";
        static final String TABLE = "minecraft:loot_table";

        public static Entry item(Item item, int weight) {
            return new Entry(ITEM, BuiltInRegistries.ITEM.getKey(item), weight, 0, 1, 1, 0.0F, 0);
        }

        public static Entry table(ResourceKey<LootTable> table, int weight, int quality) {
            return new Entry(TABLE, table.location(), weight, quality, 1, 1, 0.0F, 0);
        }

        public Entry count(int min, int max) { return new Entry(type, name, weight, quality, min, max, damage, levels); }

        /** Durability left is drawn in [0, maxLeft] of the maximum. */
        public Entry damaged(float maxLeft) { return new Entry(type, name, weight, quality, min, max, maxLeft, levels); }

        public Entry enchanted(int levels) { return new Entry(type, name, weight, quality, min, max, damage, levels); }

        int weight(float luck) { return Math.max(0, (int) Math.floor(weight + quality * luck)); }

        ItemStack create(LootParams params, RandomSource random) {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(name), min + random.nextInt(max - min + 1));
            if (damage > 0.0F && stack.isDamageableItem()) {
                stack.setDamageValue((int) Math.floor((1.0F - random.nextFloat() * damage) * stack.getMaxDamage()));
            }
            if (levels > 0) {
                List<EnchantmentInstance> drawn = EnchantmentHelper.selectEnchantment(random, stack, levels,
                        params.getLevel().registryAccess().<Enchantment>registryOrThrow(Registries.ENCHANTMENT)
                                .holders().map(h -> (Holder<Enchantment>) h));
                if (stack.is(Items.BOOK)) stack = new ItemStack(Items.ENCHANTED_BOOK);
                for (EnchantmentInstance instance : drawn) stack.enchant(instance.enchantment, instance.level);
            }
            return stack;
        }

        <T> T encode(DynamicOps<T> ops) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("type", ops.createString(type));
            map.put(type.equals(TABLE) ? "value" : "name", ops.createString(name.toString()));
            map.put("weight", ops.createNumeric(weight));
            if (quality != 0) map.put("quality", ops.createNumeric(quality));
            List<T> functions = new ArrayList<>();
            if (min != 1 || max != 1) functions.add(ops.createMap(Map.of("function", ops.createString("minecraft:set_count"),
                    "count", ops.createMap(Map.of("min", ops.createNumeric(min), "max", ops.createNumeric(max))))));
            if (damage > 0.0F) functions.add(ops.createMap(Map.of("function", ops.createString("minecraft:set_damage"),
                    "damage", ops.createMap(Map.of("min", ops.createNumeric(0.0F), "max", ops.createNumeric(damage))))));
            if (levels > 0) functions.add(ops.createMap(Map.of("function", ops.createString("minecraft:enchant_with_levels"),
                    "levels", ops.createNumeric(levels))));
            if (!functions.isEmpty()) map.put("functions", ops.createList(functions.stream()));
            return ops.createMap(map);
        }

        static <T> Entry decode(DynamicOps<T> ops, T input) {
            Map<String, T> map = ops.getMap(input).getOrThrow();
            String type = ops.getStringValue(map.get("type")).getOrThrow();
            ResourceLocation name = ResourceLocation.parse(ops.getStringValue(map.get(type.equals(TABLE) ? "value" : "name")).getOrThrow());
            Entry entry = new Entry(type, name, number(ops, map.get("weight"), 1).intValue(), number(ops, map.get("quality"), 0).intValue(),
                    1, 1, 0.0F, 0);
            if (map.get("functions") != null) {
                for (T function : ops.getStream(map.get("functions")).getOrThrow().toList()) {
                    Map<String, T> f = ops.getMap(function).getOrThrow();
                    switch (ops.getStringValue(f.get("function")).getOrThrow()) {
                        case "minecraft:set_count" -> {
                            // Count must be a min/max object here. The game's set_count also takes
                            // a plain number, which throws and fails the whole decode.
                            Map<String, T> c = ops.getMap(f.get("count")).getOrThrow();
                            entry = entry.count(number(ops, c.get("min"), 1).intValue(), number(ops, c.get("max"), 1).intValue());
                        }
                        // Only the max of the damage range is read and min is taken as 0, whereas
                        // the game draws between both bounds.
                        case "minecraft:set_damage" -> entry = entry.damaged(
                                number(ops, ops.getMap(f.get("damage")).getOrThrow().get("max"), 0).floatValue());
                        case "minecraft:enchant_with_levels" -> entry = entry.enchanted(number(ops, f.get("levels"), 0).intValue());
                        // Other functions, and every entry condition, are dropped here, while the
                        // game applies them.
                        default -> { }
                    }
                }
            }
            return entry;
        }

        private static <T> Number number(DynamicOps<T> ops, T value, Number fallback) {
            return value == null ? fallback : ops.getNumberValue(value).getOrThrow();
        }
    }
}
