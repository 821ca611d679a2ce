// Stand-in for Minecraft's Enchantments (keys plus the stand-in's definitions), written for this project.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public final class Enchantments {
    /**
     * Item fits are instanceof or durability checks on the Item, unlike Minecraft, which reads
     * each enchantment's items from item tags.
     */
    private static final Predicate<Item> ARMOR = i -> i instanceof ArmorItem;
    private static final Predicate<Item> SWORD = i -> i instanceof SwordItem;
    private static final Predicate<Item> MINING = i -> i instanceof DiggerItem;
    private static final Predicate<Item> DURABILITY = i -> i.getMaxDamage() > 0;
    private static final Predicate<Item> BOW = i -> i instanceof BowItem;
    private static final Predicate<Item> FISHING = i -> i instanceof FishingRodItem;

    public static final ResourceKey<Enchantment> PROTECTION = register("protection", ARMOR, ARMOR, 10, 4, 1, 11, 12, 11, 1, "armor");
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness", SWORD.or(i -> i instanceof AxeItem), SWORD, 10, 5, 1, 11, 21, 11, 1, "damage");
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", MINING, MINING, 10, 5, 1, 10, 51, 10, 1, null);
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", MINING, MINING, 1, 1, 15, 0, 65, 0, 8, "mining_loot");
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", DURABILITY, DURABILITY, 5, 3, 5, 8, 55, 8, 2, null);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", MINING, MINING, 2, 3, 15, 9, 65, 9, 4, "mining_loot");
    public static final ResourceKey<Enchantment> POWER = register("power", BOW, BOW, 10, 5, 1, 10, 16, 10, 1, null);
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = register("luck_of_the_sea", FISHING, FISHING, 2, 3, 15, 9, 65, 9, 4, null);
    public static final ResourceKey<Enchantment> LURE = register("lure", FISHING, FISHING, 2, 3, 15, 9, 65, 9, 4, null);
    public static final ResourceKey<Enchantment> MENDING = register("mending", DURABILITY, DURABILITY, 2, 1, 25, 25, 75, 25, 4, null);
    public static final ResourceKey<Enchantment> BINDING_CURSE = register("binding_curse", ARMOR, ARMOR, 1, 1, 25, 0, 50, 0, 8, null);
    public static final ResourceKey<Enchantment> VANISHING_CURSE = register("vanishing_curse", DURABILITY, DURABILITY, 1, 1, 25, 0, 50, 0, 8, null);

    private Enchantments() {}

    private static ResourceKey<Enchantment> register(String name, Predicate<Item> supported, Predicate<Item> primary, int weight,
                                                     int maxLevel, int minBase, int minStep, int maxBase, int maxStep,
                                                     int anvilCost, String exclusiveGroup) {
        // Definitions are built in code and put in a built-in registry when the class loads,
        // unlike Minecraft, which loads enchantments from data into a per-world registry; they
        // also carry no effect components, unlike Minecraft's.
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        BuiltInRegistries.ENCHANTMENT.register(key.location(), new Enchantment(
                Component.translatable(key.location().toLanguageKey("enchantment")), supported, primary, weight, maxLevel,
                new int[] {minBase, minStep, maxBase, maxStep}, anvilCost, exclusiveGroup));
        return key;
    }
}
