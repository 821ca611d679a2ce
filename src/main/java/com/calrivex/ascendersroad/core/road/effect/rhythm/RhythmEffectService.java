/*
 * Keeps one Rhythm break streak per player UUID in a StreakTracker and turns each qualifying break
 * into a haste duration, an amplifier and a streak count. Each onBreak advances the player's
 * streak, using the rank's duration in ticks as the window and the clock's current time. clear
 * drops a player's streak.
 */
package com.calrivex.ascendersroad.core.road.effect.rhythm;

import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;
import com.calrivex.ascendersroad.core.session.StreakTracker;
import com.calrivex.ascendersroad.core.time.TickClock;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public final class RhythmEffectService {
    private final StreakTracker<UUID, RhythmRoad.RhythmRank> streaks =
            new StreakTracker<>();

    public Optional<Outcome> onBreak(
            UUID playerId,
            RhythmRoad.Bonuses bonuses,
            TickClock clock) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(bonuses, "bonuses");
        Objects.requireNonNull(clock, "clock");

        // Breaks without a Rhythm rank or rhythm values return empty and leave the tracker
        // untouched.
        if (bonuses.rhythmRank() <= 0 || bonuses.rhythm() == null) return Optional.empty();

        var candidate = bonuses.rhythm();
        var state = streaks.advance(
                playerId,
                candidate.duration().toTicks(),
                candidate,
                clock.now());
        // The rank values are read from the state the tracker returns, not straight from
        // candidate.
        var rank = state.capturedValues();
        // Haste levels are one-based and amplifiers zero-based, so a base level of 2 gives
        // amplifier 1.
        int amplifier = rank.baseHasteLevel() - 1;
        // A threshold of 0 or less turns the upgrade off. With threshold 5, the fifth break in a
        // streak sets amplifier 2.
        if (rank.hasteThreeThreshold() > 0 && state.count() >= rank.hasteThreeThreshold()) {
            amplifier = 2;
        }
        // toIntExact throws if the window in ticks does not fit in an int.
        return Optional.of(new Outcome(Math.toIntExact(state.windowTicks()), amplifier, state.count()));
    }

    public void clear(UUID playerId) { streaks.clear(playerId); }

    public record Outcome(int durationTicks, int amplifier, int streakCount) {
        /**
         * Rejects negative duration or amplifier and a streak count below 1.
         */
        public Outcome {
            if (durationTicks < 0) {
                throw new IllegalArgumentException("Rhythm duration cannot be negative");
            }
            if (amplifier < 0) {
                throw new IllegalArgumentException("Rhythm amplifier cannot be negative");
            }
            if (streakCount < 1) {
                throw new IllegalArgumentException("Rhythm streak count must be positive");
            }
        }
    }
}
