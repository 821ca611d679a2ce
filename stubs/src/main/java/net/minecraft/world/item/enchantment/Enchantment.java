// Stand-in for Minecraft's Enchantment (a plain definition: items, weight, levels, costs, exclusivity), written for this project.
package net.minecraft.world.item.enchantment;

import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private final Component description;
    private final Predicate<Item> supported;
    private final Predicate<Item> primary;
    private final int weight;
    private final int maxLevel;
    private final int[] costs;
    private final int anvilCost;
    private final String exclusiveGroup;

    /** costs: minimum base, minimum per level, maximum base, maximum per level. */
    public Enchantment(Component description, Predicate<Item> supported, Predicate<Item> primary, int weight, int maxLevel,
                       int[] costs, int anvilCost, String exclusiveGroup) {
        this.description = description;
        this.supported = supported;
        this.primary = primary;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.costs = costs;
        this.anvilCost = anvilCost;
        this.exclusiveGroup = exclusiveGroup;
    }

    public Component description() { return description; }

    public int getWeight() { return weight; }

    public int getMinLevel() { return 1; }

    public int getMaxLevel() { return maxLevel; }

    public int getMinCost(int level) { return costs[0] + costs[1] * (level - 1); }

    public int getMaxCost(int level) { return costs[2] + costs[3] * (level - 1); }

    public int getAnvilCost() { return anvilCost; }

    public boolean canEnchant(ItemStack stack) { return supported.test(stack.getItem()); }

    public boolean isSupportedItem(ItemStack stack) { return canEnchant(stack); }

    public boolean isPrimaryItem(ItemStack stack) { return primary.test(stack.getItem()); }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        // Exclusivity here is one group name per enchantment: two distinct enchantments clash only
        // when the first has a group and both share it, unlike Minecraft, which checks each one's
        // exclusive set against the other, both ways.
        return !a.equals(b) && (a.value().exclusiveGroup == null || !Objects.equals(a.value().exclusiveGroup, b.value().exclusiveGroup));
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description.copy()
                .withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }

    @Override
    public String toString() { return "Enchantment[" + description.getString() + "]"; }
}
