/*
 * Defines a beneficial mob effect with a fixed color and no overridden behavior, so applying it
 * only marks and displays.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Beneficial visible marker effect. */
public final class ResonanceMobEffect extends MobEffect {
    private static final int COLOR = 0x8A6BFF;

    public ResonanceMobEffect() {
        super(MobEffectCategory.BENEFICIAL, COLOR);
    }
}
