/*
 * Keeps at most one damage-bonus mark per target entity id in a static concurrent map shared by
 * all callers. mark overwrites any previous mark for the id, and bonusFor reads it without
 * consuming it. claim removes the mark and reports whether it was still valid for the attacker.
 */
package com.calrivex.ascendersroad.core.road.effect.fishing;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Server-side expiring marks keyed by target entity id. */
public final class AnglerMarkRegistry {
    public record Mark(UUID owner, long expiresAt, double bonus) {
        public boolean validFor(UUID attacker, long currentTick) {
            // A mark is valid up to and including its expiry tick, and only for its owner.
            return currentTick <= expiresAt && owner.equals(attacker);
        }
    }

    /**
     * Expired marks are not swept; they stay until claim, clear, or a new mark for the same id
     * replaces them.
     */
    private static final Map<Integer, Mark> MARKS = new ConcurrentHashMap<>();

    private AnglerMarkRegistry() {
    }

    public static void mark(int targetId, UUID owner, double bonusDamage, long currentTick,
                             long durationTicks) {
        MARKS.put(targetId, new Mark(owner, currentTick + durationTicks, bonusDamage));
    }

    public static double bonusFor(int targetId, UUID attacker, long currentTick) {
        Mark mark = MARKS.get(targetId);
        return mark != null && mark.validFor(attacker, currentTick) ? mark.bonus() : 0.0;
    }

    public static boolean claim(int targetId, UUID attacker, long currentTick) {
        // The mark is removed even when it has expired or belongs to someone else, so a failed
        // claim still clears it.
        Mark mark = MARKS.remove(targetId);
        return mark != null && mark.validFor(attacker, currentTick);
    }

    public static void clear(int targetId) {
        MARKS.remove(targetId);
    }
}
