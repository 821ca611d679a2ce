/*
 * Shows a Bullseye outcome on the player as a status effect. Its amplifier is stacks minus one and
 * its duration is the ticks left until expiry. synchronize takes the current outcome: it leaves a
 * matching effect alone, replaces one that differs, and removes the effect when the outcome is
 * empty.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import com.calrivex.ascendersroad.core.ARMobEffects;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class BullseyeIndicatorService {
    private BullseyeIndicatorService() {
    }

    public static void synchronize(
            Player player,
            Optional<BullseyeEffectService.Outcome> outcome,
            long now) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(outcome, "outcome");
        if (outcome.isEmpty()) {
            clear(player);
            return;
        }

        var desired = displayState(outcome.orElseThrow(), now);
        var current = player.getEffect(ARMobEffects.BULLSEYE);
        // A one-tick tolerance on duration stops the effect from being re-added every tick while
        // the game counts the existing one down.
        if (matches(current, desired)) {
            return;
        }
        // addEffect merges with an existing instance and keeps the higher amplifier, so removing
        // it first lets a drop from 3 stacks to 1 display correctly.
        if (current != null) {
            player.removeEffect(ARMobEffects.BULLSEYE);
        }
        player.addEffect(new MobEffectInstance(
                ARMobEffects.BULLSEYE,
                desired.durationTicks(),
                desired.amplifier(),
                false,
                false,
                true));
    }

    public static void clear(Player player) {
        Objects.requireNonNull(player, "player");
        if (player.hasEffect(ARMobEffects.BULLSEYE)) {
            player.removeEffect(ARMobEffects.BULLSEYE);
        }
    }

    static DisplayState displayState(
            BullseyeEffectService.Outcome outcome,
            long now) {
        Objects.requireNonNull(outcome, "outcome");
        if (now > outcome.expiresAt()) {
            throw new IllegalArgumentException(
                    "Cannot display expired Bullseye state");
        }
        // One stack becomes amplifier 0, which the game shows as level I.
        var amplifier = outcome.stacks() - 1;
        // When now equals expiresAt the remainder is 0; it is raised to 1 so DisplayState stays
        // valid.
        var remaining = Math.max(1L, outcome.expiresAt() - now);
        // Clamped to int because effect durations are int ticks.
        return new DisplayState(amplifier, (int) Math.min(
                Integer.MAX_VALUE,
                remaining));
    }

    private static boolean matches(
            MobEffectInstance current,
            DisplayState desired) {
        // Also compares the flags set in synchronize, so an existing effect with different flags
        // gets replaced.
        return current != null
                && current.getAmplifier() == desired.amplifier()
                && Math.abs((long) current.getDuration() - desired.durationTicks())
                <= 1L
                && !current.isAmbient()
                && !current.isVisible()
                && current.showIcon();
    }

    record DisplayState(
            int amplifier,
            int durationTicks) {
        /**
         * Rejects zero or negative stacks and durations, either of which would produce an invalid
         * effect instance.
         */
        DisplayState {
            if (amplifier < 0) {
                throw new IllegalArgumentException(
                        "Bullseye amplifier cannot be negative");
            }
            if (durationTicks < 1) {
                throw new IllegalArgumentException(
                        "Bullseye display duration must be positive");
            }
        }
    }
}
