/*
 * Adds a flat damage bonus, scaled by the attacker's allocated MIGHT points, to projectile and
 * magic damage dealt by server players. Direct melee hits and all other damage types are left
 * unchanged.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class MightBonusEvents {
    private MightBonusEvents() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer attacker) || event.getEntity() == attacker) {
            return;
        }
        // Direct melee hits are not boosted here.
        if (source.getDirectEntity() == attacker) {
            return;
        }
        // The per-point rate depends on how the damage arrived. A projectile uses the ranged rate,
        // and magic or indirect magic damage uses the magic rate.
        double perPoint;
        if (source.getDirectEntity() instanceof Projectile) {
            perPoint = ConfigCoordinator.current().attributes().rangedDamagePerPoint();
        } else if (source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.MAGIC)) {
            perPoint = ConfigCoordinator.current().attributes().magicDamagePerPoint();
        } else {
            return;
        }
        int points = ARAttachments.get(attacker).overall().allocatedIn(StatType.MIGHT);
        // Zero points, a non-positive rate or a non-positive incoming amount adds nothing.
        if (points <= 0 || perPoint <= 0.0D || event.getAmount() <= 0.0F) {
            return;
        }
        // The bonus is flat, not a percentage. For example, 5 points at 0.5 per point turns a 6
        // damage arrow into 8.5.
        event.setAmount(event.getAmount() + (float) (points * perPoint));
    }
}
