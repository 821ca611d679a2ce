package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.FishingTreasureEffects;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneProcSounds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Treasure Luck's fishing wiring.
 *
 * <ul>
 *   <li>At cast ({@link EntityJoinLevelEvent}) a luck roll is made for the owner; any luck bonus is
 *       added to the hook's own {@code luck} field.</li>
 *   <li>Ocean's Trove hits from the same roll are remembered per hook and played as proc sounds on
 *       reel-in ({@link ItemFishedEvent}).</li>
 * </ul>
 *
 * Marks are keyed by hook entity id and removed on reel-in and when the hook leaves the level.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class TreasureLuckEvents {

  /** hook entity id -> Ocean's Trove hits rolled for that cast. */
  private static final Map<Integer, Integer> TROVE_HITS = new ConcurrentHashMap<>();

  private TreasureLuckEvents() {
  }

  @SubscribeEvent
  public static void onHookCast(EntityJoinLevelEvent event) {
    // Entity ids are reused once a hook is gone, so every stored id must be removed at reel-in or
    // when the hook leaves.
    if (event.getLevel().isClientSide() || !(event.getEntity() instanceof FishingHook hook)) {
      return;
    }
    if (!(hook.getPlayerOwner() instanceof ServerPlayer player)) {
      return;
    }
    FishingTreasureEffects.LuckRoll roll = FishingTreasureEffects.rollLuck(player);
    if (roll.luckBonus() > 0) {
      // The bonus is added to whatever luck the hook already carries, and that luck is used when
      // the catch is rolled.
      hook.luck += roll.luckBonus();
    }
    if (roll.oceansTroveHits() > 0) {
      // Only casts with at least one hit are stored, so the map holds nothing for ordinary casts.
      TROVE_HITS.put(hook.getId(), roll.oceansTroveHits());
    }
  }

  @SubscribeEvent
  public static void onReelIn(ItemFishedEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    // remove rather than get, so the sounds play at most once per cast.
    Integer hits = TROVE_HITS.remove(event.getHookEntity().getId());
    if (hits != null && hits > 0) {
      FortuneProcSounds.play(player, hits, false);
    }
  }

  @SubscribeEvent
  public static void onHookLeave(EntityLeaveLevelEvent event) {
    // This covers hooks that leave without a catch, whether retracted, broken or unloaded. After a
    // reel-in the removal finds nothing.
    if (!event.getLevel().isClientSide() && event.getEntity() instanceof FishingHook hook) {
      TROVE_HITS.remove(hook.getId());
    }
  }
}
