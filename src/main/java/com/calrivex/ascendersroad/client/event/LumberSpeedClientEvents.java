/*
 * Speeds up breaking a tagged log on the client while the local player holds an axe, but only when
 * NaturalLogs.hasNaturalTreeSignature accepts the block's position. The event's current speed is
 * scaled by the lumber bonus that LumberSpeedEffects derives from the client's synced progress in
 * ClientProgressState.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.road.effect.LumberSpeedEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Client-side break-speed bonus for chopping trees. */
@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class LumberSpeedClientEvents {

  private LumberSpeedClientEvents() {}

  @SubscribeEvent
  public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
    // The client-dist subscriber can still see this event for a server-side level running in the
    // same process, so only client-level calls get the bonus here.
    if (!event.getEntity().level().isClientSide()) {
      return;
    }
    if (!event.getState().is(ARTags.LUMBER_LOGS)
        || !event.getEntity().getMainHandItem().is(ItemTags.AXES)) {
      return;
    }
    // The event may carry no position; without one the tree check cannot run, so the speed stays
    // unchanged.
    BlockPos pos = event.getPosition().orElse(null);
    if (pos == null
        || !NaturalLogs.hasNaturalTreeSignature(event.getEntity().level(), pos)) {
      return;
    }
    BonusPercent bonus = LumberSpeedEffects.speedBonus(ClientProgressState.get());
    // A zero or negative bonus leaves the speed untouched. A positive one is applied to
    // getNewSpeed, so any earlier handler's change is kept and compounded.
    if (bonus.value() > 0.0) {
      event.setNewSpeed((float) bonus.applyTo(event.getNewSpeed()));
    }
  }
}
