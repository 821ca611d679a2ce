package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.discipline.antifarm.PlacedBlockLedger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Source hooks for Lumberjack: break XP from tagged natural logs, strip XP on natural
 * logs, and marking of player-placed logs so they pay no XP. */
@EventBusSubscriber(modid = "ascenders_road")
public final class LumberjackEvents {
    private LumberjackEvents() {}

    /** Marks logs placed by a player in the placed-block ledger; multi-place events are skipped. */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Multi-place events are ignored entirely, so logs placed through one are neither marked
        // nor have their recognition reset.
        if (event instanceof BlockEvent.EntityMultiPlaceEvent) return;
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        if (!event.getPlacedBlock().is(ARTags.LUMBER_LOGS)) return;
        // The ledger and the recognition data are kept per ServerLevel, so other level types are
        // skipped.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // A placement invalidates any earlier natural recognition at this position.
        NaturalLogs.forgetRecognition(level, event.getPos());
        PlacedBlockLedger.get(level).markPlaced(event.getPos());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState state = event.getState();
        if (!state.is(ARTags.LUMBER_LOGS)) return;
        if (!NaturalLogs.isNatural(event.getLevel(), event.getPos(), true)) return;
        DisciplineXpService.award(player, DisciplineType.LUMBERJACK,
                lumberXpFor(state), Vec3.atCenterOf(event.getPos()));
    }

    /**
     * LOWEST priority lets every other listener act first. A canceled event is not delivered here,
     * so cancelled strips pay no XP.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        // Simulated events only ask whether the strip would happen and change nothing in the
        // world, so they must not pay XP.
        if (event.isSimulated() || event.getItemAbility() != ItemAbilities.AXE_STRIP) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!event.getState().is(ARTags.LUMBER_LOGS)) return;
        // The event is also posted for a log the axe cannot strip (already stripped); nothing
        // changes then, so nothing is paid.
        if (event.getState().getBlock().getToolModifiedState(event.getState(), event.getContext(), ItemAbilities.AXE_STRIP, true) == null) return;
        if (!NaturalLogs.isNatural(event.getLevel(), event.getPos(), false)) return;
        DisciplineXpService.award(player, DisciplineType.LUMBERJACK,
                ConfigCoordinator.current()
                        .lumberjack().stripXp(),
                Vec3.atCenterOf(event.getPos()));
    }

    private static long lumberXpFor(BlockState state) {
        // A block-specific value from the LUMBER_XP data map takes precedence. Blocks with no
        // entry fall back to the configured fallbackXp.
        Long mapped = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock())
                .getData(ARDataMaps.LUMBER_XP);
        return mapped != null ? mapped : ConfigCoordinator
                .current().lumberjack().fallbackXp();
    }
}
