/*
 * Read-only lookups of a lumberjack's Nature road values, each resolving the module from progress
 * again. Getters that read a perk object map its absence to a neutral value: zero chance, radius,
 * range, interval or amplifier, and false for leaf-fall immunity. The double variants return the
 * same chances as probabilities.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature.NatureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

/** Pure queries for lumberjack Nature road values. */
public final class NatureEffects {
  private NatureEffects() {}

  public static double appleChance(PlayerProgress progress) {
    return appleChancePercent(progress).probability();
  }

  public static ChancePercent appleChancePercent(PlayerProgress progress) {
    var harvest = NatureRoad.MODULE.resolve(progress).harvest();
    return harvest != null ? harvest.appleChance() : ChancePercent.ZERO;
  }

  public static int barkSkinRank(PlayerProgress progress) {
    return NatureRoad.MODULE.resolve(progress).barkSkinRank();
  }

  public static int barkSkinRadius(PlayerProgress progress) {
    var barkSkin = NatureRoad.MODULE.resolve(progress).barkSkin();
    // A radius of 0 is what an absent Bark Skin returns.
    return barkSkin != null ? barkSkin.radius().value() : 0;
  }

  public static int barkSkinAmplifier(PlayerProgress progress) {
    var barkSkin = NatureRoad.MODULE.resolve(progress).barkSkin();
    // Converts the one-based resistance level to Minecraft's zero-based amplifier, so level 2
    // gives amplifier 1. A missing Bark Skin also returns 0, matching level 1, so this value alone
    // does not show whether the perk is present.
    return barkSkin != null ? barkSkin.resistanceLevel() - 1 : 0;
  }

  public static boolean hasLeafFallImmunity(PlayerProgress progress) {
    var barkSkin = NatureRoad.MODULE.resolve(progress).barkSkin();
    return barkSkin != null && barkSkin.leafFallImmunity();
  }

  public static int groveTenderRank(PlayerProgress progress) {
    return NatureRoad.MODULE.resolve(progress).groveTenderRank();
  }

  public static int groveTenderRange(PlayerProgress progress) {
    var grove = NatureRoad.MODULE.resolve(progress).groveTender();
    return grove != null ? grove.range().value() : 0;
  }

  public static int groveTenderIntervalTicks(PlayerProgress progress) {
    var grove = NatureRoad.MODULE.resolve(progress).groveTender();
    return grove != null ? grove.interval().toTicks() : 0;
  }

  public static double bonemealBonusChance(PlayerProgress progress) {
    return bonemealBonusChancePercent(progress).probability();
  }

  public static ChancePercent bonemealBonusChancePercent(PlayerProgress progress) {
    var grove = NatureRoad.MODULE.resolve(progress).groveTender();
    // The bonemeal chance is Grove Tender's bonusEffectiveness, so it is nonzero only when that
    // perk is resolved.
    return grove != null ? grove.bonusEffectiveness() : ChancePercent.ZERO;
  }
}
