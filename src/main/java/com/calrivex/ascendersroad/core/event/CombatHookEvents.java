/*
 * Server-side handlers that tie the combat fishing hook into damage and XP. A hook striking a
 * living target records an Angler Mark in AnglerMarkRegistry and then deals a hook hit with
 * optional slowness and weakness. A hook removed while still holding a living entity drags that
 * entity toward its owner. The mark is read back on two later events: it scales the marking
 * player's damage to that target, and on a kill by the same player it is claimed for Fishing XP.
 * Marks are keyed by the target's entity id and the player's UUID and are checked against server
 * game time.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.road.effect.CombatHookEffects;
import com.calrivex.ascendersroad.core.road.effect.fishing.AnglerMarkRegistry;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.combat.CombatHookRoad;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Event edge for the combat fishing hook. Resolution of the values is delegated to {@link
 * CombatHookEffects}.
 *
 * <ul>
 *   <li>{@link ProjectileImpactEvent}: when a hook strikes a living target, apply a temporary Angler
 *       Mark and a small hook hit (weapon-strength scaled).
 *   <li>{@link EntityLeaveLevelEvent} (hook removed while anchored): apply the pull bonus if
 *       engaged.
 *   <li>{@link LivingDeathEvent}: a player kill of a target marked by that player awards Fishing XP.
 * </ul>
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class CombatHookEvents {

    private CombatHookEvents() {}

    @SubscribeEvent
    public static void onHookStrike(ProjectileImpactEvent event) {
        // Skips client-side copies and any hook that already holds a hooked entity, so only a free
        // hook marks and hits.
        if (!(event.getProjectile() instanceof FishingHook hook)
                || hook.level().isClientSide()
                || hook.getHookedIn() != null) {
            return;
        }
        // The owner must be a server player and must not be the struck entity, so a player's own
        // hook never marks or damages them.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity target)
                || !(hook.getPlayerOwner() instanceof ServerPlayer player)
                || target == player) {
            return;
        }

        PlayerProgress progress = ARAttachments.get(player);
        // Boss status comes from the BOSSES entity tag and only shapes the debuffs here; the pull
        // computes it again on its own.
        boolean boss = target.getType().is(ARTags.BOSSES);

        // Marking runs before the hit on purpose: the hit's damage source names the player as
        // attacker, so onMarkedTargetDamaged can already apply this new mark's bonus to it.
        applyMark(player, target, progress);
        applyHookHit(player, hook, target, progress, boss);
    }

    @SubscribeEvent
    public static void onHookRemovedOrTargetLeaves(EntityLeaveLevelEvent event) {
        if (event.getLevel().isClientSide()) return;

        // When the leaving entity is a hook that still holds a living entity, the owner's pull
        // goes to that entity and the mark cleanup below is skipped.
        if (event.getEntity() instanceof FishingHook hook
                && hook.getHookedIn() instanceof LivingEntity target
                && hook.getPlayerOwner() instanceof ServerPlayer player) {
            applyPull(player, target, ARAttachments.get(player), target.getType().is(ARTags.BOSSES));
            return;
        }

        // A living entity left the level (despawn / unload): void any mark on it so a stale entry
        // can't grant XP later.
        if (event.getEntity() instanceof LivingEntity left) {
            AnglerMarkRegistry.clear(left.getId());
        }
    }

    /**
     * The Angler Mark: buff damage a player deals to a target they marked, multiplied onto the
     * incoming amount. Inert when unmarked and for non-player damage.
     */
    @SubscribeEvent
    public static void onMarkedTargetDamaged(LivingIncomingDamageEvent event) {
        if (event.getAmount() <= 0 || !(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The lookup uses the target's id and the attacker's UUID, so another player's mark on the
        // same target adds nothing; the game time lets the registry compare against the time and
        // duration stored by applyMark.
        double mult =
                AnglerMarkRegistry.bonusFor(
                        event.getEntity().getId(),
                        player.getUUID(),
                        player.serverLevel().getGameTime());
        if (mult > 0.0) {
            // The bonus is stored as-is (e.g. a 0.50 bonus multiplies by 1.50).
            event.setAmount((float) (event.getAmount() * (1.0 + mult)));
        }
    }

    /** Fishing XP on a player's kill of a target they marked. */
    @SubscribeEvent
    public static void onMarkedKill(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        LivingEntity target = event.getEntity();
        // The claim is made before the player and COMBAT_EXCLUDED checks, so those targets still
        // go through the claim but award no XP.
        if (!AnglerMarkRegistry.claim(target.getId(), player.getUUID(), player.serverLevel().getGameTime())) {
            return;
        }
        if (target instanceof Player || target.getType().is(ARTags.COMBAT_EXCLUDED)) {
            return;
        }

        // Per-type XP comes from the COMBAT_XP data map; a type with no entry uses the config
        // fallback, and a result of 0 or less awards nothing.
        Long xp =
                BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(target.getType()).getData(ARDataMaps.COMBAT_XP);
        long baseXp = xp != null ? xp : ConfigCoordinator.current().combat().fallbackXp();
        if (baseXp > 0) {
            DisciplineXpService.award(player, DisciplineType.FISHING, baseXp, target.position());
        }
    }

    /**
     * Does nothing when the progress lacks the mark; otherwise stores the mark bonus with the
     * current game time and the module's mark duration in ticks.
     */
    private static void applyMark(ServerPlayer player, LivingEntity target, PlayerProgress progress) {
        if (!CombatHookEffects.hasMark(progress)) {
            return;
        }
        AnglerMarkRegistry.mark(
                target.getId(),
                player.getUUID(),
                CombatHookEffects.markBonus(progress),
                player.serverLevel().getGameTime(),
                CombatHookRoad.MODULE.markDurationTicks());
    }

    private static void applyHookHit(
            ServerPlayer player,
            FishingHook hook,
            LivingEntity target,
            PlayerProgress progress,
            boolean boss) {
        ServerLevel level = player.serverLevel();

        // Scaled from the player's current attack damage attribute, so the held weapon raises it;
        // a result of 0 or less skips the hurt call but the debuffs below still apply.
        double baseDamage =
                CombatHookEffects.hookHitDamage(progress, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (baseDamage > 0) {
            target.hurt(level.damageSources().mobProjectile(hook, player), (float) baseDamage);
        }

        CombatHookRoad.Debuffs debuffs = CombatHookEffects.debuffs(progress, boss);
        int duration = CombatHookRoad.MODULE.debuffDurationTicks();
        // A negative amplifier means no effect of that kind, and 0 is level I; both effects share
        // the module's debuff duration and are non-ambient with visible particles and icon.
        if (debuffs.slownessAmplifier() >= 0) {
            target.addEffect(
                    new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, duration, debuffs.slownessAmplifier(), false, true, true));
        }
        if (debuffs.weaknessAmplifier() >= 0) {
            target.addEffect(
                    new MobEffectInstance(
                            MobEffects.WEAKNESS, duration, debuffs.weaknessAmplifier(), false, true, true));
        }
    }

    private static void applyPull(
            ServerPlayer player, LivingEntity target, PlayerProgress progress, boolean boss) {
        double pull = CombatHookEffects.pullBonusFactor(progress, boss);
        if (pull <= 0) {
            return;
        }
        // Gentle drag toward the player.
        Vec3 toPlayer =
                new Vec3(
                        player.getX() - target.getX(),
                        player.getY() - target.getY(),
                        player.getZ() - target.getZ());
        // The offset is not normalized, so the drag grows with distance: a target 10 blocks away
        // along X with pull 0.5 gains 10 × 0.1 × 0.5 = 0.5 X velocity, added to its current
        // motion.
        Vec3 delta = toPlayer.scale(0.1 * pull);
        target.setDeltaMovement(target.getDeltaMovement().add(delta));
        // Flags the entity so the server sends its changed velocity to clients.
        target.hurtMarked = true;
    }
}
