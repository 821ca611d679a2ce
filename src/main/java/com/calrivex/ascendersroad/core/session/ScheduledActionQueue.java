/*
 * Keeps a list of pending actions per key, each stamped with the absolute tick at which it becomes
 * due, and hands them back from drainDue once the caller's current tick reaches that stamp.
 * Nothing fires on its own, so callers must poll drainDue for each key. Access is synchronized on
 * the instance.
 */
package com.calrivex.ascendersroad.core.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stores scheduled actions per key and releases them once their due tick is reached. */
public final class ScheduledActionQueue<K, A> {
    private final Map<K, List<Scheduled<A>>> actionsByKey = new HashMap<>();

    public synchronized void schedule(K key, A action, long now, long delayTicks) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(action, "action");
        // Negative delays are clamped to zero, so such an action is due on the first drain at or
        // after now.
        long nonNegativeDelay = Math.max(0L, delayTicks);
        long executeAt = executeAt(now, nonNegativeDelay);
        actionsByKey.computeIfAbsent(key, ignored -> new ArrayList<>())
                .add(new Scheduled<>(action, executeAt));
    }

    public synchronized List<A> drainDue(K key, long now) {
        Objects.requireNonNull(key, "key");
        List<Scheduled<A>> scheduled = actionsByKey.get(key);
        if (scheduled == null) {
            return List.of();
        }

        List<A> due = new ArrayList<>();
        Iterator<Scheduled<A>> actions = scheduled.iterator();
        while (actions.hasNext()) {
            Scheduled<A> candidate = actions.next();
            // Due actions come back in scheduling order and later ones stay queued: scheduled at
            // tick 10 with delays 5 and then 2, a drain at tick 13 returns only the second.
            if (candidate.executeAt() <= now) {
                due.add(candidate.action());
                actions.remove();
            }
        }
        if (scheduled.isEmpty()) {
            actionsByKey.remove(key);
        }
        return List.copyOf(due);
    }

    public synchronized void clear(K key) {
        actionsByKey.remove(Objects.requireNonNull(key, "key"));
    }

    private static long executeAt(long now, long delayTicks) {
        try {
            return Math.addExact(now, delayTicks);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Scheduled action tick overflow", exception);
        }
    }

    private record Scheduled<A>(A action, long executeAt) {
    }
}
