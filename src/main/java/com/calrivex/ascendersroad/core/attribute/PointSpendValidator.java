package com.calrivex.ascendersroad.core.attribute;

import com.calrivex.ascendersroad.core.attachment.OverallState;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * Pure logic for attribute allocation: per-stat cap, max-spend-per-request and
 * point budget.
 */
public final class PointSpendValidator {

    /** Maximum points allowed in a single spend request. */
    public static final int MAX_PER_REQUEST = 1000;

    private PointSpendValidator() {}

    /**
     * Returns a new {@link OverallState} with the stat incremented, or empty if the
     * request is invalid (budget exhausted, per-stat cap exceeded, or amount out of range).
     */
    public static Optional<OverallState> trySpend(OverallState state, StatType stat, int amount, int perStatCap) {
        // The range check guards the budget check: a negative amount would otherwise pass it and
        // add unspent points.
        if (amount <= 0 || amount > MAX_PER_REQUEST) return Optional.empty();
        if (state.unspentPoints() < amount) return Optional.empty();

        int current = state.allocatedIn(stat);
        // A cap of zero or less means no per-stat cap. With cap 50 and 48 allocated, spending 3 is
        // rejected.
        if (perStatCap > 0 && current + amount > perStatCap) return Optional.empty();

        // Works on a copy, so the input state is left untouched.
        Map<StatType, Integer> allocated = new EnumMap<>(state.allocated());
        allocated.put(stat, current + amount);
        return Optional.of(new OverallState(
                state.xp(),
                state.level(),
                state.ascension(),
                state.unspentPoints() - amount,
                allocated));
    }
}
