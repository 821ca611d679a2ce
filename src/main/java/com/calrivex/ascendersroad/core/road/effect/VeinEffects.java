/*
 * Gives read access to the vein-mining road's bonuses. Each call resolves the bonuses from the
 * player's progress afresh and returns one field, so a caller that needs several values resolves
 * several times.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.mining.vein.VeinRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

public final class VeinEffects {
	private VeinEffects() {}

	public static int extraOres(PlayerProgress progress) {
		return VeinRoad.resolve(progress).extraBlocks();
	}

	public static boolean collectsDrops(PlayerProgress progress) {
		return VeinRoad.resolve(progress).collectsDrops();
	}

	public static ReductionPercent hungerReduction(PlayerProgress progress) {
		return VeinRoad.resolve(progress).hungerReduction();
	}
}
