/*
 * Builds read-only progress views for a server player from the player's attachment data, the
 * current config snapshot and the core road catalog. Both overall and discipline go through
 * player, so each call rebuilds the whole view and then keeps only the part asked for. A null,
 * removed or offline player gives an empty Optional from all three queries.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.api.query.ProgressionQueries;
import com.calrivex.ascendersroad.api.view.DisciplineProgressView;
import com.calrivex.ascendersroad.api.view.OverallProgressView;
import com.calrivex.ascendersroad.api.view.PlayerProgressView;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class AttachmentProgressionQueries implements ProgressionQueries {
    @Override
    public Optional<PlayerProgressView> player(ServerPlayer player) {
        if (!isOnline(player)) {
            return Optional.empty();
        }
        return Optional.of(ProgressionViewMapper.map(
                ARAttachments.get(player),
                ConfigCoordinator.current(),
                CoreRoadCatalog.INSTANCE
        ));
    }

    @Override
    public Optional<OverallProgressView> overall(ServerPlayer player) {
        return player(player).map(PlayerProgressView::overall);
    }

    @Override
    public Optional<DisciplineProgressView> discipline(ServerPlayer player, ResourceLocation disciplineId) {
        // An unknown discipline id makes the map lookup return null, which Optional.map turns into
        // an empty result rather than an error.
        return player(player)
                .map(PlayerProgressView::disciplines)
                .map(disciplines -> disciplines.get(disciplineId));
    }

    public static boolean isOnline(ServerPlayer player) {
        if (player == null || player.isRemoved()) {
            return false;
        }

        MinecraftServer server = player.getServer();
        // The identity check rejects a stale ServerPlayer object that is no longer the instance
        // the server's player list holds for that UUID, even though the UUID matches.
        return server != null && server.getPlayerList().getPlayer(player.getUUID()) == player;
    }
}
