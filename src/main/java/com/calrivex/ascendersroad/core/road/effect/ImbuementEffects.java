/*
 * Turns a player's resolved Imbuement ranks and the caller's enchantment counts into crit chance,
 * armor toughness, prospecting chance and resonance bonuses. Each query resolves the module from
 * progress again and returns zero when its rank is missing. Counts are clamped by capped before
 * they scale anything.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement.ImbuementRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

/** Pure arithmetic reads for Imbuement's continuous gear and stat effects. */
public final class ImbuementEffects {
  private ImbuementEffects() {}

  public static ChancePercent critChance(PlayerProgress progress, int weaponEnchants) {
    var rank = ImbuementRoad.MODULE.resolve(progress).keenEdge();
    if (rank == null) {
      return ChancePercent.ZERO;
    }
    // Scales the per-enchant value by the clamped count: 2.5 per enchant with 3 enchants gives 7.5
    // if the cap allows 3, and percent then limits the result to 100.
    return percent(rank.critPerEnchant().value() * capped(weaponEnchants));
  }

  public static double armorToughness(PlayerProgress progress, int[] armorPieceEnchants) {
    var rank = ImbuementRoad.MODULE.resolve(progress).bulwark();
    if (rank == null) {
      return 0.0d;
    }
    double total = 0.0d;
    // Each armor piece is clamped on its own, so a single heavily enchanted piece contributes at
    // most the cap; an empty array yields 0.
    for (int enchants : armorPieceEnchants) {
      total += rank.toughnessPerEnchant() * capped(enchants);
    }
    return total;
  }

  public static ChancePercent prospectorChance(PlayerProgress progress, int toolEnchants) {
    var rank = ImbuementRoad.MODULE.resolve(progress).prospectors();
    if (rank == null) {
      return ChancePercent.ZERO;
    }
    return percent(rank.chancePerEnchant().value() * capped(toolEnchants));
  }

  public static boolean resonanceActive(PlayerProgress progress, boolean allArmorEnchanted) {
    return ImbuementRoad.MODULE.resolve(progress).resonance() != null && allArmorEnchanted;
  }

  public static BonusPercent resonanceDamageDealt(PlayerProgress progress) {
    var rank = ImbuementRoad.MODULE.resolve(progress).resonance();
    return rank == null ? BonusPercent.ZERO : rank.damageDealt();
  }

  public static ReductionPercent resonanceDamageTaken(PlayerProgress progress) {
    var rank = ImbuementRoad.MODULE.resolve(progress).resonance();
    return rank == null ? ReductionPercent.ZERO : rank.damageTaken();
  }

  private static int capped(int enchants) {
    // Negative counts become 0 and counts above the module's cap become the cap.
    return Math.min(Math.max(enchants, 0), ImbuementRoad.MODULE.enchantCountCap());
  }

  private static ChancePercent percent(double value) {
    return new ChancePercent(Math.min(100.0d, value));
  }
}
