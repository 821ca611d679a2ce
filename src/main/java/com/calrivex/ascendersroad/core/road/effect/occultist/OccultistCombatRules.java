/*
 * Static checks used by the occultist effects: whether a damage source is the player's own melee
 * or projectile hit, whether an effect is harmful, and which entities may receive contagion.
 */
package com.calrivex.ascendersroad.core.road.effect.occultist;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * Checks for direct player attacks, harmful effects and valid contagion targets.
 */
public final class OccultistCombatRules {
  private OccultistCombatRules() {
  }

  public static boolean isDirectAttack(DamageSource source, Player attacker) {
    // The causing entity must be the attacker itself. The hit must also be either the attacker's
    // own melee or an attack whose direct entity is a projectile.
    return source.getEntity() == attacker
        && (isDirectPlayerMelee(source, attacker)
            || source.getDirectEntity() instanceof Projectile);
  }

  private static boolean isDirectPlayerMelee(DamageSource source, Player attacker) {
    // Both conditions are required. The attacker must be the direct entity, and the damage type
    // must carry the player-attack tag.
    return source.getDirectEntity() == attacker && source.is(DamageTypeTags.IS_PLAYER_ATTACK);
  }

  public static boolean isHarmful(MobEffectInstance effect) {
    // Effects in the neutral or beneficial category return false.
    return effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL;
  }

  public static boolean hasHarmfulEffect(LivingEntity entity) {
    return entity.getActiveEffects().stream().anyMatch(OccultistCombatRules::isHarmful);
  }

  public static boolean isContagionTarget(Player source, LivingEntity victim, LivingEntity candidate) {
    // Excludes the source, the victim, dead entities, armor stands, entities unaffected by
    // potions, anything the source cannot attack and the source's allies.
    return candidate != source
        && candidate != victim
        && candidate.isAlive()
        && !(candidate instanceof ArmorStand)
        && candidate.isAffectedByPotions()
        && source.canAttack(candidate)
        && !source.isAlliedTo(candidate);
  }
}
