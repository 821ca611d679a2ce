/*
 * Turns mastery chances into outcomes, using a roller supplied by the caller.
 */
package com.calrivex.ascendersroad.core.road.effect.mastery;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.Objects;

/**
 * Resolves mastery chances through an injected roller.
 * {@link #durabilityCost} rolls once per point of requested durability cost; each success saves one point.
 */
public final class MasteryRollService {
  public boolean activates(ChancePercent chance, ChanceRoller rolls) {
    Objects.requireNonNull(chance, "chance");
    Objects.requireNonNull(rolls, "rolls");
    // A zero or negative chance short-circuits, so the roller is not called.
    return chance.value() > 0.0 && rolls.succeeds(chance);
  }

  public int durabilityCost(int requestedCost, ChancePercent lastingChance, ChanceRoller rolls) {
    if (requestedCost < 0) {
      throw new IllegalArgumentException("Requested durability cost cannot be negative: " + requestedCost);
    }
    Objects.requireNonNull(lastingChance, "lastingChance");
    Objects.requireNonNull(rolls, "rolls");
    // A zero cost or a non-positive chance returns the cost unchanged, without any rolls.
    if (requestedCost == 0 || lastingChance.value() <= 0.0) return requestedCost;
    int remaining = requestedCost;
    // Example: a cost of 3 with two successful rolls returns 1. Each roll removes at most one
    // point, so the result stays between 0 and requestedCost.
    for (int index = 0; index < requestedCost; index++) {
      if (rolls.succeeds(lastingChance)) remaining--;
    }
    return remaining;
  }
}
