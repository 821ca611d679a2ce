/*
 * Keeps one running chain per player that sums XP while awards keep arriving for the same
 * Discipline within a sliding tick window. update decides whether a new award continues the stored
 * chain or starts a new one, then returns the totals to show.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.time.TickClock;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Coalesces XP feedback for one player-and-Discipline activity burst. */
public final class XpFeedbackChainTracker {

    private final ConcurrentMap<UUID, State> chains = new ConcurrentHashMap<>();

    public Totals update(
            UUID playerId,
            DisciplineType discipline,
            long disciplineXp,
            long overallXp,
            long configuredWindowTicks,
            TickClock clock) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(discipline, "discipline");
        Objects.requireNonNull(clock, "clock");
        // Negative amounts are refused, since they would shrink a chain total.
        if (disciplineXp < 0L || overallXp < 0L) {
            throw new IllegalArgumentException("XP feedback amounts cannot be negative");
        }
        // A non-positive window turns chaining off: any stored chain is dropped, and only this
        // award's amounts are shown.
        if (configuredWindowTicks <= 0L) {
            chains.remove(playerId);
            return new Totals(disciplineXp, overallXp);
        }

        long now = clock.now();
        State state = chains.compute(playerId, (ignored, current) -> {
            // A chain continues only for the same Discipline at or before its expiry tick; an
            // award for another Discipline replaces the chain.
            boolean continuing = current != null
                    && current.discipline() == discipline
                    && now <= current.expiresAt();
            // A continuing chain keeps the window it started with, so a config change takes effect
            // only on the next chain. Each award moves expiry to now plus that window; for
            // example, with a 60-tick window, awards at ticks 100 and 150 give an expiry of 210,
            // and an award at 211 starts over.
            long activeWindow = continuing ? current.windowTicks() : configuredWindowTicks;
            long shownDisciplineXp = continuing
                    ? saturatingAdd(current.disciplineXp(), disciplineXp) : disciplineXp;
            long shownOverallXp = continuing
                    ? saturatingAdd(current.overallXp(), overallXp) : overallXp;
            return new State(
                    discipline,
                    shownDisciplineXp,
                    shownOverallXp,
                    activeWindow,
                    expiryAt(now, activeWindow));
        });
        return new Totals(state.disciplineXp(), state.overallXp());
    }

    public void clear(UUID playerId) {
        chains.remove(Objects.requireNonNull(playerId, "playerId"));
    }

    /**
     * Clamps at Long.MAX_VALUE instead of wrapping to a negative total, which Totals would reject.
     */
    private static long saturatingAdd(long left, long right) {
        if (right > 0L && left > Long.MAX_VALUE - right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }

    /**
     * An expiry past Long.MAX_VALUE is reported as an IllegalArgumentException instead of wrapping
     * around.
     */
    private static long expiryAt(long now, long windowTicks) {
        try {
            return Math.addExact(now, windowTicks);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("XP feedback expiry tick overflow", exception);
        }
    }

    private record State(
            DisciplineType discipline,
            long disciplineXp,
            long overallXp,
            long windowTicks,
            long expiresAt) {}

    /**
     * Totals handed to the feedback layer; the constructor rejects negative values.
     */
    public record Totals(long disciplineXp, long overallXp) {

        public Totals {
            if (disciplineXp < 0L || overallXp < 0L) {
                throw new IllegalArgumentException("XP feedback totals cannot be negative");
            }
        }
    }
}
