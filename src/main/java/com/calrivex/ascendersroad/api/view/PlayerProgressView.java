/*
 * Combines the overall snapshot with per-discipline snapshots keyed by discipline id, copied into
 * an unmodifiable map.
 */
package com.calrivex.ascendersroad.api.view;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record PlayerProgressView(
        OverallProgressView overall,
        Map<ResourceLocation, DisciplineProgressView> disciplines
) {
    public PlayerProgressView {
        disciplines = Map.copyOf(disciplines);
    }
}
