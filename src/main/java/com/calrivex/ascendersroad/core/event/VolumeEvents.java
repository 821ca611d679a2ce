package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.VolumeEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Volume's lumber wiring: when a log of a natural tree is felled with an axe and the Volume chance
 * succeeds, bonus logs and bonus sticks pop at the broken log.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class VolumeEvents {

  private VolumeEvents() {
  }

  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void onLogBreak(BlockEvent.BreakEvent event) {
    if (!(event.getPlayer() instanceof ServerPlayer player)) {
      return;
    }
    BlockState state = event.getState();
    if (!(state.is(ARTags.LUMBER_LOGS)
        && player.getMainHandItem().is(ItemTags.AXES)
        && event.getLevel() instanceof ServerLevel level)) {
      return;
    }
    PlayerProgress progress = ARAttachments.get(player);
    ChancePercent chance = VolumeEffects.chancePercent(progress);
    // A chance of zero skips both the natural-tree scan and the roll.
    if (chance.value() <= 0) {
      return;
    }
    // Only natural trees count, and only when the chance roll succeeds.
    if (!NaturalLogs.isNatural(level, event.getPos(), false)
        || !new ChanceRoller(player.getRandom()::nextDouble).succeeds(chance)) {
      return;
    }
    int logs = VolumeEffects.bonusLogs(progress);
    int sticks = VolumeEffects.bonusSticks(progress);
    if (logs > 0) {
      // The bonus logs are the same block as the one broken, e.g. 2 bonus oak logs for an oak log.
      // They pop at the broken position alongside the normal drops, once the break stands.
      BreakBonusDrops.popWhenBroken(event, new ItemStack(state.getBlock(), logs));
    }
    if (sticks > 0) {
      BreakBonusDrops.popWhenBroken(event, new ItemStack(Items.STICK, sticks));
    }
  }
}
