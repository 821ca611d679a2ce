/*
 * Keeps, for each player, the shot plan prepared in one game tick so that later calls in the same
 * tick can read it. prepare turns the marksmanship, deadeye and long-shot bonuses into projectile
 * metadata and stores that metadata with the tick. When no bonus would apply, prepare instead
 * drops any existing entry. current and claimPrimaryProjectile only accept an entry whose tick
 * equals the tick they are given, and delete a mismatched one. Every public method is
 * synchronized.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.phys.Vec3;

/**
 * Holds one pending shot plan per player, valid only for the game tick it was prepared in.
 * Shots without any damage bonus and without a possible bullseye are not stored.
 */
public final class MarksmanShotService {
  public enum Family { ARROW_LAUNCHER, SPEAR }

  /**
   * Holds at most one pending shot per player, and a prepare that stores a plan replaces the
   * previous one.
   */
  private final Map<UUID, PendingShot> shots = new HashMap<>();
  /**
   * Called once per prepare call, even when the plan is then discarded. The package-private
   * constructor accepts a fixed supplier.
   */
  private final Supplier<UUID> dischargeIds;

  public MarksmanShotService() { this(UUID::randomUUID); }
  MarksmanShotService(Supplier<UUID> dischargeIds) {
    this.dischargeIds = Objects.requireNonNull(dischargeIds, "dischargeIds");
  }

  public synchronized void prepare(UUID playerId, long gameTick, Vec3 launchOrigin, Family family,
                                   MarksmanRoad.Bonuses bonuses, boolean fullyDrawn, ChanceRoller chanceRoller) {
    Objects.requireNonNull(playerId, "playerId");
    Objects.requireNonNull(launchOrigin, "launchOrigin");
    Objects.requireNonNull(family, "family");
    Objects.requireNonNull(bonuses, "bonuses");
    Objects.requireNonNull(chanceRoller, "chanceRoller");

    // A missing bonus section becomes a zero bonus, so the metadata and hasAnyEffect can read
    // every value without null checks.
    BonusPercent marksmanship = bonuses.marksmanship() == null
        ? BonusPercent.ZERO
        : bonuses.marksmanship().rangedDamage();
    BonusPercent deadeye = BonusPercent.ZERO;
    // The roller is consulted only for a fully drawn shot that has a deadeye section. A failed
    // roll leaves the zero bonus.
    if (fullyDrawn && bonuses.deadeye() != null && chanceRoller.succeeds(bonuses.deadeye().criticalChance())) {
      deadeye = bonuses.deadeye().criticalDamage();
    }
    MarksmanRoad.LongShot longShot = bonuses.longShot();
    Blocks longShotDistance = longShot == null ? Blocks.ZERO : longShot.minimumDistance();
    BonusPercent longShotDamage = longShot == null ? BonusPercent.ZERO : longShot.rangedDamage();
    MarksmanProjectileMetadata metadata = new MarksmanProjectileMetadata(
        launchOrigin, marksmanship, deadeye, longShotDistance, longShotDamage, dischargeIds.get(), false, false);
    boolean bullseyePossible = fullyDrawn && bonuses.bullseye() != null;
    // Example: a half-drawn shot with zero marksmanship and no long shot has no effect. Nothing is
    // stored, and a plan prepared earlier in the same tick is removed as well.
    if (!hasAnyEffect(metadata, bullseyePossible)) {
      shots.remove(playerId);
      return;
    }
    shots.put(playerId, new PendingShot(gameTick, new ShotPlan(family, metadata, fullyDrawn)));
  }

  public synchronized Optional<ShotPlan> current(UUID playerId, long gameTick) {
    PendingShot shot = currentShot(playerId, gameTick);
    return shot == null ? Optional.empty() : Optional.of(shot.plan);
  }

  /**
   * Returns true for the first call in the plan's tick and false after that, so only one
   * projectile of a shot can take the primary role.
   */
  public synchronized boolean claimPrimaryProjectile(UUID playerId, long gameTick) {
    PendingShot shot = currentShot(playerId, gameTick);
    if (shot == null || shot.primaryClaimed) return false;
    shot.primaryClaimed = true;
    return true;
  }

  /**
   * Removes only entries from earlier ticks, so a plan prepared in the given tick survives.
   */
  public synchronized void expire(UUID playerId, long gameTick) {
    PendingShot shot = shots.get(Objects.requireNonNull(playerId, "playerId"));
    if (shot != null && shot.gameTick < gameTick) shots.remove(playerId);
  }

  public synchronized void clear(UUID playerId) {
    shots.remove(Objects.requireNonNull(playerId, "playerId"));
  }

  private PendingShot currentShot(UUID playerId, long gameTick) {
    PendingShot shot = shots.get(Objects.requireNonNull(playerId, "playerId"));
    if (shot == null) return null;
    // Any mismatch, earlier or later, deletes the entry, so a plain read in a new tick also
    // discards a stale plan.
    if (shot.gameTick != gameTick) {
      shots.remove(playerId);
      return null;
    }
    return shot;
  }

  private static boolean hasAnyEffect(MarksmanProjectileMetadata metadata, boolean bullseyePossible) {
    return metadata.marksmanshipDamage().value() > 0
        || metadata.deadeyeDamage().value() > 0
        || metadata.longShotDamage().value() > 0
        || bullseyePossible;
  }

  public record ShotPlan(Family family, MarksmanProjectileMetadata metadata, boolean fullyDrawn) {}
  private static final class PendingShot {
    private final long gameTick;
    private final ShotPlan plan;
    private boolean primaryClaimed;
    private PendingShot(long gameTick, ShotPlan plan) {
      this.gameTick = gameTick;
      this.plan = plan;
    }
  }
}
