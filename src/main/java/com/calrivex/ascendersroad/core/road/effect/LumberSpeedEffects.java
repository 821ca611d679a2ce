/*
 * Exposes lumberjack speed values and grants Haste streaks as logs are broken. Each log break
 * resolves the player's bonuses again. With a Rhythm rank present, the break is reported to a
 * shared Rhythm service that tracks per-player state against game time, and any outcome it returns
 * is applied as Haste.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.effect.rhythm.RhythmEffectService;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.speed.LumberSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Side-effect wrapper for lumberjack-only Rhythm uptime. */
public final class LumberSpeedEffects {
  /**
   * This instance is separate from the one in MiningSpeedEffects, so log-break streaks are tracked
   * apart from ore-break streaks; clearStreak drops one player's entry.
   */
  private static final RhythmEffectService RHYTHM = new RhythmEffectService();

  private LumberSpeedEffects() {}

  public static BonusPercent speedBonus(PlayerProgress progress) {
    return LumberSpeedRoad.resolve(progress).speedBonus();
  }

  public static int rhythmTier(PlayerProgress progress) {
    return LumberSpeedRoad.resolve(progress).rhythmRank();
  }

  public static void clearStreak(UUID playerId) {
    RHYTHM.clear(playerId);
  }

  public static void onLogBroken(ServerPlayer player) {
    RhythmRoad.Bonuses bonuses = LumberSpeedRoad.resolve(ARAttachments.get(player));
    // A rank of 0 or below skips the service entirely, so the call neither starts nor extends a
    // streak.
    if (bonuses.rhythmRank() <= 0) {
      return;
    }
    RHYTHM
        .onBreak(player.getUUID(), bonuses, player.serverLevel()::getGameTime)
        .ifPresent(
            outcome ->
                player.addEffect(
                    new MobEffectInstance(
                        MobEffects.DIG_SPEED,
                        outcome.durationTicks(),
                        outcome.amplifier(),
                        false,
                        true,
                        true)));
  }
}
