/*
 * Sums the Marksman damage bonuses stored on a projectile with the caller's bullseye bonus and
 * applies the total to base damage. The long-shot bonus is added only when the target lies farther
 * from the recorded launch point than the configured minimum distance.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanProjectileMetadata;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.world.phys.Vec3;

/** Pure helpers for resolved Marksman ranged-damage bonuses. */
public final class MarksmanEffects {
  private MarksmanEffects() {}

  public static BonusPercent damageBonus(
      MarksmanProjectileMetadata metadata, BonusPercent bullseyeDamage, Vec3 targetPosition) {
    BonusPercent total =
        metadata.marksmanshipDamage().plus(metadata.deadeyeDamage()).plus(bullseyeDamage);
    if (isLongShot(metadata, targetPosition)) {
      total = total.plus(metadata.longShotDamage());
    }
    return total;
  }

  public static double applyDamage(
      double baseDamage,
      MarksmanProjectileMetadata metadata,
      BonusPercent bullseyeDamage,
      Vec3 targetPosition) {
    return damageBonus(metadata, bullseyeDamage, targetPosition).applyTo(baseDamage);
  }

  public static boolean isLongShot(MarksmanProjectileMetadata metadata, Vec3 targetPosition) {
    // A zero or negative long-shot bonus never counts as a long shot, whatever the distance.
    if (metadata.longShotDamage().value() <= 0.0d) {
      return false;
    }
    double threshold = metadata.longShotMinimumDistance().value();
    // Compares squared distances to avoid a square root: with a 20-block minimum, a target 21
    // blocks away (441 > 400) qualifies, while one exactly 20 away does not.
    return metadata.launchOrigin().distanceToSqr(targetPosition) > threshold * threshold;
  }
}
