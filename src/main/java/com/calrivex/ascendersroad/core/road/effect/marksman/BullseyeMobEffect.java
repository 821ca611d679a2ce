/*
 * A beneficial status effect with no behavior of its own; BullseyeIndicatorService uses it to show
 * Bullseye stacks and remaining time on the player.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BullseyeMobEffect extends MobEffect {
    private static final int COLOR = 0xD33A2C;

    public BullseyeMobEffect() {
        super(MobEffectCategory.BENEFICIAL, COLOR);
    }
}
