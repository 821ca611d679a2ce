/*
 * Holds, per key, the absolute tick at which a cooldown ends and answers readiness queries against
 * a tick the caller supplies. Entries are created by arm or tryArm and checked by isReady and
 * remainingTicks, which drop an entry once they find it expired; the clear methods remove entries
 * explicitly. The linked map's insertion order lets capacity trimming evict the oldest inserted
 * keys first. Every public method synchronizes on the instance.
 */
package com.calrivex.ascendersroad.core.session;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/** Bounded tick-domain cooldown store that keeps the tick at which each key becomes ready. */
public final class CooldownTracker<K> {
    private final int maxEntries;
    /**
     * Order is insertion order, and re-putting an existing key keeps its original position, so
     * eviction removes the key first armed, not the one armed least recently.
     */
    private final Map<K, Long> readyAtByKey = new LinkedHashMap<>();

    public CooldownTracker() {
        this(Integer.MAX_VALUE);
    }

    public CooldownTracker(int maxEntries) {
        if (maxEntries < 1) {
            throw new IllegalArgumentException("Cooldown capacity must be positive");
        }
        this.maxEntries = maxEntries;
    }

    public synchronized boolean isReady(K key, long now) {
        Objects.requireNonNull(key, "key");
        Long readyAt = readyAtByKey.get(key);
        if (readyAt == null) {
            return true;
        }
        // A key becomes ready exactly at its ready tick: armed at 100 for 20 ticks, it is blocked
        // at 119 and ready at 120.
        if (now < readyAt) {
            return false;
        }
        // Expired entries are removed on read; the two-argument remove drops the entry only if it
        // still maps to the same ready tick.
        readyAtByKey.remove(key, readyAt);
        return true;
    }

    /** Starts a cooldown expressed in elapsed ticks from {@code now}. */
    public synchronized void arm(K key, long durationTicks, long now) {
        Objects.requireNonNull(key, "key");
        requireDuration(durationTicks);
        readyAtByKey.put(key, readyAt(now, durationTicks));
        trimToCapacity();
    }

    /**
     * Attempts to reserve a cooldown. A failed probe does not replace the existing timer.
     */
    public synchronized boolean tryArm(K key, long durationTicks, long now) {
        Objects.requireNonNull(key, "key");
        requireDuration(durationTicks);
        Long currentReadyAt = readyAtByKey.get(key);
        // Unlike arm, this leaves an active timer untouched; an expired one is overwritten.
        if (currentReadyAt != null && now < currentReadyAt) {
            return false;
        }
        readyAtByKey.put(key, readyAt(now, durationTicks));
        trimToCapacity();
        return true;
    }

    public synchronized long remainingTicks(K key, long now) {
        Objects.requireNonNull(key, "key");
        Long readyAt = readyAtByKey.get(key);
        if (readyAt == null) {
            return 0L;
        }
        if (now >= readyAt) {
            readyAtByKey.remove(key, readyAt);
            return 0L;
        }
        return readyAt - now;
    }

    public synchronized void clear(K key) {
        readyAtByKey.remove(Objects.requireNonNull(key, "key"));
    }

    public synchronized void clearIf(Predicate<K> predicate) {
        Objects.requireNonNull(predicate, "predicate");
        readyAtByKey.keySet().removeIf(predicate);
    }

    public synchronized void clearAll() {
        readyAtByKey.clear();
    }

    private void trimToCapacity() {
        while (readyAtByKey.size() > maxEntries) {
            Iterator<Map.Entry<K, Long>> entries = readyAtByKey.entrySet().iterator();
            entries.next();
            entries.remove();
        }
    }

    private static void requireDuration(long durationTicks) {
        if (durationTicks < 0L) {
            throw new IllegalArgumentException("Cooldown duration cannot be negative: " + durationTicks);
        }
    }

    private static long readyAt(long now, long durationTicks) {
        try {
            return Math.addExact(now, durationTicks);
        } catch (ArithmeticException exception) {
            throw new IllegalArgumentException("Cooldown ready tick overflow", exception);
        }
    }
}
