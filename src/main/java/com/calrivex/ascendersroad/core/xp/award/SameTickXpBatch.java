/*
 * Keeps, for each player, the Discipline totals shown during that player's latest recorded tick,
 * so one action-bar line can list them all.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Groups per-Discipline feedback totals produced during one server tick. */
public final class SameTickXpBatch {

    private final Map<UUID, Batch> batches = new ConcurrentHashMap<>();

    public Map<DisciplineType, XpFeedbackChainTracker.Totals> record(
            UUID playerId,
            long tick,
            DisciplineType discipline,
            XpFeedbackChainTracker.Totals totals) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(discipline, "discipline");
        Objects.requireNonNull(totals, "totals");
        // compute is atomic per player in ConcurrentHashMap; a record for a different tick starts
        // a new group and discards the old one.
        Batch updated = batches.compute(playerId, (ignored, current) -> {
            // Copying into a new LinkedHashMap leaves maps returned earlier unchanged, and a
            // Discipline updated again in the same tick keeps its first position.
            LinkedHashMap<DisciplineType, XpFeedbackChainTracker.Totals> group =
                    current != null && current.tick() == tick
                            ? new LinkedHashMap<>(current.shown()) : new LinkedHashMap<>();
            group.put(discipline, totals);
            return new Batch(tick, group);
        });
        return updated.shown();
    }

    public void clear(UUID playerId) {
        batches.remove(Objects.requireNonNull(playerId, "playerId"));
    }

    private record Batch(
            long tick,
            LinkedHashMap<DisciplineType, XpFeedbackChainTracker.Totals> shown) {}
}
