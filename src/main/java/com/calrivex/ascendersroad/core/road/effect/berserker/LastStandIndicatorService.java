/*
 * Shows Last Stand on the player as a status effect. While active it is an infinite, level-one
 * effect with no particles and the icon shown, and otherwise it is removed.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import com.calrivex.ascendersroad.core.ARMobEffects;

import java.util.Objects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class LastStandIndicatorService {
	private LastStandIndicatorService() {
		// Utility class
	}

	public static void synchronize(Player player, boolean active) {
		Objects.requireNonNull(player, "player");
		if (!active) {
			clear(player);
			return;
		}

		MobEffectInstance current = player.getEffect(ARMobEffects.LAST_STAND);
		// Only an effect with exactly this shape is kept. Any other instance, such as a timed one,
		// is removed and replaced.
		if (matches(current)) {
			return;
		}
		if (current != null) {
			player.removeEffect(ARMobEffects.LAST_STAND);
		}
		player.addEffect(new MobEffectInstance(
				ARMobEffects.LAST_STAND, MobEffectInstance.INFINITE_DURATION,
				0, false, false, true));
	}

	public static void clear(Player player) {
		Objects.requireNonNull(player, "player");
		if (player.hasEffect(ARMobEffects.LAST_STAND)) {
			player.removeEffect(ARMobEffects.LAST_STAND);
		}
	}

	private static boolean matches(MobEffectInstance current) {
		return current != null
				&& current.getAmplifier() == 0
				&& current.isInfiniteDuration()
				&& !current.isAmbient()
				&& !current.isVisible()
				&& current.showIcon();
	}
}
