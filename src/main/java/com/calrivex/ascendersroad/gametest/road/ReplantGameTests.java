/*
 * Game tests for the Replant harvest feature: tag and data-map profile lookup, the order in which
 * seeds are reserved, the placement guard, deferred queued placement with break protection,
 * refunds, and the full survival and creative event paths. Most tests build blocks in the level of
 * the empty template, call a Replant service or a static ReplantEvents handler directly, and then
 * check blocks, item entities or inventory counts. Checks that depend on deferred placement run
 * inside runAfterDelay so a later server tick can finish the work. The event-driven tests share
 * two helpers: one builds a ServerPlayer with fixed creative and spectator answers, and one builds
 * farming progress at the maximum node count.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.mojang.authlib.GameProfile;
import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARDataMaps.ReplantProfile;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.event.ReplantEvents;
import com.calrivex.ascendersroad.core.road.effect.replant.PendingReplant;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantPlacementQueue;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantPlacementService;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantProfileResolver;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantProfileResolver.ResolvedProfile;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantProtectionRegistry;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantSeedRefundService;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantSeedReservationService;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantSeedReservationService.ReservedSeed;
import com.calrivex.ascendersroad.core.road.effect.replant.ReplantTargetRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class ReplantGameTests {
	/**
	 * Name of the structure template every test uses; with prefixing turned off at class level it
	 * is looked up as is, not prefixed with the class name.
	 */
	private static final String EMPTY = "empty";

	/**
	 * Wheat must resolve only when fully grown and only with a tool tagged as a replant tool. For
	 * example, at age getMaxAge() - 1 (6 for vanilla wheat) the result must be empty, and an iron
	 * pickaxe gives empty even at full growth.
	 */
	@GameTest(template = EMPTY)
	public void vanillaProfilesResolveCorrectSeedsAndAgeZeroStates(GameTestHelper helper) {
		CropBlock wheat = (CropBlock) Blocks.WHEAT;
		ItemStack hoe = new ItemStack(Items.IRON_HOE);
		Optional<ResolvedProfile> wheatProfile = ReplantTargetRules.resolve(wheat.getStateForAge(wheat.getMaxAge()), hoe);
		// getData returns null for a block with no data-map entry, so each profile is null-checked
		// before its seedItem is compared.
		ReplantProfile carrots = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.CARROTS).getData(ARDataMaps.REPLANT_PROFILE);
		ReplantProfile potatoes = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.POTATOES).getData(ARDataMaps.REPLANT_PROFILE);
		ReplantProfile beetroots = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.BEETROOTS).getData(ARDataMaps.REPLANT_PROFILE);
		if (hoe.is(ARTags.REPLANT_TOOLS) && Blocks.WHEAT.defaultBlockState().is(ARTags.REPLANT_CROPS)
			&& !wheatProfile.isEmpty() && wheatProfile.get().seed().equals(Items.WHEAT_SEEDS)
			&& wheatProfile.get().replacement().getValue(CropBlock.AGE) == 0
			&& ReplantTargetRules.resolve(wheat.getStateForAge(wheat.getMaxAge() - 1), hoe).isEmpty()
			&& ReplantTargetRules.resolve(wheat.getStateForAge(wheat.getMaxAge()), new ItemStack(Items.IRON_PICKAXE)).isEmpty()
			&& carrots != null && carrots.seedItem().equals(BuiltInRegistries.ITEM.getKey(Items.CARROT))
			&& potatoes != null && potatoes.seedItem().equals(BuiltInRegistries.ITEM.getKey(Items.POTATO))
			&& beetroots != null && beetroots.seedItem().equals(BuiltInRegistries.ITEM.getKey(Items.BEETROOT_SEEDS))) {
			helper.succeed();
		} else {
			helper.fail("Replant profiles, tags, or maturity rules are incorrect");
		}
	}

	/**
	 * Inventory holds 4 seeds and one drop holds 2. The first reserve must take from the drop (2
	 * to 1), leave the inventory at 4 and be refundable. The second call gets no drops, so it must
	 * fall back to the inventory (4 to 3).
	 */
	@GameTest(template = EMPTY)
	public void seedReservationPrefersDropsThenUsesInventory(GameTestHelper helper) {
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);
		player.getInventory().add(new ItemStack(Items.WHEAT_SEEDS, 4));
		ItemEntity drop = new ItemEntity(helper.getLevel(), 0.0, 0.0, 0.0, new ItemStack(Items.WHEAT_SEEDS, 2));
		List<ItemEntity> drops = new ArrayList<>(List.of(drop));
		ReplantSeedReservationService reservations = new ReplantSeedReservationService();
		// The last argument is false here and true only in the creative test.
		Optional<ReservedSeed> fromDrop = reservations.reserve(player.getInventory(), drops, Items.WHEAT_SEEDS, false);
		int inventoryAfterDrop = count(player, Items.WHEAT_SEEDS);
		Optional<ReservedSeed> fromInventory = reservations.reserve(player.getInventory(), List.of(), Items.WHEAT_SEEDS, false);
		if (!fromDrop.isEmpty() && fromDrop.get().refundable() && drop.getItem().getCount() == 1 && inventoryAfterDrop == 4
			&& !fromInventory.isEmpty() && count(player, Items.WHEAT_SEEDS) == 3) {
			helper.succeed();
		} else {
			helper.fail("Replant did not reserve drops before inventory");
		}
	}

	/**
	 * In creative mode, an empty inventory and no drops must still give a reservation. It carries
	 * a wheat-seed stack and is not refundable, so nothing is handed back if placement fails.
	 */
	@GameTest(template = EMPTY)
	public void creativeReservationNeedsNoSeed(GameTestHelper helper) {
		Player player = helper.makeMockPlayer(GameType.CREATIVE);
		Optional<ReservedSeed> reservation = new ReplantSeedReservationService().reserve(
			player.getInventory(), List.of(), Items.WHEAT_SEEDS, true
		);
		if (!reservation.isEmpty() && !reservation.get().refundable() && reservation.get().stack().is(Items.WHEAT_SEEDS)) {
			helper.succeed();
		} else {
			helper.fail("Creative Replant should bypass seed consumption");
		}
	}

	/**
	 * Placement must succeed on air above farmland and must refuse a spot two blocks east that
	 * holds stone, even though farmland is under it. The stone has to survive unchanged.
	 */
	@GameTest(template = EMPTY)
	public void placementRequiresEmptyValidFarmland(GameTestHelper helper) {
		BlockPos valid = helper.absolutePos(new BlockPos(1, 2, 1));
		// Flag 3 notifies neighbours and sends the change to clients, the same as the other
		// setBlock calls in this class.
		helper.getLevel().setBlock(valid.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		helper.getLevel().setBlock(valid, Blocks.AIR.defaultBlockState(), 3);
		// The resolver is given the age-0 default wheat state here and must still return a
		// profile; orElseThrow aborts the test if it does not.
		ResolvedProfile profile = ReplantProfileResolver.resolve(Blocks.WHEAT.defaultBlockState()).orElseThrow();
		// Arguments are dimension, target position, replacement state, reserved seed, owning
		// player id and 10 ticks of accidental-break protection.
		PendingReplant pending = new PendingReplant(
			helper.getLevel().dimension(), valid, profile.replacement(),
			new ReservedSeed(new ItemStack(Items.WHEAT_SEEDS), false), UUID.randomUUID(), 10
		);
		ReplantPlacementService placements = new ReplantPlacementService();
		boolean planted = placements.place(helper.getLevel(), pending);
		BlockPos occupied = valid.offset(2, 0, 0);
		helper.getLevel().setBlock(occupied.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		helper.getLevel().setBlock(occupied, Blocks.STONE.defaultBlockState(), 3);
		// Reuses the first request's seed, owner and protection ticks, so the occupied position is
		// the only difference.
		boolean overwrote = placements.place(helper.getLevel(), new PendingReplant(
			helper.getLevel().dimension(), occupied, profile.replacement(),
			pending.seed(), pending.playerId(), pending.accidentalBreakProtectionTicks()
		));
		if (planted && helper.getLevel().getBlockState(valid).is(Blocks.WHEAT)
			&& helper.getLevel().getBlockState(valid).getValue(CropBlock.AGE) == 0 && !overwrote
			&& helper.getLevel().getBlockState(occupied).is(Blocks.STONE)) {
			helper.succeed();
		} else {
			helper.fail("Replant placement did not preserve world safety");
		}
	}

	/**
	 * A request scheduled and ticked in the same server tick must not place yet. After a 2-tick
	 * delay a second tick must place wheat and register protection for that owner at the current
	 * game time.
	 */
	@GameTest(template = EMPTY)
	public void placementQueueWaitsUntilFollowingTick(GameTestHelper helper) {
		BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
		helper.getLevel().setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		helper.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		ResolvedProfile profile = ReplantProfileResolver.resolve(Blocks.WHEAT.defaultBlockState()).orElseThrow();
		UUID ownerId = UUID.randomUUID();
		PendingReplant pending = new PendingReplant(
			helper.getLevel().dimension(), pos, profile.replacement(),
			new ReservedSeed(new ItemStack(Items.WHEAT_SEEDS), false), ownerId, 10
		);
		ReplantProtectionRegistry protections = new ReplantProtectionRegistry();
		ReplantPlacementQueue queue = new ReplantPlacementQueue(protections);
		queue.schedule(helper.getLevel().getServer(), pending);
		// This tick stands in for the harvest tick itself; if the block is already filled here,
		// placement was not deferred.
		queue.tick(helper.getLevel().getServer());
		if (!helper.getLevel().isEmptyBlock(pos)) {
			helper.fail("Replant queue placed during the harvest tick");
			return;
		}
		helper.runAfterDelay(2L, () -> {
			queue.tick(helper.getLevel().getServer());
			if (!helper.getLevel().getBlockState(pos).is(Blocks.WHEAT)) {
				helper.fail("Replant queue did not place on a later tick");
			} else if (!protections.shouldProtect(helper.getLevel().dimension(), pos,
				helper.getLevel().getBlockState(pos), ownerId, helper.getLevel().getGameTime())) {
				helper.fail("Successful Replant placement was not protected");
			} else {
				helper.succeed();
			}
		});
	}

	/**
	 * The seed is refundable and the owner id is random, so no connected player can receive it.
	 * The refund must instead drop it as an item entity within 1 block of the target.
	 */
	@GameTest(template = EMPTY)
	public void failedOfflineTransactionRefundsSeedIntoWorld(GameTestHelper helper) {
		BlockPos relative = new BlockPos(1, 2, 1);
		BlockPos absolute = helper.absolutePos(relative);
		PendingReplant pending = new PendingReplant(
			helper.getLevel().dimension(), absolute, Blocks.WHEAT.defaultBlockState(),
			new ReservedSeed(new ItemStack(Items.WHEAT_SEEDS), true), UUID.randomUUID(), 10
		);
		new ReplantSeedRefundService().refund(helper.getLevel().getServer(), pending);
		// Takes the position relative to the test structure, which is why both the relative and
		// the absolute position are kept.
		helper.assertItemEntityPresent(Items.WHEAT_SEEDS, relative, 1.0);
		helper.succeed();
	}

	/**
	 * Runs the whole survival path: the drops handler reserves one of the two dropped seeds, and
	 * the test clears the crop itself. Two ticks later an age-0 wheat crop must stand there, and a
	 * break of that crop by the same player must be cancelled by the protection handler.
	 */
	@GameTest(template = EMPTY)
	public void survivalDropsFlowThroughRoadAndDeferredPlacement(GameTestHelper helper) {
		ServerPlayer player = mockServerPlayer(helper, false);
		ARAttachments.set(player, maxReplantProgress());
		ItemStack hoe = new ItemStack(Items.IRON_HOE);
		player.setItemInHand(InteractionHand.MAIN_HAND, hoe);
		BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
		CropBlock wheat = (CropBlock) Blocks.WHEAT;
		BlockState mature = wheat.getStateForAge(wheat.getMaxAge());
		helper.getLevel().setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		helper.getLevel().setBlock(pos, mature, 3);
		ItemEntity seedDrop = new ItemEntity(helper.getLevel(), pos.getX() + 0.5, pos.getY() + 0.5,
			pos.getZ() + 0.5, new ItemStack(Items.WHEAT_SEEDS, 2));
		List<ItemEntity> drops = new ArrayList<>(List.of(seedDrop));
		// null is the block entity argument; wheat has none. The drops list is passed in so the
		// handler can shrink the seed stack in it.
		ReplantEvents.onBlockDrops(new BlockDropsEvent(helper.getLevel(), pos, mature, null, drops, player, hoe));
		if (seedDrop.getItem().getCount() != 1) {
			helper.fail("Survival Replant did not reserve one finalized drop");
			return;
		}
		// The handler is called directly rather than through a real break, so the mature crop is
		// removed by hand to free the spot that placement requires.
		helper.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		helper.runAfterDelay(2L, () -> {
			BlockState replanted = helper.getLevel().getBlockState(pos);
			if (!replanted.is(Blocks.WHEAT) || replanted.getValue(CropBlock.AGE) != 0) {
				helper.fail("Survival Replant did not complete its road transaction");
				return;
			}
			// Simulates the player still holding the break input on the newly planted crop.
			BlockEvent.BreakEvent heldClick = new BlockEvent.BreakEvent(helper.getLevel(), pos, replanted, player);
			ReplantEvents.onProtectedReplantBreak(heldClick);
			if (heldClick.isCanceled()) {
				helper.succeed();
			} else {
				helper.fail("Fresh Replant crop did not block held-click break");
			}
		});
	}

	/**
	 * Creative counterpart that goes through onCreativeBreak with no drops and no seeds anywhere,
	 * relying on the creative reservation that needs no seed.
	 */
	@GameTest(template = EMPTY)
	public void creativeBreakFlowsThroughRoadAndDeferredPlacement(GameTestHelper helper) {
		ServerPlayer player = mockServerPlayer(helper, true);
		ARAttachments.set(player, maxReplantProgress());
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_HOE));
		BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
		CropBlock wheat = (CropBlock) Blocks.WHEAT;
		BlockState mature = wheat.getStateForAge(wheat.getMaxAge());
		helper.getLevel().setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
		helper.getLevel().setBlock(pos, mature, 3);
		ReplantEvents.onCreativeBreak(new BlockEvent.BreakEvent(helper.getLevel(), pos, mature, player));
		helper.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		helper.runAfterDelay(2L, () -> {
			BlockState replanted = helper.getLevel().getBlockState(pos);
			if (replanted.is(Blocks.WHEAT) && replanted.getValue(CropBlock.AGE) == 0) {
				helper.succeed();
			} else {
				helper.fail("Creative Replant did not complete its road transaction");
			}
		});
	}

	/**
	 * Farming progress with the farming/replant road selected, RoadProgress.MAX_NODES nodes and an
	 * empty set; ARAttachments.set stores it on the player so the handlers read full Replant
	 * progress.
	 */
	private static PlayerProgress maxReplantProgress() {
		ResourceLocation roadId = ResourceLocation.fromNamespaceAndPath("ascenders_road", "farming/replant");
		return PlayerProgress.EMPTY.withRoad(
			DisciplineType.FARMING, new RoadProgress(Optional.of(roadId), RoadProgress.MAX_NODES, Set.of())
		);
	}

	/**
	 * Builds a ServerPlayer with no network connection from a random profile and default client
	 * information. The anonymous subclass fixes the answers of isSpectator and isCreative, so the
	 * handlers see the intended mode without a game-mode change.
	 */
	private static ServerPlayer mockServerPlayer(GameTestHelper helper, boolean creative) {
		CommonListenerCookie cookie = CommonListenerCookie.createInitial(
			new GameProfile(UUID.randomUUID(), "replant-test-player"), false
		);
		return new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
			cookie.gameProfile(), cookie.clientInformation()) {
			@Override
			public boolean isSpectator() {
				return false;
			}

			@Override
			public boolean isCreative() {
				return creative;
			}
		};
	}

	/**
	 * Sums the counts of all stacks of the item across every slot the inventory reports, so seeds
	 * split over several stacks still add up. For example, a single stack of 4 gives 4.
	 */
	private static int count(Player player, Item item) {
		int count = 0;
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (stack.is(item)) {
				count += stack.getCount();
			}
		}
		return count;
	}
}
