package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Starts a player's session: progress is attached on first login, the stat modifiers are applied,
 * and the client receives its progress and the server's config. The attachment survives death,
 * the modifiers do not, so a respawn applies them again.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class PlayerSessionEvents {

  private PlayerSessionEvents() {
  }

  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    ARAttachments.initializeIfAbsent(player, ConfigCoordinator.current().progression().xpCurve());
    AttributeService.recalculate(player);
    PlayerSyncSender.sendFullSync(player);
    PlayerSyncSender.sendConfigSync(player);
  }

  @SubscribeEvent
  public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      AttributeService.recalculate(player);
    }
  }
}
