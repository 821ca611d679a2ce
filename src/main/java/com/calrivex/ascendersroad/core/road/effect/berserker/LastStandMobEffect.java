/*
 * Defines Last Stand as a beneficial status effect with a fixed colour and no behaviour of its
 * own.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class LastStandMobEffect extends MobEffect {
	private static final int COLOR = 0xB51D16;

	public LastStandMobEffect() {
		super(MobEffectCategory.BENEFICIAL, COLOR);
	}
}
