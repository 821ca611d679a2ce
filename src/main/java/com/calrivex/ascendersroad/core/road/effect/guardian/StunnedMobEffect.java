/*
 * Defines the harmful stunned effect. Its three attribute modifiers bring movement speed, attack
 * speed and jump strength to zero while it lasts. Its per-tick hook keeps cancelling item use and,
 * for mobs, pathfinding for the whole duration.
 */
package com.calrivex.ascendersroad.core.road.effect.guardian;

import com.calrivex.ascendersroad.AscendersRoad;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class StunnedMobEffect extends MobEffect {
    private static final int COLOR = 0x8C8379;

    public StunnedMobEffect() {
        super(MobEffectCategory.HARMFUL, COLOR);
        // ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount), so -1.0 gives a factor
        // of 0: a movement speed of 0.1 becomes 0 whatever other modifiers apply.
        addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                AscendersRoad.id("stunned.movement_speed"),
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(
                Attributes.ATTACK_SPEED,
                AscendersRoad.id("stunned.attack_speed"),
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(
                Attributes.JUMP_STRENGTH,
                AscendersRoad.id("stunned.jump_strength"),
                -1.0D,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Returning true runs applyEffectTick on every tick rather than at an interval, so item use
     * and navigation cannot resume between ticks.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(
            int duration,
            int amplifier) {
        return true;
    }

    /**
     * Returning true keeps the effect active until its duration runs out.
     */
    @Override
    public boolean applyEffectTick(
            LivingEntity entity,
            int amplifier) {
        entity.stopUsingItem();
        // Only a Mob has navigation to stop; players and other living entities are held in place
        // by the attribute modifiers alone.
        if (entity instanceof Mob mob) {
            mob.getNavigation().stop();
        }
        return true;
    }
}
