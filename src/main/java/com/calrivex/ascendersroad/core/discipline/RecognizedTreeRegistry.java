/*
 * Remembers recognized log positions with an expiry tick, keyed by the packed long of each
 * BlockPos. remember prunes expired entries, stamps all given positions with one shared expiry,
 * then evicts from the head of the access order until the size limit holds; contains drops an
 * entry lazily once its expiry has passed.
 */
package com.calrivex.ascendersroad.core.discipline;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

final class RecognizedTreeRegistry {
    private static final long DEFAULT_LIFETIME_TICKS = 12_000L;
    private static final int DEFAULT_MAX_POSITIONS = 16_384;

    private final long lifetimeTicks;
    private final int maxPositions;
    /**
     * Access-ordered (third argument true), so get and put move an entry to the tail and iteration
     * starts at the least recently used one.
     */
    private final LinkedHashMap<Long, Long> expiryByPosition = new LinkedHashMap<>(16, 0.75F, true);

    RecognizedTreeRegistry() {
        this(DEFAULT_LIFETIME_TICKS, DEFAULT_MAX_POSITIONS);
    }

    RecognizedTreeRegistry(long lifetimeTicks, int maxPositions) {
        if (lifetimeTicks <= 0L || maxPositions <= 0) {
            throw new IllegalArgumentException("Recognition bounds must be positive");
        }
        this.lifetimeTicks = lifetimeTicks;
        this.maxPositions = maxPositions;
    }

    void remember(Collection<BlockPos> positions, long gameTime) {
        pruneExpired(gameTime);
        // With the default lifetime of 12,000 ticks, positions remembered at tick 1,000 stay valid
        // through tick 13,000.
        long expiry = gameTime + lifetimeTicks;
        for (BlockPos pos : positions) expiryByPosition.put(pos.asLong(), expiry);
        evictOldestOverflow();
    }

    boolean contains(BlockPos pos, long gameTime) {
        Long expiry = expiryByPosition.get(pos.asLong());
        if (expiry == null) return false;
        // An expiry equal to gameTime still counts; the entry is removed only once gameTime passes
        // it.
        if (expiry < gameTime) {
            expiryByPosition.remove(pos.asLong());
            return false;
        }
        return true;
    }

    void forget(BlockPos pos) {
        expiryByPosition.remove(pos.asLong());
    }

    int size() {
        return expiryByPosition.size();
    }

    private void pruneExpired(long gameTime) {
        expiryByPosition.entrySet().removeIf(entry -> entry.getValue() < gameTime);
    }

    private void evictOldestOverflow() {
        Iterator<Map.Entry<Long, Long>> iterator = expiryByPosition.entrySet().iterator();
        // Removes from the head until at most maxPositions remain; positions just added sit at the
        // tail and go last.
        while (expiryByPosition.size() > maxPositions && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }
}
