/*
 * Awards Combat discipline XP for kills made by server players. onFinalizeSpawn marks mobs from
 * spawners in their persistent data, and also from trial spawners when the config says so.
 * onLivingDeath takes XP from the entity-type data map or the config fallback and scales marked
 * mobs by the spawner multiplier. PvP kills go to a shared PvpRewardPolicy, and clearPvpCooldowns
 * drops a player's entries from that policy.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.combat.PvpRewardPolicy;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Routes mob kills to the Combat discipline; PvP kills are rewarded only when enabled in config. */
@EventBusSubscriber(modid = "ascenders_road")
public final class CombatEvents {

    /**
     * Written at spawn and read at death, so the mark lives in the entity's persistent data, which
     * is saved with the entity.
     */
    private static final String SPAWNER_MARKER = "ascenders_road:from_spawner";
    private static final PvpRewardPolicy PVP_REWARDS = new PvpRewardPolicy();

    private CombatEvents() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        MobSpawnType spawnType = event.getSpawnType();
        // Regular spawners are always marked; trial spawners only when the config counts them as
        // spawners.
        boolean penalized = spawnType == MobSpawnType.SPAWNER
                || (spawnType == MobSpawnType.TRIAL_SPAWNER
                        && ConfigCoordinator.current().combat().trialSpawnerCountsAsSpawner());
        if (penalized) {
            event.getEntity().getPersistentData().putBoolean(SPAWNER_MARKER, true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (victim == killer) {
            return;
        }
        // Player victims are handled before the exclusion checks, so they never reach the mob XP
        // path.
        if (victim instanceof ServerPlayer victimPlayer) {
            handlePvpKill(killer, victimPlayer);
            return;
        }
        // Other Player entities and entity types tagged as excluded earn nothing.
        if (victim instanceof Player || victim.getType().is(ARTags.COMBAT_EXCLUDED)) {
            return;
        }
        // null means the victim's entity type has no entry in the Combat XP data map.
        Long mapped = BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(victim.getType()).getData(ARDataMaps.COMBAT_XP);
        // Mapped types always count. Unmapped non-monsters count only when passive XP is allowed.
        if (mapped == null
                && !ConfigCoordinator.current().combat().allowPassiveXp()
                && victim.getType().getCategory() != MobCategory.MONSTER) {
            return;
        }
        var combat = ConfigCoordinator.current().combat();
        // For example, a mapped value of 10 with a spawner multiplier of 0.25 gives
        // Math.round(2.5) = 3.
        long xp = mapped != null ? mapped : combat.fallbackXp();
        if (victim.getPersistentData().getBoolean(SPAWNER_MARKER)) {
            xp = Math.round(xp * combat.spawnerXpMultiplier());
        }
        DisciplineXpService.award(killer, DisciplineType.COMBAT, xp, victim.position());
    }

    private static void handlePvpKill(ServerPlayer killer, ServerPlayer victim) {
        var combat = ConfigCoordinator.current().combat();
        // With PvP XP disabled, the policy is never called, so nothing is recorded for this kill.
        if (!combat.pvpXpEnabled()) {
            return;
        }
        // The policy gets a game-time supplier, and an empty result means this kill earns no XP.
        PVP_REWARDS
                .reward(
                        killer.getUUID(),
                        victim.getUUID(),
                        ARAttachments.get(victim),
                        combat,
                        killer.serverLevel()::getGameTime)
                .ifPresent(xp -> DisciplineXpService.award(
                        killer, DisciplineType.COMBAT, xp, victim.position()));
    }

    /** Drops a player's PvP reward cooldown entries. */
    public static void clearPvpCooldowns(UUID playerId) {
        // Drops this player's entries from the shared PvP reward policy.
        PVP_REWARDS.clearPlayer(playerId);
    }
}
