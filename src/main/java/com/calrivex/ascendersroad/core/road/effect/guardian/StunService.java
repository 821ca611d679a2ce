/*
 * Puts the stunned effect on a living target for a given duration and, if the game accepts it,
 * interrupts whatever item the target is using. Returns whether the effect was applied.
 */
package com.calrivex.ascendersroad.core.road.effect.guardian;

import com.calrivex.ascendersroad.core.ARMobEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public final class StunService {
    public boolean apply(
            LivingEntity target,
            Seconds duration,
            LivingEntity source) {
        var ticks = duration.toTicks();
        // Durations that convert to zero or fewer ticks, and dead targets, are rejected before any
        // effect is built.
        if (ticks <= 0 || !target.isAlive()) {
            return false;
        }
        // Amplifier 0, not ambient, particles and icon shown; the source entity is passed so the
        // effect is credited to it.
        var applied = target.addEffect(
                new MobEffectInstance(
                        ARMobEffects.STUNNED,
                        ticks,
                        0,
                        false,
                        true,
                        true),
                source);
        // addEffect can refuse the effect, so item use is cut only when it actually took hold.
        if (applied) {
            target.stopUsingItem();
        }
        return applied;
    }
}
