/*
 * Lengthens a brew's duration by a bonus percentage, rounded to whole ticks.
 */
package com.calrivex.ascendersroad.core.road.effect.alchemy;

import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

public final class LastingBrewDurations {
	private LastingBrewDurations() {}

	public static int extend(int baseDurationTicks, BonusPercent bonus) {
		// A negative duration is returned unchanged.
		if (baseDurationTicks < 0) {
			return baseDurationTicks;
		}

		long extended = Math.round(bonus.applyTo(baseDurationTicks));
		// The clamp keeps the result from ever falling below the base and caps long results at
		// Integer.MAX_VALUE.
		return Math.clamp(extended, baseDurationTicks, Integer.MAX_VALUE);
	}
}
