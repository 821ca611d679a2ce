package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARMobEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Enforces the {@link ARMobEffects#STUNNED} effect: a stunned entity cannot deal damage, attack,
 * start using an item, or launch a projectile. Each handler cancels the corresponding action while
 * the actor carries the effect, so the restriction ends as soon as the effect does.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class StunnedEvents {

  private StunnedEvents() {}

  /** Cancel damage whose source is a stunned living entity. */
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void onIncomingDamage(LivingIncomingDamageEvent event) {
    // getEntity() is the causing entity, so damage from projectiles or other indirect hits is also
    // cancelled when their stunned owner caused it. HIGHEST cancels before other damage listeners
    // run.
    if (event.getSource().getEntity() instanceof LivingEntity attacker
        && attacker.hasEffect(ARMobEffects.STUNNED)) {
      event.setCanceled(true);
    }
  }

  /** Cancel a stunned player's attack on an entity. */
  @SubscribeEvent
  public static void onAttackEntity(AttackEntityEvent event) {
    // The cancel is decided only on the server side. The client's copy of the event is left as is.
    if (!event.getEntity().level().isClientSide() && event.getEntity().hasEffect(ARMobEffects.STUNNED)) {
      event.setCanceled(true);
    }
  }

  /** Cancel the start of any item use (eating, drinking, shields, ...). */
  @SubscribeEvent
  public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
    if (!event.getEntity().level().isClientSide() && event.getEntity().hasEffect(ARMobEffects.STUNNED)) {
      event.setCanceled(true);
    }
  }

  /** Cancel releasing an arrow... */
  @SubscribeEvent
  public static void onArrowLoose(ArrowLooseEvent event) {
    if (!event.getEntity().level().isClientSide() && event.getEntity().hasEffect(ARMobEffects.STUNNED)) {
      event.setCanceled(true);
    }
  }

  /** ...and every other projectile launch is caught where it enters the level. */
  @SubscribeEvent
  public static void onProjectileJoin(EntityJoinLevelEvent event) {
    // This covers projectiles launched by any other means, as long as the owner is a living
    // entity. An arrow already cancelled at loose never gets this far. Any projectile joining the
    // level while its owner is stunned is cancelled.
    if (!event.getLevel().isClientSide()
        && event.getEntity() instanceof Projectile projectile
        && projectile.getOwner() instanceof LivingEntity owner
        && owner.hasEffect(ARMobEffects.STUNNED)) {
      event.setCanceled(true);
    }
  }
}
