package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.ability.SecondaryAbilityState;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.VeinEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.util.ConnectedBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Vein mining: while the secondary ability is held with a pickaxe, breaking an ore also breaks
 * connected ores of the same block, up to the player's extra-ore limit. The run costs hunger,
 * reduced by the player's hunger reduction.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class VeinEvents {

  private static final float EXHAUSTION_PER_ORE = 0.5F;
  // Guards against re-entry from the break events fired by the vein's own destroyBlock calls.
  private static boolean veining = false;

  private VeinEvents() {
  }

  @SubscribeEvent
  public static void onOreBreak(BlockEvent.BreakEvent event) {
    // The flag is shared by all players. Each destroyBlock below fires its own BreakEvent, and
    // that event stops here instead of starting a nested vein.
    if (veining || !(event.getPlayer() instanceof ServerPlayer player)) {
      return;
    }
    BlockState state = event.getState();
    if (!(state.is(ARTags.MINING_ORES)
        && SecondaryAbilityState.isHeld(player.getUUID())
        && player.getMainHandItem().is(ItemTags.PICKAXES)
        && event.getLevel() instanceof ServerLevel level)) {
      return;
    }
    // A limit of zero or less means vein mining is unavailable at the player's progress.
    int extra = VeinEffects.extraOres(ARAttachments.get(player));
    if (extra <= 0) {
      return;
    }
    List<BlockPos> vein =
        ConnectedBlocks.collect(level, event.getPos(), state.getBlock(), extra);
    if (vein.isEmpty()) {
      return;
    }

    // The finally block clears the flag even if a break throws, otherwise every later ore break
    // would be ignored.
    veining = true;
    try {
      // destroyBlock goes through the player's game mode, so each ore is broken as a normal player
      // break.
      for (BlockPos pos : vein) {
        player.gameMode.destroyBlock(pos);
      }
    } finally {
      veining = false;
    }

    // Pull the vein's drops to the player.
    if (VeinEffects.collectsDrops(ARAttachments.get(player))) {
      ConnectedBlocks.pullDropsToPlayer(level, player, event.getPos(), vein);
    }

    ReductionPercent reduction = VeinEffects.hungerReduction(ARAttachments.get(player));
    // The cost scales with the vein's size before the reduction, e.g. 6 ores × 0.5 = 3.0
    // exhaustion. A result of zero or less adds nothing.
    float exhaustion = (float) reduction.applyTo(vein.size() * EXHAUSTION_PER_ORE);
    if (exhaustion > 0F) {
      player.causeFoodExhaustion(exhaustion);
    }
  }
}
