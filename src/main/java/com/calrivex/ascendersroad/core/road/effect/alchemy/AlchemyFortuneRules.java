/*
 * Decides whether a block qualifies for the alchemy fortune bonus purely by whether it carries the
 * ALCHEMY_FORTUNE block tag.
 */
package com.calrivex.ascendersroad.core.road.effect.alchemy;

import com.calrivex.ascendersroad.core.ARTags;

import net.minecraft.world.level.block.state.BlockState;

public final class AlchemyFortuneRules {
	private AlchemyFortuneRules() {}

	public static boolean isEligible(BlockState state) {
		return state.is(ARTags.ALCHEMY_FORTUNE);
	}
}
