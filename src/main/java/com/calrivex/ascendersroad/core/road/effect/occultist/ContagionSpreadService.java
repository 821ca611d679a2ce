/*
 * Spreads a victim's harmful effects to nearby living entities. spread takes a copy of the
 * victim's harmful effects. It then collects entities inside the victim's box grown by the rank
 * radius that pass OccultistCombatRules.isContagionTarget, and sorts them nearest first. It gives
 * each candidate its own copy of every effect, stopping once maximumTargets candidates have
 * accepted at least one effect. The count of those candidates is returned.
 */
package com.calrivex.ascendersroad.core.road.effect.occultist;

import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Copies the victim's current harmful effects to nearby valid targets, nearest first,
 * up to the rank's target limit. Returns how many targets received at least one effect.
 */
public final class ContagionSpreadService {
  public int spread(Player source, LivingEntity victim, OccultistRoad.ContagionRank rank) {
    Objects.requireNonNull(source, "source");
    Objects.requireNonNull(victim, "victim");
    Objects.requireNonNull(rank, "rank");

    // The effect list is copied before any target is touched, so changes to the victim's effects
    // while spreading don't alter what is sent.
    List<MobEffectInstance> effects = transferableEffects(victim.getActiveEffects());
    if (effects.isEmpty()) {
      return 0;
    }
    // A level that is not a ServerLevel yields 0, and no entity search is made.
    if (!(victim.level() instanceof ServerLevel level)) {
      return 0;
    }

    double radius = rank.radius().value();
    // inflate grows the victim's box by the radius on every side, so the reach is measured from
    // the box edges, not the centre.
    AABB area = victim.getBoundingBox().inflate(radius);
    List<LivingEntity> candidates = level.getEntitiesOfClass(
        LivingEntity.class,
        area,
        candidate -> OccultistCombatRules.isContagionTarget(source, victim, candidate));
    // Sorts by squared distance to the victim, with the UUID breaking ties, so candidates at equal
    // distance still come in a fixed order.
    candidates.sort(Comparator.comparingDouble((LivingEntity candidate) -> victim.distanceToSqr(candidate))
        .thenComparing((Function<LivingEntity, UUID>) Entity::getUUID));

    int affectedTargets = 0;
    for (LivingEntity candidate : candidates) {
      boolean receivedAny = false;
      for (MobEffectInstance effect : effects) {
        // The |= operator does not short-circuit, so every effect is tried even after one is
        // accepted. Each effect is a fresh copy, so targets never share an instance.
        receivedAny |= candidate.addEffect(copyCurrentEffect(effect), source);
      }
      // A candidate that accepted no effect does not count toward the limit, and the loop moves on
      // to the next nearest.
      if (!receivedAny) {
        continue;
      }
      affectedTargets++;
      if (affectedTargets >= rank.maximumTargets()) {
        break;
      }
    }
    return affectedTargets;
  }

  public static List<MobEffectInstance> transferableEffects(Collection<MobEffectInstance> effects) {
    Objects.requireNonNull(effects, "effects");
    return effects.stream()
        .filter(OccultistCombatRules::isHarmful)
        .map(ContagionSpreadService::copyCurrentEffect)
        .toList();
  }

  /**
   * Copies the remaining duration, the amplifier and the three display flags as they are at this
   * moment.
   */
  static MobEffectInstance copyCurrentEffect(MobEffectInstance effect) {
    return new MobEffectInstance(
        effect.getEffect(),
        effect.getDuration(),
        effect.getAmplifier(),
        effect.isAmbient(),
        effect.isVisible(),
        effect.showIcon());
  }
}
