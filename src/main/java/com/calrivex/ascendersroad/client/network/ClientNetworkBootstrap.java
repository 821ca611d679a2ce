package com.calrivex.ascendersroad.client.network;

import com.calrivex.ascendersroad.core.network.ClientboundPayloadRouter;

/** Installs the client-side payload handler. */
public final class ClientNetworkBootstrap {
  private ClientNetworkBootstrap() {}

  /** Wires incoming clientbound packets to their client-state stores. */
  public static void initialize() {
    // Must run before clientbound payloads are expected, or they have no client handler.
    ClientboundPayloadRouter.install(new DefaultClientboundPayloadHandler());
  }
}
