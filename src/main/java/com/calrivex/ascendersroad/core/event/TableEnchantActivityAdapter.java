/*
 * Converts a stat award into an enchant Activity. This applies only when a server player gains the
 * enchant-item stat while an enchanting menu is open. Each check that fails returns empty. Callers
 * pass in the StatAwardEvent, since this class subscribes to nothing itself.
 */
package com.calrivex.ascendersroad.core.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.StatAwardEvent;

/**
 * Thin platform adapter that resolves an enchanting-table activity from the
 * stat-award stream. It reads the enchanted item from the player's active menu
 * slot and collects its enchantment levels through {@link EnchantmentHelper}.
 */
public final class TableEnchantActivityAdapter {

  /**
   * In the vanilla enchanting menu, slot 0 holds the item being enchanted; slot 1 holds the lapis.
   */
  private static final int ENCHANTED_ITEM_SLOT_INDEX = 0;

  private TableEnchantActivityAdapter() {
  }

  /** Resolves a table-enchant activity from a stat-award event, if applicable. */
  public static Optional<Activity> resolve(StatAwardEvent event) {
    Objects.requireNonNull(event, "event");
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return Optional.empty();
    }
    if (!isEnchantItemStat(event)) {
      return Optional.empty();
    }
    // The size check keeps getSlot(0) from failing on a menu with no slots.
    if (!(player.containerMenu instanceof EnchantmentMenu menu) || menu.slots.size() <= ENCHANTED_ITEM_SLOT_INDEX) {
      return Optional.empty();
    }
    ItemStack enchantedItem = menu.getSlot(ENCHANTED_ITEM_SLOT_INDEX).getItem();
    if (enchantedItem.isEmpty()) {
      return Optional.empty();
    }
    // For enchanted books this reads the stored enchantments; for other items it reads the applied
    // ones.
    ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(enchantedItem);
    List<Integer> levels = new ArrayList<>(enchantments.size());
    // Only levels are kept, not which enchantment they belong to. For example, Sharpness III plus
    // Unbreaking II gives [3, 2] in key-set order.
    for (Holder<Enchantment> enchantment : enchantments.keySet()) {
      int level = enchantments.getLevel(enchantment);
      if (level > 0) {
        levels.add(level);
      }
    }
    // An item with no positive level yields empty rather than an Activity with an empty list.
    if (levels.isEmpty()) {
      return Optional.empty();
    }
    return Optional.of(new Activity(player, levels));
  }

  private static boolean isEnchantItemStat(StatAwardEvent event) {
    // Zero or negative awards are ignored.
    return event.getValue() > 0
        && Stats.CUSTOM.get(Stats.ENCHANT_ITEM).equals(event.getStat());
  }

  /** A single enchanting-table enchant activity. */
  public record Activity(ServerPlayer player, List<Integer> enchantmentLevels) {
    public Activity {
      Objects.requireNonNull(player, "player");
      // List.copyOf stores an unmodifiable list and throws on a null list or a null element.
      enchantmentLevels = List.copyOf(enchantmentLevels);
    }
  }
}
