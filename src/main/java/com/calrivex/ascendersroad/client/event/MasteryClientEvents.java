/*
 * Speeds up breaking blocks tagged as mining stone on the client while the local player holds a
 * pickaxe. The veteran bonus comes from MasteryEffects and is read from the client's synced
 * progress in ClientProgressState.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.MasteryEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.tags.ItemTags;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Client-side break-speed bonus for mined stone. */
@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class MasteryClientEvents {

  private MasteryClientEvents() {}

  @SubscribeEvent
  public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
    // Restricts the bonus to the client level, so an in-process server-side call is left alone.
    if (!event.getEntity().level().isClientSide()) {
      return;
    }
    if (!event.getState().is(ARTags.MINING_STONES)
        || !event.getEntity().getMainHandItem().is(ItemTags.PICKAXES)) {
      return;
    }
    BonusPercent bonus = MasteryEffects.veteranSpeedBonus(ClientProgressState.get());
    // Applied only when positive and on top of getNewSpeed, so speed changes made by other
    // handlers are preserved.
    if (bonus.value() > 0.0) {
      event.setNewSpeed((float) bonus.applyTo(event.getNewSpeed()));
    }
  }
}
