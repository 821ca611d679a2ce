/*
 * Applies Amphibious effects from the player's progress attachment through breathing and
 * player-tick events. onBreathe may cancel the air lost while the player cannot breathe.
 * onPlayerTick keeps a transient water-movement-efficiency modifier equal to the current bonus on
 * every tick. Once every 20 ticks it also renews a short Regeneration while the player is in water
 * or rain.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.AmphibiousEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Amphibious: chance to keep air, swim speed, and regeneration in water or rain. */
@EventBusSubscriber(modid = "ascenders_road")
public final class AmphibiousEvents {

    /**
     * A fixed id lets each tick find, replace or remove its own modifier, so the bonuses never
     * stack.
     */
    private static final ResourceLocation SWIM_MODIFIER_ID = AscendersRoad.id("amphibious_swim_speed");
    private static final int REGEN_CHECK_TICKS = 20;
    /**
     * Sixty ticks outlasts the 20-tick check interval, so Regeneration is renewed before it runs
     * out while the player stays wet.
     */
    private static final int REGEN_DURATION_TICKS = 60;

    private AmphibiousEvents() {}

    /** Chance to skip the air loss while the player cannot breathe. */
    @SubscribeEvent
    public static void onBreathe(LivingBreatheEvent event) {
        if (event.canBreathe() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The chance roll draws from the player's own random source.
        ChanceRoller roller = new ChanceRoller(player.getRandom()::nextDouble);
        if (AmphibiousEffects.skipsAirLoss(ARAttachments.get(player), roller)) {
            // Consuming zero air leaves the air supply unchanged for this breath tick.
            event.setConsumeAirAmount(0);
        }
    }

    /** Maintain swim efficiency and apply brief Regeneration while in water or rain. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerProgress progress = ARAttachments.get(player);
        applySwimSpeed(player, AmphibiousEffects.swimEfficiencyBonus(progress));
        // With a 20-tick interval, the check runs on ticks 0, 20, 40 and so on.
        if (player.tickCount % REGEN_CHECK_TICKS == 0) {
            applyRegen(player, progress);
        }
    }

    /** Swim efficiency is a fraction 0..1, so a plain additive modifier fits exactly. */
    private static void applySwimSpeed(ServerPlayer player, double desired) {
        AttributeInstance instance = player.getAttribute(Attributes.WATER_MOVEMENT_EFFICIENCY);
        if (instance == null) {
            return;
        }
        AttributeModifier current = instance.getModifier(SWIM_MODIFIER_ID);
        // A bonus at or below zero removes any existing modifier, so losing the bonus takes the
        // speed away.
        if (desired <= 0.0) {
            if (current != null) {
                instance.removeModifier(SWIM_MODIFIER_ID);
            }
            return;
        }
        // An unchanged amount returns early and does not churn the modifier every tick.
        if (current != null && Double.compare(current.amount(), desired) == 0) {
            return;
        }
        // The old modifier is removed first so the new amount replaces it instead of clashing with
        // the same id.
        instance.removeModifier(SWIM_MODIFIER_ID);
        instance.addTransientModifier(new AttributeModifier(
                SWIM_MODIFIER_ID, desired, AttributeModifier.Operation.ADD_VALUE));
    }

    private static void applyRegen(ServerPlayer player, PlayerProgress progress) {
        int amplifier = AmphibiousEffects.regenAmplifier(progress);
        // A negative amplifier means no Regeneration tier is unlocked.
        if (amplifier < 0 || !player.isInWaterOrRain()) {
            return;
        }
        // No ambient flag and no particles, but the HUD icon is shown.
        player.addEffect(new MobEffectInstance(
                MobEffects.REGENERATION, REGEN_DURATION_TICKS, amplifier, false, false, true));
    }
}
