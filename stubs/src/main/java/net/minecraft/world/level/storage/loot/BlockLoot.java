// Stand-in for Minecraft's block loot tables (a block drops itself unless a small table here says otherwise), written for this project.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Hard-codes drops that the game reads from data-driven loot tables. Ores and nether wart use the
 * game's Fortune formulas, but Silk Touch returns any block that has an item, and blocks with no
 * branch here, such as glass, drop themselves where the game's tables drop nothing.
 */
final class BlockLoot {
    /** Ore path (deepslate variants share it): item, count range, and whether Fortune multiplies (else adds). */
    private record Ore(Item item, int min, int max, boolean multiply) {}

    private record Crop(Item produce, Item seed) {}

    private static final Map<String, Ore> ORES = Map.of(
            "coal_ore", new Ore(Items.COAL, 1, 1, true), "iron_ore", new Ore(Items.RAW_IRON, 1, 1, true),
            "copper_ore", new Ore(Items.RAW_COPPER, 2, 5, true), "gold_ore", new Ore(Items.RAW_GOLD, 1, 1, true),
            "redstone_ore", new Ore(Items.REDSTONE, 4, 5, false), "lapis_ore", new Ore(Items.LAPIS_LAZULI, 4, 9, true),
            "diamond_ore", new Ore(Items.DIAMOND, 1, 1, true), "emerald_ore", new Ore(Items.EMERALD, 1, 1, true),
            "nether_quartz_ore", new Ore(Items.QUARTZ, 1, 1, true), "nether_gold_ore", new Ore(Items.GOLD_NUGGET, 2, 6, true));
    private static final Map<String, Crop> CROPS = Map.of(
            "wheat", new Crop(Items.WHEAT, Items.WHEAT_SEEDS), "carrots", new Crop(Items.CARROT, Items.CARROT),
            "potatoes", new Crop(Items.POTATO, Items.POTATO), "beetroots", new Crop(Items.BEETROOT, Items.BEETROOT_SEEDS));
    private static final Map<String, String> REPLACED = Map.of(
            "stone", "cobblestone", "deepslate", "cobbled_deepslate", "grass_block", "dirt");

    private BlockLoot() {}

    /**
     * What the BLOCK_STATE drops when broken with the TOOL: Silk Touch drops the block; ores, mature crops and nether wart
     * honour Fortune; leaves rarely drop a sapling or sticks; stone, deepslate and grass drop their plain block; anything
     * else drops itself.
     */
    static List<ItemStack> getDrops(LootParams params) {
        BlockState state = params.getParameter(LootContextParams.BLOCK_STATE);
        ItemStack tool = params.getParameter(LootContextParams.TOOL);
        ServerLevel level = params.getLevel();
        Registry<Enchantment> enchantments = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        int fortune = EnchantmentHelper.getItemEnchantmentLevel(enchantments.getHolderOrThrow(Enchantments.FORTUNE), tool);
        boolean silk = EnchantmentHelper.getItemEnchantmentLevel(enchantments.getHolderOrThrow(Enchantments.SILK_TOUCH), tool) > 0;
        RandomSource random = level.getRandom();
        Item self = state.getBlock().asItem();
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        List<ItemStack> drops = new ArrayList<>();
        if (silk && self != Items.AIR) {
            drops.add(new ItemStack(self));
            return drops;
        }
        Ore ore = ORES.get(path.startsWith("deepslate_") ? path.substring("deepslate_".length()) : path);
        Crop crop = CROPS.get(path);
        if (ore != null) {
            int count = ore.min() + random.nextInt(ore.max() - ore.min() + 1);
            if (fortune > 0) count = ore.multiply() ? count * (Math.max(0, random.nextInt(fortune + 2) - 1) + 1)
                    : count + random.nextInt(fortune + 1);
            drops.add(new ItemStack(ore.item(), count));
        } else if (crop != null) {
            if (!isMature(state)) {
                drops.add(new ItemStack(crop.seed()));
            } else {
                int seeds = 1;
                for (int i = 0; i < 3 + fortune; i++) if (random.nextFloat() < 0.5714286F) seeds++;
                // Mature carrots and potatoes give one item fewer here than in the game, whose
                // separate pool adds a guaranteed one, and no poisonous potato is ever dropped.
                if (crop.produce() != crop.seed()) drops.add(new ItemStack(crop.produce()));
                drops.add(new ItemStack(crop.seed(), seeds));
            }
        } else if (path.equals("nether_wart")) {
            drops.add(new ItemStack(self, isMature(state) ? 2 + random.nextInt(3) + random.nextInt(fortune + 1) : 1));
        } else if (path.endsWith("_leaves")) {
            Item sapling = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(path.replace("_leaves", "_sapling")));
            if (sapling != null && random.nextFloat() < 0.05F) drops.add(new ItemStack(sapling));
            if (random.nextFloat() < 0.02F) drops.add(new ItemStack(Items.STICK, 1 + random.nextInt(2)));
        } else {
            Item replaced = REPLACED.containsKey(path)
                    ? BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(REPLACED.get(path))) : null;
            Item drop = replaced != null ? replaced : self;
            if (drop != Items.AIR) drops.add(new ItemStack(drop));
        }
        return drops;
    }

    private static boolean isMature(BlockState state) {
        Property<?> age = state.getBlock().getStateDefinition().getProperty("age");
        return age == null || isMax(state, age);
    }

    private static <T extends Comparable<T>> boolean isMax(BlockState state, Property<T> property) {
        return state.getValue(property).equals(Collections.max(property.getPossibleValues()));
    }
}
