/*
 * Declares the client-side callbacks for the three server-to-client payloads;
 * ClientboundPayloadRouter forwards each of those payloads to the single installed implementation
 * of this interface.
 */
package com.calrivex.ascendersroad.core.network;

import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public interface ClientboundPayloadHandler {
    void handleProgressSync(ProgressSyncPayload payload, IPayloadContext context);

    void handleConfigSync(ConfigSnapshotPayload payload, IPayloadContext context);

    void handleChainPreview(ChainPreviewPayload payload, IPayloadContext context);
}
