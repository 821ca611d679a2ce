/*
 * Static checks that sort a damage source for guardian combat. They decide whether a player's hit
 * counts as a Warden's Edge attack, whether the damage type ignores Fortitude, and which living
 * attacker, if any, stands behind a hit on a defender.
 */
package com.calrivex.ascendersroad.core.road.effect.guardian;

import com.calrivex.ascendersroad.core.ARTags;

import java.util.Optional;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public final class GuardianCombatRules {
    private GuardianCombatRules() {
    }

    /**
     * The player must be the causing entity. A direct hit also needs the player-attack tag and a
     * guardian melee weapon in the main hand, as held at the moment of the check.
     */
    public static boolean isWardensEdgeAttack(
            DamageSource source,
            Player attacker) {
        if (source.getEntity() != attacker) {
            return false;
        }
        if (source.getDirectEntity() == attacker) {
            return source.is(DamageTypeTags.IS_PLAYER_ATTACK)
                    && attacker.getMainHandItem().is(ARTags.GUARDIAN_MELEE_WEAPONS);
        }
        // For an indirect hit, the direct entity must be a projectile whose owner is this same
        // player.
        return source.getDirectEntity() instanceof Projectile projectile
                && projectile.getOwner() == attacker;
    }

    public static boolean bypassesFortitude(DamageSource source) {
        return source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /**
     * Returns empty when the source has no causing entity, when that entity is not living, or when
     * the defender damaged itself.
     */
    public static Optional<LivingEntity> blockingAttacker(
            DamageSource source,
            LivingEntity defender) {
        return source.getEntity() instanceof LivingEntity attacker
                && attacker != defender
                ? Optional.of(attacker)
                : Optional.empty();
    }
}
