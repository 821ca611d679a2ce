/*
 * Routes block events to ReplantEffects. A highest-priority break listener may cancel breaking a
 * freshly replanted crop. Survival breaks replant from the drops event using the real drop list.
 * Creative breaks replant from the break event with an empty list.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.ReplantEffects;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class ReplantEvents {

  private ReplantEvents() {}

  /**
   * HIGHEST priority lets this cancel before the other break listeners; those not subscribed to
   * cancelled events, such as onCreativeBreak, then never see the break.
   */
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onProtectedReplantBreak(BlockEvent.BreakEvent event) {
    if (event.getPlayer() instanceof ServerPlayer player
        && ReplantEffects.protectsFreshCrop(player, event.getState(), event.getPos())) {
      event.setCanceled(true);
    }
  }

  /**
   * LOWEST priority runs after other drop listeners, so the list passed on includes their changes.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onBlockDrops(BlockDropsEvent event) {
    // Creative players are excluded here and handled by onCreativeBreak, so no break is processed
    // on both paths.
    if (event.getBreaker() instanceof ServerPlayer player && !player.isCreative()) {
      ReplantEffects.attempt(
          player, event.getState(), event.getTool(), event.getPos(), event.getDrops(), false);
    }
  }

  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onCreativeBreak(BlockEvent.BreakEvent event) {
    if (event.getPlayer() instanceof ServerPlayer player && player.isCreative()) {
      // The main-hand item stands in for the tool, and the final flag marks the creative path.
      ReplantEffects.attempt(
          player, event.getState(), player.getMainHandItem(), event.getPos(), List.of(), true);
    }
  }

  @SubscribeEvent
  public static void onServerTick(ServerTickEvent.Post event) {
    // Called once per server tick after that tick's logic, this lets ReplantEffects advance any
    // work it has scheduled.
    ReplantEffects.tick(event.getServer());
  }

  @SubscribeEvent
  public static void onServerStopping(ServerStoppingEvent event) {
    ReplantEffects.shutdown(event.getServer());
  }
}
