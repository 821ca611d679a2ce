/*
 * Picks one value from a weighted list using a single unit roll from ChanceRoller, so each value's
 * chance is its weight divided by the total. Values must be non-null with positive finite weights,
 * which WeightedValue enforces on construction.
 */
package com.calrivex.ascendersroad.core.random;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/** Pure weighted selection utilities. */
public final class WeightedSelector {
    private WeightedSelector() {}

    /**
     * Selects a weighted value. Floating-point misses intentionally select the final candidate so
     * that a single injected unit roll can never fail to choose an available value.
     */
    public static <T> Optional<T> select(List<WeightedValue<T>> candidates, ChanceRoller rolls) {
        Objects.requireNonNull(candidates, "candidates");
        Objects.requireNonNull(rolls, "rolls");
        // An empty list yields empty without throwing and consumes no roll.
        if (candidates.isEmpty()) return Optional.empty();

        double totalWeight = 0.0D;
        for (WeightedValue<T> candidate : candidates) {
            totalWeight += Objects.requireNonNull(candidate, "candidate").weight();
        }
        // Each weight is positive on its own, but their sum can overflow to infinity, which is
        // rejected here.
        if (!Double.isFinite(totalWeight) || totalWeight <= 0.0D) {
            throw new IllegalArgumentException("Total selection weight must be positive and finite");
        }

        // Scales the roll onto [0, total). With weights 1 and 3 and roll 0.5 the target is 2.0:
        // subtracting 1 leaves 1.0, subtracting 3 leaves -1.0, so the second value is chosen.
        double remainingWeight = rolls.nextUnit() * totalWeight;
        T finalCandidate = candidates.get(candidates.size() - 1).value();
        for (WeightedValue<T> candidate : candidates) {
            remainingWeight -= candidate.weight();
            if (remainingWeight < 0.0D) return Optional.of(candidate.value());
        }
        return Optional.of(finalCandidate);
    }

    public record WeightedValue<T>(T value, double weight) {
        public WeightedValue {
            Objects.requireNonNull(value, "value");
            if (!Double.isFinite(weight) || weight <= 0.0D) {
                throw new IllegalArgumentException("Selection weight must be positive and finite: " + weight);
            }
        }
    }
}
