/*
 * Tracks, for each player, a stacking Bullseye state against a single target. A qualifying primary
 * hit on the same target adds a stack up to the rank's maximum and renews the expiry window, while
 * a hit on another target starts again at one stack. The damage bonus is stacks times the rank's
 * bonus per stack and counts only against the tracked target. Time is a tick count the caller
 * supplies, and expired states are dropped lazily when read. Every public method synchronizes on
 * the instance because they all share the map.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public final class BullseyeEffectService {
    /**
     * Keyed by player id, so each player has at most one tracked target.
     */
    private final Map<UUID, State> states = new HashMap<>();

    public synchronized Outcome onQualifyingPrimaryHit(
            UUID playerId,
            UUID targetId,
            MarksmanRoad.BullseyeRank rank,
            long now) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(targetId, "targetId");
        Objects.requireNonNull(rank, "rank");

        var current = activeState(playerId, now);
        // A new or different target starts at one stack with the rank passed in now. The same
        // target keeps the rank captured when the chain began, so a rank change takes effect only
        // on the next restart. Example: with a maximum of 3 and 3 stacks, another hit stays at 3
        // but moves expiry to now plus the window.
        var updated = current == null || !current.targetId.equals(targetId)
                ? new State(targetId, 1, expiresAt(now, rank), rank)
                : new State(
                        targetId,
                        Math.min(
                                current.stacks + 1,
                                current.capturedRank.maximumStacks()),
                        expiresAt(now, current.capturedRank),
                        current.capturedRank);
        // Replaces any earlier state, including one tracking a different target.
        states.put(playerId, updated);
        return outcome(updated);
    }

    public synchronized Optional<Outcome> current(
            UUID playerId,
            long now) {
        var state = activeState(Objects.requireNonNull(playerId, "playerId"), now);
        return state == null ? Optional.empty() : Optional.of(outcome(state));
    }

    /**
     * Returns zero when nothing is active or when the target is not the tracked one.
     */
    public synchronized BonusPercent damageAgainst(
            UUID playerId,
            UUID targetId,
            long now) {
        var state = activeState(Objects.requireNonNull(playerId, "playerId"), now);
        if (state == null || !state.targetId.equals(
                Objects.requireNonNull(targetId, "targetId"))) {
            return BonusPercent.ZERO;
        }
        return damage(state);
    }

    public synchronized void clear(UUID playerId) {
        states.remove(Objects.requireNonNull(playerId, "playerId"));
    }

    /**
     * Scans every player's state, because states are keyed by player rather than by target.
     */
    public synchronized void clearTarget(UUID targetId) {
        Objects.requireNonNull(targetId, "targetId");
        states.values().removeIf(state -> state.targetId.equals(targetId));
    }

    private State activeState(UUID playerId, long now) {
        var state = states.get(playerId);
        // Expiry is inclusive: at now equal to expiresAt the state is still active. Expired
        // entries are removed only when read.
        if (state != null && now > state.expiresAt) {
            states.remove(playerId);
            return null;
        }
        return state;
    }

    /**
     * An overflow of now plus the window in ticks is reported as IllegalArgumentException instead
     * of wrapping around to a negative tick.
     */
    private static long expiresAt(
            long now,
            MarksmanRoad.BullseyeRank rank) {
        try {
            return Math.addExact(now, rank.window().toTicks());
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException(
                    "Bullseye expiration tick overflow", exception);
        }
    }

    /**
     * Linear in stacks: 3 stacks at 5 per stack give a bonus of 15.
     */
    private static BonusPercent damage(State state) {
        return new BonusPercent(
                state.capturedRank.damagePerStack().value() * state.stacks);
    }

    private static Outcome outcome(State state) {
        return new Outcome(
                state.targetId,
                state.stacks,
                damage(state),
                state.expiresAt);
    }

    /**
     * capturedRank fixes the maximum stacks, window and bonus per stack for the whole life of a
     * chain.
     */
    private record State(
            UUID targetId,
            int stacks,
            long expiresAt,
            MarksmanRoad.BullseyeRank capturedRank) {
    }

    public record Outcome(
            UUID targetId,
            int stacks,
            BonusPercent rangedDamage,
            long expiresAt) {
    }
}
