/*
 * Applies occultist combat effects for server-player attackers. Incoming damage is scaled by the
 * Affliction rank, and it depends on whether the target already has a harmful effect. Landed
 * direct attacks may roll Hex, which puts Wither on the target. Kills spread Contagion through the
 * shared CONTAGION service.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.OccultistEffects;
import com.calrivex.ascendersroad.core.road.effect.occultist.ContagionSpreadService;
import com.calrivex.ascendersroad.core.road.effect.occultist.OccultistCombatRules;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class OccultistEvents {
    /**
     * One shared service handles Contagion spreading for every player's kills.
     */
    private static final ContagionSpreadService CONTAGION = new ContagionSpreadService();

    private OccultistEvents() {
    }

    /**
     * Lowest priority, so Affliction scales the amount after normal-priority handlers such as
     * MightBonusEvents have added their flat bonus.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getAmount() <= 0.0F || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getEntity() == attacker) {
            return;
        }
        OccultistRoad.AfflictionRank rank = OccultistRoad.MODULE.resolve(ARAttachments.get(attacker)).affliction();
        // The rank goes to applyAffliction even when it is null. The result depends on whether the
        // target already carries a harmful effect.
        event.setAmount((float) OccultistEffects.applyAffliction(event.getAmount(), rank,
                OccultistCombatRules.hasHarmfulEffect(event.getEntity())));
    }

    @SubscribeEvent
    public static void onDamageProcessed(LivingDamageEvent.Post event) {
        // Hex rolls only on landed, non-self hits that OccultistCombatRules counts as a direct
        // attack from this player.
        if (!isEffectiveHit(event) || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getEntity() == attacker
                || !OccultistCombatRules.isDirectAttack(event.getSource(), attacker)) {
            return;
        }
        PlayerProgress progress = ARAttachments.get(attacker);
        OccultistRoad.HexRank rank = OccultistRoad.MODULE.resolve(progress).hex();
        // The player's hexEnabled setting is passed in with the rank, and the roll uses the
        // player's own random source. On success, Wither is applied with the attacker as its
        // source.
        OccultistEffects.rollHex(rank, progress.settings().hexEnabled(), new ChanceRoller(attacker.getRandom()::nextDouble))
                .ifPresent(application -> event.getEntity().addEffect(new MobEffectInstance(
                        MobEffects.WITHER, application.durationTicks(), application.amplifier()), attacker));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer) || event.getEntity() == killer) {
            return;
        }
        OccultistRoad.ContagionRank rank = OccultistRoad.MODULE.resolve(ARAttachments.get(killer)).contagion();
        // Killers without a Contagion rank spread nothing.
        if (rank != null) {
            CONTAGION.spread(killer, event.getEntity(), rank);
        }
    }

    /**
     * A hit fully soaked by absorption still counts as landed, so it can still roll Hex.
     */
    private static boolean isEffectiveHit(LivingDamageEvent.Post event) {
        return event.getNewDamage() > 0.0F
                || event.getReduction(DamageContainer.Reduction.ABSORPTION) > 0.0F;
    }
}
