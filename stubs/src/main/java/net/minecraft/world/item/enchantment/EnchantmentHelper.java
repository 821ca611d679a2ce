// Stand-in for Minecraft's EnchantmentHelper, written for this project.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
    }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.set(componentType(stack), enchantments);
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> update) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
        update.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        setEnchantments(stack, result);
        return result;
    }

    /** The enchanting-table cost of one of the three slots, from the bookshelf count. */
    public static int getEnchantmentCost(RandomSource random, int slot, int bookshelves, ItemStack stack) {
        if (stack.getItem().getEnchantmentValue() <= 0) return 0;
        bookshelves = Math.min(bookshelves, 15);
        int base = random.nextInt(8) + 1 + (bookshelves >> 1) + random.nextInt(bookshelves + 1);
        if (slot == 0) return Math.max(base / 3, 1);
        return slot == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
    }

    /**
     * Draws enchantments by power: the level is raised by the item's enchantability and a random spread, the
     * enchantments whose cost range holds it are weighted-drawn, and each further draw (chance level/50, level halved)
     * takes only enchantments compatible with the ones already drawn.
     */
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level,
                                                              Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> result = new ArrayList<>();
        int value = stack.getItem().getEnchantmentValue();
        if (value <= 0) return result;
        level += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * spread));
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(level, stack, possible);
        if (available.isEmpty()) return result;
        result.add(weightedPick(random, available));
        while (random.nextInt(50) <= level) {
            EnchantmentInstance last = result.get(result.size() - 1);
            available.removeIf(candidate -> !Enchantment.areCompatible(last.enchantment, candidate.enchantment));
            if (available.isEmpty()) break;
            result.add(weightedPick(random, available));
            level /= 2;
        }
        return result;
    }

    /** For each enchantment that fits the item (books take all), the highest level whose cost range holds the power. */
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, ItemStack stack,
                                                                          Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> result = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        possible.filter(h -> book || h.value().isPrimaryItem(stack)).forEach(holder -> {
            Enchantment enchantment = holder.value();
            for (int level = enchantment.getMaxLevel(); level >= enchantment.getMinLevel(); level--) {
                if (power >= enchantment.getMinCost(level) && power <= enchantment.getMaxCost(level)) {
                    result.add(new EnchantmentInstance(holder, level));
                    break;
                }
            }
        });
        return result;
    }

    private static EnchantmentInstance weightedPick(RandomSource random, List<EnchantmentInstance> entries) {
        int total = entries.stream().mapToInt(e -> e.enchantment.value().getWeight()).sum();
        // A total weight of zero makes nextInt throw here, unlike Minecraft's WeightedRandom,
        // which then picks nothing.
        int roll = random.nextInt(total);
        for (EnchantmentInstance entry : entries) {
            roll -= entry.enchantment.value().getWeight();
            if (roll < 0) return entry;
        }
        return entries.get(entries.size() - 1);
    }
}
