/*
 * Runs per-player bookkeeping on the server. Each post-tick drains the timed sound queue, then on
 * every twentieth tick of that player's life samples the night-survival and biome-discovery
 * trackers. Death resets only the night-survival timer. Logout clears the UUID-keyed state of
 * every service listed in the logout handler.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ability.SecondaryAbilityState;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.road.effect.FortuneEffects;
import com.calrivex.ascendersroad.core.road.effect.GrowthEffects;
import com.calrivex.ascendersroad.core.road.effect.HarvestEffects;
import com.calrivex.ascendersroad.core.road.effect.LumberSpeedEffects;
import com.calrivex.ascendersroad.core.road.effect.MasteryEffects;
import com.calrivex.ascendersroad.core.road.effect.MiningSpeedEffects;
import com.calrivex.ascendersroad.core.util.TimedSoundQueue;
import com.calrivex.ascendersroad.core.xp.BiomeDiscoveryTracker;
import com.calrivex.ascendersroad.core.xp.NightSurvivalTracker;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handles the periodic sampling ({@link NightSurvivalTracker}, {@link BiomeDiscoveryTracker}) and
 * the per-player cleanup on death / logout.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class ProgressionTickEvents {

  /** How often the periodic trackers sample (20 ticks = 1 Hz). */
  private static final int CHECK_INTERVAL_TICKS = 20;

  private ProgressionTickEvents() {
  }

  @SubscribeEvent
  public static void onPlayerTick(PlayerTickEvent.Post event) {
    // The post-tick event is posted for client-side players too; they fail this check, so only
    // server state is touched.
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    // Drain any scheduled timed sounds every server tick.
    TimedSoundQueue.tick(player);

    // Sampling runs when the player's own tickCount is a multiple of 20, e.g. ticks 0, 20, 40; at
    // tick 37 the handler returns. Because tickCount is per entity, players sample on different
    // server ticks.
    if ((player.tickCount % CHECK_INTERVAL_TICKS) != 0) {
      return;
    }
    // Both trackers see the same 1 Hz cadence, so any per-sample amounts they add are per second
    // of play.
    NightSurvivalTracker.tick(player);
    BiomeDiscoveryTracker.tick(player);
  }

  @SubscribeEvent
  public static void onDeath(LivingDeathEvent event) {
    // Only the night-survival state is dropped here; biome discoveries and the other per-player
    // stores survive death and respawn.
    if (event.getEntity() instanceof ServerPlayer player) {
      // Survival timer resets on death.
      NightSurvivalTracker.invalidate(player.getUUID());
    }
  }

  @SubscribeEvent
  public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    // A rejoining player starts with no survival timer, discovery memory, chains, streaks,
    // cooldowns, mastery record, secondary ability state or scheduled sounds.
    if (event.getEntity() instanceof ServerPlayer player) {
      NightSurvivalTracker.invalidate(player.getUUID());
      BiomeDiscoveryTracker.forget(player.getUUID());
      DisciplineXpService.clearChain(player.getUUID());
      MiningSpeedEffects.clearStreak(player.getUUID());
      LumberSpeedEffects.clearStreak(player.getUUID());
      FortuneEffects.clearCooldown(player.getUUID());
      HarvestEffects.clearCooldown(player.getUUID());
      GrowthEffects.clearPlayer(player.getUUID());
      CombatEvents.clearPvpCooldowns(player.getUUID());
      MasteryEffects.clearRecord(player.getUUID());
      SecondaryAbilityState.clear(player.getUUID());
      TimedSoundQueue.clear(player.getUUID()); // drop any scheduled sounds
    }
  }
}
