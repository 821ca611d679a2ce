/*
 * Checks on projectile type for marksman shots: which projectiles count for a shot family and
 * which can advance Bullseye.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;

public final class MarksmanProjectileRules {
    private MarksmanProjectileRules() {
    }

    /**
     * Any projectile counts for the spear family; every other family accepts only arrows and
     * firework rockets.
     */
    public static boolean belongsTo(
            MarksmanShotService.Family family,
            Projectile projectile) {
        return family == MarksmanShotService.Family.SPEAR
                || projectile instanceof AbstractArrow
                || projectile instanceof FireworkRocketEntity;
    }

    /**
     * A full draw is required, and firework rockets never qualify even after a full draw.
     */
    public static boolean isBullseyeEligible(
            boolean fullyDrawn,
            Projectile projectile) {
        return fullyDrawn
                && !(projectile instanceof FireworkRocketEntity);
    }
}
