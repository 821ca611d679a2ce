// Stand-in for Minecraft's Blocks (only the blocks the project names), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block.Properties;

/**
 * Each field registers one block under the default namespace in the built-in block registry when
 * the class loads. Plain Block stands in for many blocks that Minecraft gives their own classes,
 * so sand here does not fall, grass and mushrooms do not spread, logs have no axis and water is no
 * fluid.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block WATER = register("water", new Block(Properties.of().strength(100F).replaceable()));
    /**
     * Only destroy time is set, while Minecraft's stone and cobblestone also get explosion
     * resistance 6.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F)));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block COPPER_ORE = register("copper_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    /**
     * A plain Block without random ticks here, while Minecraft's redstone ore is its own class
     * whose random ticks put out its glow.
     */
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(Properties.of().strength(4.5F).requiresCorrectToolForDrops()));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", new Block(Properties.of().strength(3F).requiresCorrectToolForDrops()));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().strength(30F).requiresCorrectToolForDrops()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2F)));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block(Properties.of().strength(2F)));
    public static final Block STRIPPED_CRIMSON_HYPHAE = register("stripped_crimson_hyphae", new Block(Properties.of().strength(2F)));
    public static final Block STRIPPED_WARPED_HYPHAE = register("stripped_warped_hyphae", new Block(Properties.of().strength(2F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F)));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(OAK_LOG, OAK_LEAVES, Properties.of().strength(0F)));
    public static final Block CRIMSON_HYPHAE = register("crimson_hyphae", new Block(Properties.of().strength(2F)));
    public static final Block WARPED_HYPHAE = register("warped_hyphae", new Block(Properties.of().strength(2F)));
    public static final Block CRIMSON_NYLIUM = register("crimson_nylium", new Block(Properties.of().strength(0.4F).requiresCorrectToolForDrops()));
    public static final Block WARPED_NYLIUM = register("warped_nylium", new Block(Properties.of().strength(0.4F).requiresCorrectToolForDrops()));
    public static final Block NETHER_WART_BLOCK = register("nether_wart_block", new Block(Properties.of().strength(1F)));
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", new Block(Properties.of().strength(1F)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().strength(0F)));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().strength(0F)));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of().strength(0F)));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(Properties.of().strength(0F)));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(Properties.of().strength(0F)));
    public static final Block COCOA = register("cocoa", new CocoaBlock(Properties.of().strength(0.2F)));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().strength(0F)));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(Properties.of().strength(0F)));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of().strength(0.4F)));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of().strength(1F)));
    public static final Block MELON = register("melon", new Block(Properties.of().strength(1F)));
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block(Properties.of().strength(0F)));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(Properties.of().strength(0F)));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of().strength(0.2F)));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(Properties.of().strength(0.2F)));
    /**
     * A plain Block here, so it never fails canSurvive, while Minecraft's torch breaks without a
     * supporting block.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of().strength(0F)));
    /**
     * Minecraft gives these blast resistance 1200 and their own classes, so its anvils fall. Here
     * they are plain blocks with destroy time only.
     */
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(Properties.of().strength(5F).requiresCorrectToolForDrops()));
    public static final Block ANVIL = register("anvil", new Block(Properties.of().strength(5F).requiresCorrectToolForDrops()));
    public static final Block GRINDSTONE = register("grindstone", new Block(Properties.of().strength(2F).requiresCorrectToolForDrops()));
    public static final Block CHIPPED_ANVIL = register("chipped_anvil", new Block(Properties.of().strength(5F).requiresCorrectToolForDrops()));
    public static final Block DAMAGED_ANVIL = register("damaged_anvil", new Block(Properties.of().strength(5F).requiresCorrectToolForDrops()));
    public static final Block BOOKSHELF = register("bookshelf", new Block(Properties.of().strength(1.5F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
