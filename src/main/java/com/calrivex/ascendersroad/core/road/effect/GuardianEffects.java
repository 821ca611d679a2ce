/*
 * Pure functions that adjust Guardian damage values and decide shield outcomes from a rank the
 * caller has already resolved; a null rank means the ability is absent, so damage passes through
 * unchanged and the roll and window checks return false.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.combat.guardian.GuardianRoad;

/** Pure arithmetic reads for active Guardian combat effects. */
public final class GuardianEffects {
  private GuardianEffects() {}

  public static double applyWeaponDamage(double baseDamage, GuardianRoad.WardensEdgeRank rank) {
    return rank == null ? baseDamage : rank.weaponDamage().applyTo(baseDamage);
  }

  public static double applyFortitude(double incomingDamage, GuardianRoad.FortitudeRank rank) {
    return rank == null ? incomingDamage : rank.incomingDamage().applyTo(incomingDamage);
  }

  public static boolean rollShieldDiscipline(
      GuardianRoad.ShieldDisciplineRank rank, ChanceRoller roller) {
    // With a null rank the roller is never consulted, so no random draw is used.
    return rank != null && roller.succeeds(rank.stunChance());
  }

  public static boolean isWithinPerfectGuardWindow(
      int ticksUsingShield, GuardianRoad.PerfectGuard perfectGuard) {
    // Both ends are inclusive: with a 5-tick window, shield use at ticks 0 through 5 qualifies,
    // and a negative count never does.
    return perfectGuard != null
        && ticksUsingShield >= 0
        && ticksUsingShield <= perfectGuard.window().toTicks();
  }
}
