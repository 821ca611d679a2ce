/*
 * Pushes server-side state to one player: sendFullSync sends that player's whole progress
 * attachment, and sendConfigSync sends either the coordinator's current config snapshot or one the
 * caller passes in.
 */
package com.calrivex.ascendersroad.core.network;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PlayerSyncSender {

    private PlayerSyncSender() {}

    public static void sendFullSync(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ProgressSyncPayload(ARAttachments.get(player)));
    }

    public static void sendConfigSync(ServerPlayer player) {
        // Reads ConfigCoordinator.current() at call time, so the player gets whichever snapshot is
        // active when this runs.
        sendConfigSync(player, ConfigCoordinator.current());
    }

    public static void sendConfigSync(ServerPlayer player, ActiveConfigSnapshot snapshot) {
        PacketDistributor.sendToPlayer(player, new ConfigSnapshotPayload(snapshot));
    }
}
