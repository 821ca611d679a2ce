// Stand-in for Minecraft's Items (only the items the project names or its stand-in tables drop), written for this project.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, props()));
    public static final Item STICK = plain("stick");
    /**
     * Apple, carrot, potato, beetroot, the fish and rotten flesh carry no food data in this stub,
     * unlike vanilla, where they can be eaten. The compass, name tag, end crystal and saddle are
     * also plain items here, with none of their vanilla use behaviour.
     */
    public static final Item APPLE = plain("apple");
    public static final Item TORCH = register("torch", new BlockItem(Blocks.TORCH, props()));
    public static final Item WHEAT = plain("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, props()));
    public static final Item CARROT = register("carrot", new BlockItem(Blocks.CARROTS, props()));
    public static final Item POTATO = register("potato", new BlockItem(Blocks.POTATOES, props()));
    public static final Item BEETROOT = plain("beetroot");
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new BlockItem(Blocks.BEETROOTS, props()));
    public static final Item BOOK = register("book", new Item(props().enchantable(1)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(props().stacksTo(1)));
    public static final Item LAPIS_LAZULI = plain("lapis_lazuli");
    public static final Item GLASS_BOTTLE = plain("glass_bottle");
    public static final Item POTION = register("potion", new PotionItem(props().stacksTo(1)));
    public static final Item SPLASH_POTION = register("splash_potion", new ThrowablePotionItem(props().stacksTo(1)));
    public static final Item LINGERING_POTION = register("lingering_potion", new ThrowablePotionItem(props().stacksTo(1)));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(6.0F, props().durability(250).enchantable(14).attack(3.0F, -2.8F)));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(6.0F, props().durability(250).enchantable(14).attack(8.0F, -3.1F)));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(6.0F, props().durability(250).enchantable(14).attack(0.0F, -1.0F)));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(props().durability(250).enchantable(14).attack(5.0F, -2.4F)));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(8.0F, props().durability(1561).enchantable(10).attack(4.0F, -2.8F)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(props().durability(1561).enchantable(10).attack(6.0F, -2.4F)));
    public static final Item MACE = register("mace", new Item(props().durability(500).enchantable(15).attack(5.0F, -3.4F)));
    public static final Item BOW = register("bow", new BowItem(props().durability(384).enchantable(1)));
    public static final Item ARROW = plain("arrow");
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(props().durability(465).enchantable(1)));
    public static final Item TRIDENT = register("trident", new TridentItem(props().durability(250).enchantable(1).attack(8.0F, -2.9F)));
    public static final Item SHIELD = register("shield", new ShieldItem(props().durability(336)));
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(props().durability(64).enchantable(1)));
    public static final Item IRON_HELMET = armor("iron_helmet", ArmorItem.Type.HELMET, 2, 165);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", ArmorItem.Type.CHESTPLATE, 6, 240);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", ArmorItem.Type.LEGGINGS, 5, 225);
    public static final Item IRON_BOOTS = armor("iron_boots", ArmorItem.Type.BOOTS, 2, 195);
    public static final Item LEATHER_BOOTS = register("leather_boots", new ArmorItem(ArmorItem.Type.BOOTS, 1, 0.0F, props().durability(65).enchantable(15)));
    public static final Item COMPASS = plain("compass");
    public static final Item AMETHYST_SHARD = plain("amethyst_shard");
    public static final Item END_CRYSTAL = plain("end_crystal");
    public static final Item NETHER_STAR = plain("nether_star");
    public static final Item NAME_TAG = plain("name_tag");
    public static final Item SADDLE = register("saddle", new Item(props().stacksTo(1)));
    public static final Item NAUTILUS_SHELL = plain("nautilus_shell");
    public static final Item COD = plain("cod");
    public static final Item SALMON = plain("salmon");
    public static final Item TROPICAL_FISH = plain("tropical_fish");
    public static final Item PUFFERFISH = plain("pufferfish");
    public static final Item BOWL = plain("bowl");
    public static final Item LEATHER = plain("leather");
    public static final Item ROTTEN_FLESH = plain("rotten_flesh");
    public static final Item STRING = plain("string");
    public static final Item BONE = plain("bone");
    public static final Item INK_SAC = plain("ink_sac");
    public static final Item COAL = plain("coal");
    public static final Item RAW_IRON = plain("raw_iron");
    public static final Item RAW_COPPER = plain("raw_copper");
    public static final Item RAW_GOLD = plain("raw_gold");
    public static final Item GOLD_NUGGET = plain("gold_nugget");
    public static final Item REDSTONE = plain("redstone");
    public static final Item DIAMOND = plain("diamond");
    public static final Item EMERALD = plain("emerald");
    public static final Item QUARTZ = plain("quartz");

    private static final java.util.Set<String> NO_ITEM = java.util.Set.of("water", "lava", "fire");

    static {
        // Every other registered block gets its plain block item under the block's own id.
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!Item.BY_BLOCK.containsKey(block) && !BuiltInRegistries.ITEM.containsKey(id) && !NO_ITEM.contains(id.getPath())) {
                BuiltInRegistries.ITEM.register(id, new BlockItem(block, props()));
            }
        }
    }

    private Items() {}

    private static Item.Properties props() { return new Item.Properties(); }

    private static Item plain(String name) { return register(name, new Item(props())); }

    private static Item armor(String name, ArmorItem.Type type, int defense, int durability) {
        return register(name, new ArmorItem(type, defense, 0.0F, props().durability(durability).enchantable(9)));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
