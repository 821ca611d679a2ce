/*
 * Routes each clientbound payload type to the client-side store that owns it: progress sync to
 * ClientProgressState, config snapshots to ClientConfigState and chain previews to
 * ClientChainPreview. ClientNetworkBootstrap installs it through ClientboundPayloadRouter. Each
 * method passes the payload and its network context straight through, so any behaviour on receipt
 * lives in those stores.
 */
package com.calrivex.ascendersroad.client.network;

import com.calrivex.ascendersroad.client.state.ClientChainPreview;
import com.calrivex.ascendersroad.client.state.ClientConfigState;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.network.ClientboundPayloadHandler;
import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class DefaultClientboundPayloadHandler implements ClientboundPayloadHandler {
  @Override
  public void handleProgressSync(ProgressSyncPayload payload, IPayloadContext context) {
    ClientProgressState.handleSync(payload, context);
  }

  @Override
  public void handleConfigSync(ConfigSnapshotPayload payload, IPayloadContext context) {
    ClientConfigState.handleSync(payload, context);
  }

  @Override
  public void handleChainPreview(ChainPreviewPayload payload, IPayloadContext context) {
    ClientChainPreview.handle(payload, context);
  }
}
