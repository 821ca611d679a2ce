/*
 * Counts consecutive qualifying events per key, where each event must arrive no later than the
 * expiry tick set by the previous one. advance updates the entry inside ConcurrentHashMap.compute,
 * so concurrent calls on one key are applied one at a time, and current reads the live state,
 * dropping it once expired. The window and values stored with a streak come from the event that
 * started it, not from later events.
 */
package com.calrivex.ascendersroad.core.session;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Atomically advances a consecutive-qualifier streak per key. The window and values are captured
 * when the streak starts or resets and kept while it continues.
 */
public final class StreakTracker<K, V> {
    private final ConcurrentMap<K, State<V>> states = new ConcurrentHashMap<>();

    public State<V> advance(K key, long candidateWindowTicks, V candidateValues, long now) {
        Objects.requireNonNull(key, "key");
        requireWindow(candidateWindowTicks);
        Objects.requireNonNull(candidateValues, "candidateValues");
        AtomicReference<State<V>> result = new AtomicReference<>();
        states.compute(key, (ignored, current) -> {
            // An event exactly at expiresAt still continues the streak: with a 40-tick window,
            // events at 100 and 140 give count 2, while an event at 141 restarts at 1.
            boolean continuing = current != null && now <= current.expiresAt();
            long activeWindow = continuing ? current.windowTicks() : candidateWindowTicks;
            V activeValues = continuing ? current.capturedValues() : candidateValues;
            int count = continuing ? increment(current.count()) : 1;
            State<V> updated = new State<>(
                    count, expiryAt(now, activeWindow), activeWindow, activeValues);
            result.set(updated);
            return updated;
        });
        return result.get();
    }

    public Optional<State<V>> current(K key, long now) {
        Objects.requireNonNull(key, "key");
        State<V> current = states.get(key);
        if (current == null) {
            return Optional.empty();
        }
        if (now <= current.expiresAt()) {
            return Optional.of(current);
        }
        // The conditional remove keeps the entry if another thread has replaced it since the read.
        states.remove(key, current);
        return Optional.empty();
    }

    public void clear(K key) {
        states.remove(Objects.requireNonNull(key, "key"));
    }

    public void clearAll() {
        states.clear();
    }

    private static void requireWindow(long windowTicks) {
        if (windowTicks < 0L) {
            throw new IllegalArgumentException("Streak window cannot be negative: " + windowTicks);
        }
    }

    private static int increment(int count) {
        try {
            return Math.addExact(count, 1);
        } catch (ArithmeticException exception) {
            throw new IllegalStateException("Streak count overflow", exception);
        }
    }

    private static long expiryAt(long now, long windowTicks) {
        try {
            return Math.addExact(now, windowTicks);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Streak expiry tick overflow", exception);
        }
    }

    public record State<V>(int count, long expiresAt, long windowTicks, V capturedValues) {
        /**
         * The same checks apply to any State built directly, keeping count at least 1, the window
         * non-negative and the values non-null.
         */
        public State {
            if (count < 1) {
                throw new IllegalArgumentException("Streak count must be positive: " + count);
            }
            requireWindow(windowTicks);
            Objects.requireNonNull(capturedValues, "capturedValues");
        }
    }
}
