/*
 * Snapshot of one discipline's XP, level against its cap, unspent road points and road progress.
 */
package com.calrivex.ascendersroad.api.view;

import net.minecraft.resources.ResourceLocation;

public record DisciplineProgressView(
        ResourceLocation disciplineId,
        long xp,
        int level,
        int levelCap,
        long xpToNextLevel,
        int unspentRoadPoints,
        RoadProgressView roadProgress
) {
}
