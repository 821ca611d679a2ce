package com.calrivex.ascendersroad.client.state;

import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

// Thin convenience wrapper delegating to the ConfigCoordinator's active snapshot store.
public final class ClientConfigState {
    private ClientConfigState() {
    }

    public static ActiveConfigSnapshot get() {
        return ConfigCoordinator.current();
    }

    public static void handleSync(ConfigSnapshotPayload payload, IPayloadContext context) {
        // Applied through enqueueWork so the snapshot changes on the client thread, not on the
        // network thread.
        context.enqueueWork(() -> ConfigCoordinator.acceptRemoteSnapshot(payload.snapshot()));
    }

    // Drops the snapshot received from the server.
    public static void clear() {
        // Unlike handleSync, this runs directly on the calling thread.
        ConfigCoordinator.resetRemoteSnapshot();
    }
}
