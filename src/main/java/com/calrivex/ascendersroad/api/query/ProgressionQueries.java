/*
 * Read-only queries for a server player's progress, each returning an Optional view that may be
 * empty. hasAscended is built on overall and reads its ascension count.
 */
package com.calrivex.ascendersroad.api.query;

import com.calrivex.ascendersroad.api.view.DisciplineProgressView;
import com.calrivex.ascendersroad.api.view.OverallProgressView;
import com.calrivex.ascendersroad.api.view.PlayerProgressView;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface ProgressionQueries {
    Optional<PlayerProgressView> player(ServerPlayer player);

    Optional<OverallProgressView> overall(ServerPlayer player);

    Optional<DisciplineProgressView> discipline(ServerPlayer player, ResourceLocation disciplineId);

    /**
     * False both when the overall view is absent and when ascension is zero or negative.
     */
    default boolean hasAscended(ServerPlayer player) {
        return overall(player).map(view -> view.ascension() > 0).orElse(false);
    }
}
