/*
 * Outcome of one XP grant: what was requested, how much discipline and overall XP landed, the
 * levels and road points gained, the bonuses that contributed, and an optional failure. rejected
 * builds the failed form from a request, and awarded reports success.
 */
package com.calrivex.ascendersroad.api.xp;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record XpGrantResult(
        ResourceLocation disciplineId,
        ResourceLocation sourceId,
        XpGrantCategory category,
        long requestedBaseXp,
        long disciplineXpApplied,
        long overallXpApplied,
        int disciplineLevelsGained,
        int overallLevelsGained,
        int roadPointsGained,
        List<XpBonusContribution> bonusContributions,
        Optional<XpGrantFailure> failure
) {
    /**
     * disciplineId, sourceId and category must be non-null. A null failure Optional is treated as no failure.
     */
    public XpGrantResult {
        Objects.requireNonNull(disciplineId, "disciplineId");
        Objects.requireNonNull(sourceId, "sourceId");
        Objects.requireNonNull(category, "category");
        // Copies the bonus list unmodifiable; a null list throws, unlike a null failure.
        bonusContributions = List.copyOf(bonusContributions);
        failure = failure == null ? Optional.empty() : failure;
    }

    public boolean awarded() {
        // A result with no failure but zero XP applied on both sides still yields false.
        return failure.isEmpty() && (disciplineXpApplied > 0L || overallXpApplied > 0L);
    }

    /**
     * Keeps the request's base amount as requestedBaseXp but zeroes every applied and gained
     * figure.
     */
    public static XpGrantResult rejected(XpGrantRequest request, XpGrantFailure failure) {
        return new XpGrantResult(
                request.disciplineId(),
                request.sourceId(),
                request.category(),
                request.baseAmount(),
                0L,
                0L,
                0,
                0,
                0,
                List.of(),
                Optional.of(failure));
    }
}
