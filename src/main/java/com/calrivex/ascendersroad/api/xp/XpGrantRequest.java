/*
 * Asks for baseAmount XP in one discipline from a tagged source; the constructor rejects a null id
 * or category with NullPointerException but does not check the amount.
 */
package com.calrivex.ascendersroad.api.xp;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public record XpGrantRequest(
        ResourceLocation disciplineId,
        long baseAmount,
        ResourceLocation sourceId,
        XpGrantCategory category
) {
    public XpGrantRequest {
        Objects.requireNonNull(disciplineId, "disciplineId");
        Objects.requireNonNull(sourceId, "sourceId");
        Objects.requireNonNull(category, "category");
    }
}
