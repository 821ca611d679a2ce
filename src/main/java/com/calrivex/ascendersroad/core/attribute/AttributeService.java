package com.calrivex.ascendersroad.core.attribute;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Recomputes vanilla attribute modifiers on a player based on their current stat
 * allocations. Each modifier is removed before being re-added, so a recalc is
 * idempotent.
 */
public final class AttributeService {

    private AttributeService() {}

    /**
     * Reads the stored progress and the live config values, so progress must be saved before
     * calling this.
     */
    public static void recalculate(ServerPlayer player) {
        applyModifiers(player, ARAttachments.get(player), ConfigCoordinator.current().attributes().statValues());
    }

    /**
     * Reapplies AR-owned modifiers for the supplied progress to any living entity.
     *
     * <p>Existing attribute modifiers with the old {@code ascenders_road:*_points}
     * IDs are removed when present so older saves converge to the current effect mapping.</p>
     */
    public static void applyModifiers(LivingEntity entity, PlayerProgress progress, StatValues values) {
        // Legacy IDs go first so old saves with *_points modifiers do not stack on top of the
        // current mapping.
        removeLegacyModifiers(entity);

        for (StatType stat : StatType.values()) {
            int points = progress.overall().allocatedIn(stat);
            for (StatEffects.Effect effect : StatEffects.forStat(stat, points, values)) {
                AttributeInstance instance = entity.getAttribute(effect.attribute());
                // Entities without this attribute skip only this effect. The rest are still
                // applied.
                if (instance == null) {
                    continue;
                }
                // Removing before adding keeps a recalc idempotent and lets a changed amount
                // replace the old modifier.
                instance.removeModifier(effect.modifierId());
                // A zero amount leaves no modifier, so unallocated stats leave nothing on the
                // entity.
                if (effect.amount() != 0.0) {
                    instance.addPermanentModifier(new AttributeModifier(effect.modifierId(), effect.amount(), effect.operation()));
                }
            }
        }
        // Clamp current health so we don't end up above the new max.
        if (entity.getHealth() > entity.getMaxHealth()) {
            entity.setHealth(entity.getMaxHealth());
        }
    }

    private static void removeLegacyModifiers(LivingEntity entity) {
        for (StatEffects.LegacyModifier legacy : StatEffects.LEGACY) {
            AttributeInstance instance = entity.getAttribute(legacy.attribute());
            if (instance != null) {
                instance.removeModifier(legacy.modifierId());
            }
        }
    }

    /** Spend a single allocation request: validates it, mutates progress, recalcs, syncs. */
    public static void spendPoints(ServerPlayer player, StatType stat, int amount) {
        PlayerProgress progress = ARAttachments.get(player);
        // An invalid request yields empty. Then nothing is saved, recalculated or synced, and the
        // request is dropped silently.
        Optional<OverallState> updated = PointSpendValidator.trySpend(
                progress.overall(),
                stat,
                amount,
                ConfigCoordinator.current().attributes().perStatCap());
        updated.ifPresent(overall -> {
            // Must come before recalculate, which reads the allocation back from the attachment.
            // The sync goes last so the client sees the new state.
            ARAttachments.set(player, progress.withOverall(overall));
            recalculate(player);
            PlayerSyncSender.sendFullSync(player);
        });
    }
}
