/*
 * Grants MINING discipline XP to a server player for each block broken that has the ore tag. The
 * amount comes from the block's data map entry, or from the configured fallback.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class MiningEvents {
    private MiningEvents() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        if (!state.is(ARTags.MINING_ORES)) {
            return;
        }
        // The block center is passed as the position where the XP was earned.
        DisciplineXpService.award(player, DisciplineType.MINING, miningXpFor(state), Vec3.atCenterOf(event.getPos()));
    }

    private static long miningXpFor(BlockState state) {
        Long mapped = BuiltInRegistries.BLOCK.wrapAsHolder(state.getBlock()).getData(ARDataMaps.MINING_XP);
        // Blocks without a data map entry get the configured fallback, so every tagged ore still
        // grants XP.
        return mapped != null ? mapped : ConfigCoordinator.current().mining().fallbackXp();
    }
}
