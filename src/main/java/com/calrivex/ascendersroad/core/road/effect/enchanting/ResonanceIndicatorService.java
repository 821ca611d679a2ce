/*
 * Keeps the Resonance effect on a player in line with a desired on/off state. synchronize can be
 * called repeatedly: it rebuilds the effect only when the current instance differs from the
 * expected form, and it removes the effect when inactive. clear removes the effect directly.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import com.calrivex.ascendersroad.core.ARMobEffects;

import java.util.Objects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Idempotently reconciles the Resonance indicator effect on a player.
 */
public final class ResonanceIndicatorService {
    private ResonanceIndicatorService() {
    }

    public static void synchronize(Player player, boolean desiredActive) {
        Objects.requireNonNull(player, "player");
        if (!desiredActive) {
            clear(player);
            return;
        }
        MobEffectInstance current = player.getEffect(ARMobEffects.RESONANCE);
        // An existing instance that already matches is left alone, so repeated calls leave the
        // player's effects unchanged.
        if (matches(current)) {
            return;
        }
        // Removal comes first so that the new instance replaces the old one instead of being
        // combined with it by addEffect.
        player.removeEffect(ARMobEffects.RESONANCE);
        // The effect has amplifier 0, infinite duration, is not ambient, shows no particles and
        // shows its icon; matches checks exactly these fields.
        player.addEffect(new MobEffectInstance(ARMobEffects.RESONANCE, MobEffectInstance.INFINITE_DURATION,
                0, false, false, true));
    }

    public static void clear(Player player) {
        Objects.requireNonNull(player, "player");
        if (player.hasEffect(ARMobEffects.RESONANCE)) {
            player.removeEffect(ARMobEffects.RESONANCE);
        }
    }

    /**
     * Any difference, such as a finite duration or visible particles, makes synchronize rebuild
     * the effect.
     */
    private static boolean matches(MobEffectInstance current) {
        return current != null
                && current.getAmplifier() == 0
                && current.isInfiniteDuration()
                && !current.isAmbient()
                && !current.isVisible()
                && current.showIcon();
    }
}
