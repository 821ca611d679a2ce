/*
 * Keeps one transient attack-speed modifier on a player in step with the berserker Last Stand
 * state. update resolves the player's road bonuses and decides whether Last Stand is active from
 * current and maximum health. It then asks BerserkerEffects for the bonus, given whether a shield
 * is held, and passes that bonus to apply. apply adds, replaces or removes the modifier under
 * MODIFIER_ID, so repeated calls leave at most one copy on the player.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.BerserkerEffects;
import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class LastStandAttributeService {
	public static final ResourceLocation MODIFIER_ID =
			AscendersRoad.id("berserker_last_stand_attack_speed");

	private LastStandAttributeService() {
		// Utility class
	}

	/** Applies the attack speed bonus and returns whether Last Stand is currently active. */
	public static boolean update(ServerPlayer player) {
		BerserkerRoad.Bonuses bonuses =
				BerserkerRoad.MODULE.resolve(ARAttachments.get(player));
		// A dead player never counts as being in Last Stand, however low the health.
		boolean active = player.isAlive()
				&& BerserkerEffects.isLastStandActive(
						bonuses.lastStand(), player.getHealth(), player.getMaxHealth());
		BonusPercent bonus = BerserkerEffects.attackSpeedBonus(
				bonuses, active, BerserkerEquipment.hasShieldEquipped(player));
		apply(player, bonus);
		return active;
	}

	public static void apply(LivingEntity entity, BonusPercent bonus) {
		AttributeInstance attackSpeed = entity.getAttribute(Attributes.ATTACK_SPEED);
		if (attackSpeed == null) {
			return;
		}

		// The percentage becomes a fraction for ADD_MULTIPLIED_TOTAL. A bonus of 25 gives 0.25,
		// which scales the final attack speed by 1.25.
		double desired = bonus.value() / 100.0D;
		AttributeModifier current = attackSpeed.getModifier(MODIFIER_ID);
		if (desired == 0.0D) {
			if (current != null) {
				attackSpeed.removeModifier(MODIFIER_ID);
			}
			return;
		}

		// An identical modifier is left in place, so calling this every tick does not keep
		// removing and re-adding it.
		if (current != null
				&& Double.compare(current.amount(), desired) == 0
				&& current.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
			return;
		}

		attackSpeed.removeModifier(MODIFIER_ID);
		attackSpeed.addTransientModifier(new AttributeModifier(
				MODIFIER_ID, desired, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
	}
}
