package com.calrivex.ascendersroad.core.command.support;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;

import net.minecraft.server.level.ServerPlayer;

/** Applies admin command progress changes and refreshes all dependent state. */
public final class AdminProgressStore {
    private AdminProgressStore() {}

    /** Stores progress, applies derived attributes, and sends the full update bundle. */
    public static void store(ServerPlayer player, PlayerProgress updated) {
        // Stored first because the recalculation and sync below take only the player, so they can
        // see the new progress only after it is set.
        ARAttachments.set(player, updated);
        AttributeService.recalculate(player);
        PlayerSyncSender.sendFullSync(player);
    }
}
