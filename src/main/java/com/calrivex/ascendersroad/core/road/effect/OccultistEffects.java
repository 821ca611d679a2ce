/*
 * Applies Occultist perks in combat. Affliction raises damage against targets that already carry a
 * harmful effect. Hex rolls whether to inflict a Wither application, returned as a zero-based
 * amplifier and a tick duration.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;

import java.util.Objects;
import java.util.Optional;

/** Effect-layer helpers for Occultist combat rolls and affliction damage. */
public final class OccultistEffects {
  private OccultistEffects() {}

  public static double applyAffliction(
      double baseDamage, OccultistRoad.AfflictionRank rank, boolean targetHasHarmfulEffect) {
    if (rank == null || !targetHasHarmfulEffect) {
      return baseDamage;
    }
    return rank.damage().applyTo(baseDamage);
  }

  public static Optional<HexApplication> rollHex(
      OccultistRoad.HexRank rank, boolean enabled, ChanceRoller chanceRoller) {
    Objects.requireNonNull(chanceRoller, "chanceRoller");
    // The roller is null-checked first, so a missing roller fails even when Hex is disabled; a
    // disabled or absent rank returns before any draw.
    if (!enabled || rank == null || !chanceRoller.succeeds(rank.chance())) {
      return Optional.empty();
    }
    return Optional.of(
        new HexApplication(rank.witherLevel() - 1, rank.duration().toTicks()));
  }

  /** Vanilla MobEffect amplifier is zero-based. */
  public record HexApplication(int amplifier, int durationTicks) {
    public HexApplication {
      if (amplifier < 0) {
        throw new IllegalArgumentException("Hex amplifier cannot be negative");
      }
      if (durationTicks < 0) {
        throw new IllegalArgumentException("Hex duration cannot be negative");
      }
    }
  }
}
