/*
 * Shows the Momentum streak as a status effect whose level follows the stack count and whose
 * duration ends at the streak's expiry. synchronize clears the effect when there is no outcome.
 * Otherwise it builds the desired display and replaces the current effect only when that effect
 * differs. The effect shows its icon but no particles.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import com.calrivex.ascendersroad.core.ARMobEffects;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class MomentumIndicatorService {
	private MomentumIndicatorService() {
		// Utility class
	}

	public static void synchronize(
			Player player, Optional<MomentumEffectService.Outcome> outcome, long now) {
		Objects.requireNonNull(player, "player");
		Objects.requireNonNull(outcome, "outcome");
		if (outcome.isEmpty()) {
			clear(player);
			return;
		}

		DisplayState desired = displayState(outcome.orElseThrow(), now);
		MobEffectInstance current = player.getEffect(ARMobEffects.MOMENTUM);
		if (matches(current, desired)) {
			return;
		}
		if (current != null) {
			player.removeEffect(ARMobEffects.MOMENTUM);
		}
		player.addEffect(new MobEffectInstance(
				ARMobEffects.MOMENTUM, desired.durationTicks(), desired.amplifier(),
				false, false, true));
	}

	public static void clear(Player player) {
		Objects.requireNonNull(player, "player");
		if (player.hasEffect(ARMobEffects.MOMENTUM)) {
			player.removeEffect(ARMobEffects.MOMENTUM);
		}
	}

	static DisplayState displayState(MomentumEffectService.Outcome outcome, long now) {
		Objects.requireNonNull(outcome, "outcome");
		if (now > outcome.expiresAt()) {
			throw new IllegalArgumentException("Cannot display expired Momentum state");
		}
		// One stack maps to amplifier 0, and zero stacks fails the DisplayState check.
		int amplifier = outcome.stacks() - 1;
		// With expiresAt 1000, a now of 940 gives 60 ticks, and a now of 1000 is raised to 1 tick.
		long remaining = Math.max(
				1L, outcome.expiresAt() - now);
		int durationTicks =
                (int) Math.min(Integer.MAX_VALUE, remaining);
		return new DisplayState(amplifier, durationTicks);
	}

	private static boolean matches(
			MobEffectInstance current, DisplayState desired) {
		return current != null
				&& current.getAmplifier() == desired.amplifier()
				&& Math.abs((long) current.getDuration()
						- desired.durationTicks()) <= 1L
				&& !current.isAmbient()
				&& !current.isVisible()
				&& current.showIcon();
	}

	record DisplayState(int amplifier, int durationTicks) {
		DisplayState {
			if (amplifier < 0) {
				throw new IllegalArgumentException(
						"Momentum amplifier cannot be negative");
			}
			if (durationTicks < 1) {
				throw new IllegalArgumentException(
						"Momentum display duration must be positive");
			}
		}
	}
}
