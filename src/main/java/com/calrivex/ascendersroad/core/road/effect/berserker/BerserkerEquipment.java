/*
 * Holds the berserker road's equipment checks: which weapons count, when a hit counts as the
 * player's own melee, and whether either hand holds something that can block like a shield.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import com.calrivex.ascendersroad.core.ARTags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ItemAbilities;

public final class BerserkerEquipment {
	private BerserkerEquipment() {}

	public static boolean isQualifyingMelee(DamageSource source, Player attacker) {
		// Both the source's entity and its direct entity must be the attacker, which rules out
		// hits delivered through a projectile or any other intermediary.
		return source.getEntity() == attacker
				&& source.getDirectEntity() == attacker
				&& isQualifyingWeapon(attacker.getMainHandItem());
	}

	public static boolean isQualifyingWeapon(ItemStack stack) {
		return stack.is(ARTags.BERSERKER_WEAPONS);
	}

	public static boolean hasShieldEquipped(Player player) {
		return canBlock(player.getMainHandItem()) || canBlock(player.getOffhandItem());
	}

	private static boolean canBlock(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem().canPerformAction(stack, ItemAbilities.SHIELD_BLOCK);
	}
}
