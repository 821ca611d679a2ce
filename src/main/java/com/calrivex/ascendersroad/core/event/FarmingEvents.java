package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.discipline.antifarm.PlacedBlockLedger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Event edge for Farming XP: award on crop break, gated by full maturity for growth-staged crops
 * and by the player-placed {@link PlacedBlockLedger} for other produce, with a column walk for
 * Cactus/Sugar Cane. The per-block XP value is read from the {@link ARDataMaps#FARMING_XP} data map.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FarmingEvents {

    /** Fixed safety bound for the Cactus/Sugar Cane column walk. */
    private static final int MAX_COLUMN_HEIGHT = 32;

    private FarmingEvents() {}

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Plain single-position place only; multi-place events are ignored.
        if (event instanceof BlockEvent.EntityMultiPlaceEvent) return;
        if (!(event.getEntity() instanceof ServerPlayer)) return;

        BlockState placed = event.getPlacedBlock();
        // Only ungated produce is recorded, because growth-staged crops are gated by maturity
        // instead.
        if (!isUngatedProduce(placed)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // A later break of this position then pays nothing and consumes the entry.
        PlacedBlockLedger.get(level).markPlaced(event.getPos());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState state = event.getState();

        // Growth-staged crops pay only when fully grown and never consult the ledger, so
        // replanting them is not penalised.
        if (isGrowthGated(state)) {
            if (!isMature(state)) return;
            award(player, state, 1L, Vec3.atCenterOf(event.getPos()));
            return;
        }

        if (!isUngatedProduce(state)) return;

        // Breaking a lower Cactus or Sugar Cane segment also removes those above it, so the whole
        // standing column is counted.
        if (state.is(Blocks.CACTUS) || state.is(Blocks.SUGAR_CANE)) {
            awardColumn(player, event, state);
            return;
        }

        // Outside a ServerLevel the ledger check is skipped and the break pays.
        if (event.getLevel() instanceof ServerLevel level) {
            PlacedBlockLedger ledger = PlacedBlockLedger.get(level);
            if (ledger.isPlayerPlaced(event.getPos())) {
                // Player-placed produce gives no XP; consume the ledger entry.
                ledger.clear(event.getPos());
                return;
            }
        }
        award(player, state, 1L, Vec3.atCenterOf(event.getPos()));
    }

    private static void awardColumn(ServerPlayer player, BlockEvent.BreakEvent event, BlockState broken) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        PlacedBlockLedger ledger = PlacedBlockLedger.get(level);

        // Walk up the column starting at the broken block, counting each segment that is not
        // player-placed, until the column ends.
        long eligible = 0;
        // The walk is capped at 32 segments. Player-placed segments are skipped and cleared, but
        // the walk carries on past them.
        for (int i = 0; i < MAX_COLUMN_HEIGHT; i++) {
            BlockPos pos = event.getPos().above(i);
            // Segment 0 comes from the event's state rather than a fresh level read.
            BlockState segment = (i == 0) ? broken : level.getBlockState(pos);
            // The walk stops at the first block of another type, so a Cactus walk never counts
            // Sugar Cane and the reverse.
            if (!segment.is(broken.getBlock())) break; // gap or end of column
            if (ledger.isPlayerPlaced(pos)) {
                ledger.clear(pos); // consume the ledger entry
            } else {
                eligible++;
            }
        }
        // XP is paid once for all eligible segments, with the orb at the broken block.
        if (eligible > 0) award(player, broken, eligible, Vec3.atCenterOf(event.getPos()));
    }

    /**
     * Resolve the per-block XP value from the {@link ARDataMaps#FARMING_XP} data map, falling back
     * to the config's {@code fallbackXp} when the block has no entry.
     */
    private static void award(ServerPlayer player, BlockState state, long count, Vec3 orbPos) {
        Long xp = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock()).getData(ARDataMaps.FARMING_XP);
        // The per-block value is multiplied by the segment count. For example, a value of 2 over 3
        // eligible segments gives 6.
        long amount = (xp != null ? xp : ConfigCoordinator.current().farming().fallbackXp()) * count;
        DisciplineXpService.award(player, DisciplineType.FARMING, amount, orbPos);
    }

    /** Crops gated on growth age: CropBlock, Nether Wart, Cocoa and Sweet Berry Bush. */
    private static boolean isGrowthGated(BlockState state) {
        return state.getBlock() instanceof CropBlock
                || state.is(Blocks.NETHER_WART)
                || state.is(Blocks.COCOA)
                || state.is(Blocks.SWEET_BERRY_BUSH);
    }

    private static boolean isMature(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop) return crop.isMaxAge(state);
        if (state.is(Blocks.NETHER_WART)) {
            // These are the final growth stages of Nether Wart (3), Cocoa (2) and Sweet Berry Bush
            // (3).
            return state.getValue(NetherWartBlock.AGE) == 3;
        }
        if (state.is(Blocks.COCOA)) {
            return state.getValue(CocoaBlock.AGE) == 2;
        }
        if (state.is(Blocks.SWEET_BERRY_BUSH)) {
            return state.getValue(SweetBerryBushBlock.AGE) == 3;
        }
        return false;
    }

    /** A non-crop block that should run the player-placed gate: cactus, sugar cane, or anything in our data map. */
    private static boolean isUngatedProduce(BlockState state) {
        // Growth-gated blocks are excluded first, so a crop with a data-map entry still goes
        // through the maturity gate and never the ledger.
        if (isGrowthGated(state)) return false;
        if (state.is(Blocks.CACTUS) || state.is(Blocks.SUGAR_CANE)) return true;
        // Any block with a data-map entry counts as produce, so adding an entry puts that block
        // under the placed-block gate.
        return BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock()).getData(ARDataMaps.FARMING_XP)
                != null;
    }

}
