/*
 * Applies marksman bonuses to arrows and spears that eligible server players fire. When a shot is
 * released, onArrowLoose or onSpearRelease stores a short-lived shot plan in SHOTS, keyed by
 * player UUID and game time. onProjectileJoin then writes the plan's metadata onto each matching
 * new projectile. Hit handlers read that metadata back to scale damage and to advance the Bullseye
 * state in BULLSEYE. The player tick handler expires plans and syncs the Bullseye indicator each
 * tick. Death, login, logout and dimension changes wipe the player's state in both services.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.MarksmanEffects;
import com.calrivex.ascendersroad.core.road.effect.marksman.BullseyeEffectService;
import com.calrivex.ascendersroad.core.road.effect.marksman.BullseyeIndicatorService;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanProjectileMetadata;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanProjectileRules;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanShotService;
import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.util.SourceValidator;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class MarksmanEvents {
    /**
     * Shared by every player, with plans keyed by UUID; the prepare, current,
     * claimPrimaryProjectile, expire and clear calls below all go through this one instance.
     */
    private static final MarksmanShotService SHOTS = new MarksmanShotService();
    /**
     * Holds Bullseye progress for each attacker and target pair; it is read when damage is scaled
     * and advanced only by qualifying primary hits.
     */
    private static final BullseyeEffectService BULLSEYE = new BullseyeEffectService();

    private MarksmanEvents() {
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        // A negative charge, a shot with no ammo, a client-side level or a player not eligible for
        // progression leaves no plan, so no projectile spawned from this shot gets metadata.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel)
                || event.getCharge() < 0
                || !event.hasAmmo()
                || !SourceValidator.isEligibleForProgression(player)) {
            return;
        }
        ItemStack weapon = event.getBow();
        if (!weapon.is(ARTags.MARKSMAN_WEAPONS)) {
            return;
        }
        // Crossbows always fire at full power; bows must be fully drawn.
        boolean fullyDrawn = weapon.is(Tags.Items.TOOLS_CROSSBOW)
                || BowItem.getPowerForTime(event.getCharge()) >= 1.0F;
        // Stores the plan for this tick; onProjectileJoin only tags a projectile if the plan is
        // still current when the projectile enters the level.
        prepare(player, MarksmanShotService.Family.ARROW_LAUNCHER, fullyDrawn);
    }

    @SubscribeEvent
    public static void onSpearRelease(LivingEntityUseItemEvent.Stop event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().isClientSide()
                || event.isCanceled()
                || !event.getItem().is(Tags.Items.TOOLS_SPEAR)
                || !event.getItem().is(ARTags.MARKSMAN_WEAPONS)
                || !SourceValidator.isEligibleForProgression(player)) {
            return;
        }
        // A spear release is always treated as fully drawn, so only the projectile rules can block
        // Bullseye eligibility for spears.
        prepare(player, MarksmanShotService.Family.SPEAR, true);
    }

    @SubscribeEvent
    public static void onProjectileJoin(EntityJoinLevelEvent event) {
        // Projectiles loaded from disk or already carrying metadata are skipped, so a reloaded or
        // re-added projectile is never tagged again from a newer plan.
        if (event.loadedFromDisk()
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof Projectile projectile)
                || MarksmanProjectileMetadata.readFrom(projectile).isPresent()
                || !(projectile.getOwner() instanceof ServerPlayer player)
                || !SourceValidator.isEligibleForProgression(player)) {
            return;
        }
        long now = level.getGameTime();
        // The plan must exist at this game time and its family must match the projectile type, so
        // an arrow spawned during a spear plan is left untagged.
        SHOTS.current(player.getUUID(), now)
                .filter(plan -> MarksmanProjectileRules.belongsTo(plan.family(), projectile))
                .ifPresent(plan -> {
                    // The result becomes the primary flag in the metadata, and onDamageProcessed
                    // only advances Bullseye for primary projectiles.
                    boolean primary = SHOTS.claimPrimaryProjectile(player.getUUID(), now);
                    boolean bullseyeEligible = MarksmanProjectileRules.isBullseyeEligible(plan.fullyDrawn(), projectile);
                    plan.metadata().withProjectileRole(primary, bullseyeEligible).writeTo(projectile);
                });
    }

    /**
     * Runs at lowest priority, so it scales the amount after normal-priority handlers such as
     * MightBonusEvents have added their flat bonus.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getAmount() <= 0.0F
                || !(event.getSource().getDirectEntity() instanceof Projectile projectile)
                || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getEntity() == attacker) {
            return;
        }
        MarksmanProjectileMetadata.readFrom(projectile).ifPresent(metadata -> {
            // Projectiles without Bullseye eligibility get BonusPercent.ZERO, but still pass
            // through applyDamage for their other metadata bonuses.
            BonusPercent bullseyeDamage = metadata.bullseyeEligible()
                    ? BULLSEYE.damageAgainst(attacker.getUUID(), event.getEntity().getUUID(), attacker.serverLevel().getGameTime())
                    : BonusPercent.ZERO;
            event.setAmount((float) MarksmanEffects
                    .applyDamage(event.getAmount(), metadata, bullseyeDamage, event.getEntity().position()));
        });
    }

    @SubscribeEvent
    public static void onDamageProcessed(LivingDamageEvent.Post event) {
        // Only hits that actually landed count, and self-hits are excluded so a player cannot
        // build Bullseye on themselves.
        if (!isEffectiveHit(event)
                || !(event.getSource().getDirectEntity() instanceof Projectile projectile)
                || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getEntity() == attacker) {
            return;
        }
        MarksmanProjectileMetadata metadata = MarksmanProjectileMetadata.readFrom(projectile).orElse(null);
        if (metadata == null || !metadata.bullseyeEligible() || !metadata.primaryProjectile()) {
            return;
        }
        MarksmanRoad.BullseyeRank rank = MarksmanRoad.MODULE.resolve(ARAttachments.get(attacker)).bullseye();
        // A player with no Bullseye rank stops here; the claim on the projectile must also succeed
        // before the state advances.
        if (rank == null || !MarksmanProjectileMetadata.claimBullseyeAdvance(projectile)) {
            return;
        }
        long now = attacker.serverLevel().getGameTime();
        BullseyeEffectService.Outcome outcome = BULLSEYE.onQualifyingPrimaryHit(
                attacker.getUUID(), event.getEntity().getUUID(), rank, now);
        // Pushes the new outcome to the indicator at once, instead of waiting for the next tick's
        // synchronize call.
        BullseyeIndicatorService.synchronize(attacker, Optional.of(outcome), now);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        long now = player.serverLevel().getGameTime();
        // Drops plans whose time window has passed, so a late projectile cannot pick up a stale
        // plan.
        SHOTS.expire(player.getUUID(), now);
        MarksmanRoad.BullseyeRank rank = MarksmanRoad.MODULE.resolve(ARAttachments.get(player)).bullseye();
        // If the player loses their Bullseye rank, their stored Bullseye progress is discarded
        // rather than kept until it expires.
        if (rank == null) {
            BULLSEYE.clear(player.getUUID());
        }
        BullseyeIndicatorService.synchronize(player, BULLSEYE.current(player.getUUID(), now), now);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Any dying entity is removed as a Bullseye target for all attackers; a dying player also
        // loses their own shot and Bullseye state.
        BULLSEYE.clearTarget(event.getEntity().getUUID());
        if (event.getEntity() instanceof ServerPlayer player) {
            clear(player);
        }
    }

    /**
     * Login, logout and dimension change each reset the player's plans, Bullseye progress and
     * indicator.
     */
    @SubscribeEvent public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) { clear(event); }
    @SubscribeEvent public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) { clear(event); }
    @SubscribeEvent public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) { clear(event); }

    private static void prepare(ServerPlayer player, MarksmanShotService.Family family, boolean fullyDrawn) {
        MarksmanRoad.Bonuses bonuses = MarksmanRoad.MODULE.resolve(ARAttachments.get(player));
        // Captures the eye position and game time at release, and wraps the player's own random
        // source for chance rolls.
        SHOTS.prepare(player.getUUID(), player.serverLevel().getGameTime(), player.getEyePosition(),
                family, bonuses, fullyDrawn, new ChanceRoller(player.getRandom()::nextDouble));
    }

    private static void clear(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clear(player);
        }
    }

    private static void clear(ServerPlayer player) {
        SHOTS.clear(player.getUUID());
        BULLSEYE.clear(player.getUUID());
        BullseyeIndicatorService.clear(player);
    }

    /**
     * A hit that absorption hearts fully soaked still counts. Example: 4 damage with 4 absorbed
     * gives new damage 0 but an absorption reduction of 4, so the method returns true.
     */
    private static boolean isEffectiveHit(LivingDamageEvent.Post event) {
        return event.getNewDamage() > 0.0F
                || event.getReduction(DamageContainer.Reduction.ABSORPTION) > 0.0F;
    }
}
