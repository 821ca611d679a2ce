package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.GuardianEffects;
import com.calrivex.ascendersroad.core.road.effect.guardian.GuardianCombatRules;
import com.calrivex.ascendersroad.core.road.effect.guardian.StunService;
import com.calrivex.ascendersroad.core.road.mechanic.combat.guardian.GuardianRoad;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * Guardianship:
 *
 * <ul>
 *   <li><b>Warden's Edge.</b> Amplifies the damage a player deals (as the attacker) on qualifying
 *       attacks.</li>
 *   <li><b>Fortitude.</b> Scales the damage dealt <i>to</i> a player, unless the damage source
 *       bypasses it.</li>
 *   <li><b>Perfect guard.</b> A block landed inside the perfect-guard window of a shield's use
 *       absorbs the full blocked damage (no shield wear) and stuns the attacker.</li>
 *   <li><b>Shield discipline.</b> Any other block rolls a chance to stun the attacker.</li>
 * </ul>
 *
 * <p>Bonuses are derived from the live {@link ARAttachments} attachment each hit; stuns are
 * applied through {@link StunService}.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class GuardianEvents {
    private GuardianEvents() {
    }

    /**
     * A single StunService instance serves every player.
     */
    private static final StunService STUN = new StunService();

    /** Warden's Edge (as attacker) then Fortitude (as defender) on every incoming hit. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Zero or negative damage is left untouched.
        if (event.getAmount() <= 0.0F) {
            return;
        }
        // The math runs in double, and the result is cast back to float when written.
        double amount = event.getAmount();

        // Self-inflicted damage gets no Warden's Edge. The attacker bonus is applied first, so
        // Fortitude below scales the amplified amount, and in player-versus-player fights both
        // apply.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && event.getEntity() != attacker
                && GuardianCombatRules.isWardensEdgeAttack(event.getSource(), attacker)) {
            var bonuses = GuardianRoad.MODULE.resolve(ARAttachments.get(attacker));
            amount = GuardianEffects.applyWeaponDamage(amount, bonuses.wardensEdge());
        }

        if (event.getEntity() instanceof ServerPlayer defender
                && !GuardianCombatRules.bypassesFortitude(event.getSource())) {
            var bonuses = GuardianRoad.MODULE.resolve(ARAttachments.get(defender));
            amount = GuardianEffects.applyFortitude(amount, bonuses.fortitude());
        }

        // The amount is written back even when neither bonus applied.
        event.setAmount((float) amount);
    }

    /** Perfect-guard window + shield-discipline stun chance on the defender; stun the attacker. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        // Only blocks that vanilla itself decided on, and that still stand after other handlers,
        // are handled.
        if (event.isCanceled() || !event.getOriginalBlock() || !event.getBlocked()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer defender)) {
            return;
        }
        var bonuses = GuardianRoad.MODULE.resolve(ARAttachments.get(defender));
        var perfectGuard = bonuses.perfectGuard();

        // Ticks of shield use measure how long the shield has been raised.
        if (GuardianEffects.isWithinPerfectGuardWindow(defender.getTicksUsingItem(), perfectGuard)) {
            // A perfect guard absorbs the full original blocked damage, and the shield takes no
            // wear.
            event.setBlockedDamage(event.getOriginalBlockedDamage());
            event.setShieldDamage(0);
            GuardianCombatRules.blockingAttacker(event.getDamageSource(), defender)
                    .ifPresent(attacker -> STUN.apply(attacker, perfectGuard.stunDuration(), defender));
            // The early return stops a perfect guard from also rolling the discipline stun.
            return;
        }

        Optional<LivingEntity> attacker =
                GuardianCombatRules.blockingAttacker(event.getDamageSource(), defender);
        // With no attacker to stun, the chance is not rolled.
        if (attacker.isEmpty()) {
            return;
        }
        if (GuardianEffects.rollShieldDiscipline(bonuses.shieldDiscipline(),
                new ChanceRoller(defender.getRandom()::nextDouble))) {
            STUN.apply(attacker.get(), bonuses.shieldDiscipline().stunDuration(), defender);
        }
    }
}
