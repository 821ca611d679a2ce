package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.growth.GrowthScanService;
import com.calrivex.ascendersroad.core.road.mechanic.farming.growth.GrowthRoad;
import com.calrivex.ascendersroad.core.util.SourceValidator;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Farmer Road (Farming / Growth) — drives the Vital Soil scan per player. */
public final class GrowthEffects {
    /**
     * One static service holds scan state for all players. It lasts until clearPlayer or clearAll
     * removes it.
     */
    private static final GrowthScanService SCANS = new GrowthScanService();

    private GrowthEffects() { }

    /** Clock tick for one online player (eligibility re-checked every tick). */
    public static void tick(ServerPlayer player) {
        // Eligibility is checked on every tick. An ineligible player has their scan state dropped
        // so no stale scan carries over.
        if (!SourceValidator.isEligibleForProgression(player)) {
            SCANS.clear(player.getUUID());
            return;
        }
        GrowthRoad.Bonuses bonuses =
                GrowthRoad.MODULE.resolve(ARAttachments.get(player));
        // Without Vital Soil the state is also cleared, so losing the rank stops the scan.
        if (bonuses.vitalSoil() == null) {
            SCANS.clear(player.getUUID());
            return;
        }
        SCANS.tick(player, bonuses.vitalSoil(), bonuses.scan());
    }

    /** Clears the player's scan state. */
    public static void clearPlayer(UUID playerId) {
        SCANS.clear(playerId);
    }

    /** Clears every player's scan state. */
    public static void clearAll() {
        SCANS.clearAll();
    }
}
