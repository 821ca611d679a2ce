/*
 * Connects Berserker mechanics to NeoForge combat events. Qualifying melee damage is scaled by a
 * percent bonus that depends on whether Last Stand is active and whether a shield is equipped.
 * Critical hits add the current Momentum bonus to the damage multiplier, and qualifying kills heal
 * the killer and advance Momentum. One shared MomentumEffectService holds Momentum by player UUID
 * and game time. The tick handler reads it for the HUD, and both login and logout clear it.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.effect.BerserkerEffects;
import com.calrivex.ascendersroad.core.road.effect.berserker.BerserkerEquipment;
import com.calrivex.ascendersroad.core.road.effect.berserker.LastStandAttributeService;
import com.calrivex.ascendersroad.core.road.effect.berserker.LastStandIndicatorService;
import com.calrivex.ascendersroad.core.road.effect.berserker.MomentumEffectService;
import com.calrivex.ascendersroad.core.road.effect.berserker.MomentumIndicatorService;
import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Wires Berserker damage, momentum and kill-healing mechanics into NeoForge events. */
@EventBusSubscriber(modid = "ascenders_road")
public final class BerserkerEvents {

    /**
     * Shared by every handler, so a kill recorded in onLivingDeath is what onCriticalHit and the
     * tick handler read later.
     */
    private static final MomentumEffectService MOMENTUM = new MomentumEffectService();

    private BerserkerEvents() {}

    /** Applies Berserker's direct melee damage modifiers immediately before damage is dealt. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Self-damage, zero or negative amounts, and hits that are not qualifying melee pass
        // through unchanged.
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getEntity() == attacker
                || event.getAmount() <= 0.0F
                || !BerserkerEquipment.isQualifyingMelee(event.getSource(), attacker)) {
            return;
        }

        var bonuses = BerserkerRoad.MODULE.resolve(ARAttachments.get(attacker));
        // Last Stand is judged from the attacker's current and maximum health at the moment of the
        // hit.
        boolean lastStand = BerserkerEffects.isLastStandActive(
                bonuses.lastStand(), attacker.getHealth(), attacker.getMaxHealth());
        BonusPercent bonus = BerserkerEffects.meleeDamageBonus(
                bonuses, lastStand, BerserkerEquipment.hasShieldEquipped(attacker));
        // A bonus of zero leaves the amount untouched, which avoids a needless float round trip.
        if (bonus.value() > 0.0) {
            event.setAmount((float) bonus.applyTo(event.getAmount()));
        }
    }

    /** Adds the current Momentum bonus to qualifying critical hits. */
    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        // Only real critical hits with a qualifying main-hand weapon can gain Momentum damage.
        if (!(event.getEntity() instanceof ServerPlayer attacker)
                || !event.isCriticalHit()
                || !BerserkerEquipment.isQualifyingWeapon(attacker.getMainHandItem())) {
            return;
        }

        // An empty result means there is no active Momentum at this game time, and the multiplier
        // stays as it is.
        MOMENTUM.current(attacker.getUUID(), attacker.serverLevel().getGameTime())
                .ifPresent(current -> {
                    var bonuses = BerserkerRoad.MODULE.resolve(ARAttachments.get(attacker));
                    BonusPercent bonus = BerserkerEffects.momentumBonus(
                            current.criticalDamage(),
                            bonuses,
                            BerserkerEquipment.hasShieldEquipped(attacker));
                    // The Momentum bonus is added to whatever multiplier earlier listeners left on
                    // the event.
                    event.setDamageMultiplier(BerserkerEffects.addCriticalDamage(
                            event.getDamageMultiplier(), bonus));
                });
    }

    /** Awards kill healing and advances Momentum on qualifying melee kills. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Same attacker filter as damage, except that a kill has no amount to check.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)
                || event.getEntity() == killer
                || !BerserkerEquipment.isQualifyingMelee(event.getSource(), killer)) {
            return;
        }

        PlayerProgress progress = ARAttachments.get(killer);
        var bonuses = BerserkerRoad.MODULE.resolve(progress);
        LivingEntity victim = event.getEntity();
        // The healing amount is derived from the victim's maximum health, so tougher victims can
        // heal more.
        double healing = BerserkerEffects.bloodlettingHealing(
                bonuses, victim.getMaxHealth(), BerserkerEquipment.hasShieldEquipped(killer));
        if (healing > 0.0) {
            killer.heal((float) healing);
        }

        // A null momentum entry means the tier is not unlocked, so the kill adds no Momentum.
        if (bonuses.momentum() != null) {
            long now = killer.serverLevel().getGameTime();
            var outcome = MOMENTUM.onQualifyingKill(killer.getUUID(), bonuses.momentum(), now);
            // Pushes the new state to the HUD at once instead of waiting for the next player tick.
            MomentumIndicatorService.synchronize(killer, Optional.of(outcome), now);
        }
    }

    /** Maintains Last Stand's transient attribute and the player's Momentum HUD timer. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // update returns whether Last Stand is active, and the indicator is synchronised to that
        // same value.
        boolean lastStandActive = LastStandAttributeService.update(player);
        LastStandIndicatorService.synchronize(player, lastStandActive);
        long now = player.serverLevel().getGameTime();
        // An empty Momentum reading lets the indicator service drop an expired timer.
        MomentumIndicatorService.synchronize(
                player, MOMENTUM.current(player.getUUID(), now), now);
    }

    /** Momentum is intentionally ephemeral, so a new login starts at zero. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clears any Momentum and indicators left in memory from before, so the session starts
            // at zero.
            MOMENTUM.clear(player.getUUID());
            MomentumIndicatorService.clear(player);
            LastStandIndicatorService.clear(player);
        }
    }

    /**
     * Logout clears the same three entries, so the shared service holds no state for players who
     * have left.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MOMENTUM.clear(player.getUUID());
            MomentumIndicatorService.clear(player);
            LastStandIndicatorService.clear(player);
        }
    }
}
