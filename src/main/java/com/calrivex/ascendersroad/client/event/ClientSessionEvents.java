/*
 * On the client, a logout from any world clears both locally held copies, progress first and then
 * config, so the next world the player joins starts without them.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientConfigState;
import com.calrivex.ascendersroad.client.state.ClientProgressState;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** Drops the server's progress and config copies when the client leaves a world. */
@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class ClientSessionEvents {

  private ClientSessionEvents() {}

  /**
   * Dist.CLIENT in the subscriber annotation keeps this handler to the client side.
   */
  @SubscribeEvent
  public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
    ClientProgressState.clear();
    ClientConfigState.clear();
  }
}
