/*
 * Gives read access to the lumberjack volume road's bonuses, resolving them from the player's
 * progress on every call and returning a single field.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.volume.VolumeRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

public final class VolumeEffects {
	private VolumeEffects() {}

	public static int rank(PlayerProgress progress) {
		return VolumeRoad.MODULE.resolve(progress).rank();
	}

	/**
	 * This is the same percentage as chancePercent, converted through probability() for callers
	 * that roll against a plain double.
	 */
	public static double chance(PlayerProgress progress) {
		return chancePercent(progress).probability();
	}

	public static ChancePercent chancePercent(PlayerProgress progress) {
		return VolumeRoad.MODULE.resolve(progress).chance();
	}

	public static int bonusLogs(PlayerProgress progress) {
		return VolumeRoad.MODULE.resolve(progress).bonusLogs();
	}

	public static int bonusSticks(PlayerProgress progress) {
		return VolumeRoad.MODULE.resolve(progress).bonusSticks();
	}
}
