/*
 * Replants a crop by chance after a harvest. attempt checks the player and the block, rolls the
 * player's replant chance, reserves a seed from the inventory or the drops, and hands a
 * PendingReplant to a shared placement queue. The queue and protectsFreshCrop read the same
 * protection registry, so a freshly placed crop can be guarded against the same player breaking
 * it. tick drains placements and prunes protections, and shutdown drains the queue before it wipes
 * the protections.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.replant.PendingReplant;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantPlacementQueue;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantProfileResolver;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantProtectionRegistry;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantSeedReservationService;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantTargetRules;
import com.calrivex.ascendersroad.core.road.mechanic.farming.replant.ReplantRoad;
import com.calrivex.ascendersroad.core.util.SourceValidator;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class ReplantEffects {
	/**
	 * These are static, so seed reservations, queued placements and protections are shared by
	 * every player and every call.
	 */
	private static final ReplantSeedReservationService SEEDS = new ReplantSeedReservationService();
	private static final ReplantProtectionRegistry PROTECTIONS = new ReplantProtectionRegistry();
	/**
	 * The queue is built with PROTECTIONS, so the crops it places are recorded in the registry
	 * that protectsFreshCrop consults.
	 */
	private static final ReplantPlacementQueue PLACEMENTS = new ReplantPlacementQueue(PROTECTIONS);

	private ReplantEffects() {}

	public static void attempt(
			ServerPlayer player,
			BlockState harvested,
			ItemStack tool,
			BlockPos position,
			List<ItemEntity> drops,
			boolean creative) {
		if (!SourceValidator.isEligibleForProgression(player)) {
			return;
		}

		ReplantProfileResolver.ResolvedProfile profile =
				ReplantTargetRules.resolve(harvested, tool).orElse(null);
		if (profile == null) {
			return;
		}

		ReplantRoad.Bonuses bonuses = ReplantRoad.MODULE.resolve(ARAttachments.get(player));
		// A missing or non-positive chance stops here, before any random number is drawn.
		if (bonuses.chance() == null || bonuses.chance().value() <= 0.0D) {
			return;
		}

		if (!new ChanceRoller(player.getRandom()::nextDouble).succeeds(bonuses.chance())) {
			return;
		}

		// reserve can come back empty, for example when no seed is available, and then nothing is
		// scheduled. The break-protection ticks from the player's bonuses travel with the pending
		// replant.
		SEEDS.reserve(player.getInventory(), drops, profile.seed(), creative)
				.map(seed -> new PendingReplant(
						player.level().dimension(),
						position,
						profile.replacement(),
						seed,
						player.getUUID(),
						bonuses.accidentalBreakProtectionTicks()))
				.ifPresent(pending -> PLACEMENTS.schedule(player.getServer(), pending));
	}

	public static boolean protectsFreshCrop(ServerPlayer player, BlockState state, BlockPos position) {
		return PROTECTIONS.shouldProtect(
				player.level().dimension(),
				position,
				state,
				player.getUUID(),
				player.level().getGameTime());
	}

	public static void tick(MinecraftServer server) {
		PLACEMENTS.tick(server);
		// Pruning reads the overworld clock, while protectsFreshCrop reads the clock of the
		// player's own level.
		PROTECTIONS.prune(server.overworld().getGameTime());
	}

	public static void shutdown(MinecraftServer server) {
		PLACEMENTS.shutdown(server);
		PROTECTIONS.clear();
	}
}
