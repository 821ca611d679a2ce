/*
 * Rolls extra fortune for a Harvest Road player and plays the matching proc sounds. The player's
 * progress is resolved into bonuses and translated into a roll profile. That profile goes to one
 * shared roll service along with the player's RNG and the level's game-time clock, and the
 * returned outcome drives both the sounds and the fortune amount returned.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneProcSounds;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneRollService;
import com.calrivex.ascendersroad.core.road.mechanic.farming.harvest.HarvestRoad;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Side-effect wrapper around the pure Harvest Road fortune predicate. */
public final class HarvestEffects {
  /**
   * One instance serves every player and holds per-player state keyed by UUID, which clearCooldown
   * discards through clear.
   */
  private static final FortuneRollService ROLLS = new FortuneRollService();

  private HarvestEffects() {}

  public static int rollBonusFortune(ServerPlayer player) {
    PlayerProgress progress = ARAttachments.get(player);
    HarvestRoad.Bonuses bonuses = HarvestRoad.MODULE.resolve(progress);
    FortuneRollService.Outcome outcome =
        ROLLS.roll(
            player.getUUID(),
            profile(bonuses),
            new ChanceRoller(player.getRandom()::nextDouble),
            player.serverLevel()::getGameTime);
    FortuneProcSounds.play(player, outcome.additionalHits(), outcome.jackpotTriggered());
    return outcome.bonusFortune();
  }

  private static FortuneRollService.RollProfile profile(HarvestRoad.Bonuses bonuses) {
    var greenThumb = bonuses.greenThumb();
    var multiharvest = bonuses.multiharvest();
    var bumper = bonuses.bumperHarvest();
    // Each absent perk becomes a null roll or an empty list of rolls rather than being left out,
    // so the profile always carries all three slots.
    return new FortuneRollService.RollProfile(
        greenThumb == null
            ? null
            : new FortuneRollService.PrimaryRoll(greenThumb.chance(), greenThumb.fortuneLevels()),
        multiharvest == null ? List.of() : multiharvest.rolls(),
        bumper == null
            ? null
            : new FortuneRollService.JackpotRoll(
                bumper.chance(), bumper.fortuneLevels(), bumper.cooldown()));
  }

  public static void clearCooldown(UUID playerId) {
    ROLLS.clear(playerId);
  }
}
