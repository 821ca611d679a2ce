package com.calrivex.ascendersroad.core.ascension;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.model.ProgressionSettings;
import com.calrivex.ascendersroad.core.extension.NeoForgeProgressionEventPublisher;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/**
 * Ascension: prestige that resets the Overall level to 1 and raises the
 * Ascension count by one.
 */
public final class AscensionService {

    private AscensionService() {
    }

    /**
     * The Overall must be at its cap and below the configured ascension ceiling.
     *
     * @param maxAscension ceiling from config; {@code <= 0} lifts the cap
     */
    public static boolean canAscend(PlayerProgress progress, XpCurve curve, int maxAscension) {
        OverallState overall = progress.overall();
        // A ceiling of zero or below skips this check, so Ascension count is then unlimited.
        if (maxAscension > 0 && overall.ascension() >= maxAscension) {
            return false;
        }
        // The level cap depends on the current Ascension, so each life can require a different
        // level before Ascension is allowed.
        return overall.level() >= curve.levelCap(overall.ascension());
    }

    /** Performs Ascension; ignored when not eligible. */
    public static void ascend(ServerPlayer player) {
        PlayerProgress progress = ARAttachments.get(player);
        ProgressionSettings progression = ConfigCoordinator.current().progression();
        XpCurve curve = progression.xpCurve();
        if (!canAscend(progress, curve, progression.maxAscension())) {
            AscendersRoad.LOGGER.debug("Ignored ineligible Ascension request from {}",
                    player.getGameProfile().getName());
            return;
        }
        // The pre-Ascension progress is kept so the event below can report the old Ascension count
        // next to the new one.
        PlayerProgress ascended = applyAscension(progress, curve);
        ARAttachments.set(player, ascended);
        // Order matters: store first, then recalculate attributes from the reset stats, then sync,
        // then publish, so the client and event listeners see the stored ascended state.
        AttributeService.recalculate(player);
        PlayerSyncSender.sendFullSync(player);
        NeoForgeProgressionEventPublisher.INSTANCE.ascensionCompleted(
                player, progress.overall().ascension(), ascended.overall().ascension());
        AscendersRoad.LOGGER.info("{} ascended to Ascension {} (new cap {}, {} points/level)",
                player.getGameProfile().getName(), ascended.overall().ascension(),
                curve.levelCap(ascended.overall().ascension()),
                curve.pointsPerLevel(ascended.overall().ascension()));
    }

    /**
     * Pure transition: bumps Ascension, resets Overall level/XP/stats to
     * the new life's starting values with the new Ascension's points per
     * level as the point pool, and keeps everything else.
     */
    static PlayerProgress applyAscension(PlayerProgress progress, XpCurve curve) {
        // Example: Ascension 2 becomes 3, and the new life starts at level 1 with 0 XP, no
        // allocated stats and curve.pointsPerLevel(3) unspent points.
        int newAscension = progress.overall().ascension() + 1;
        OverallState newLife = new OverallState(0L, 1, newAscension,
                curve.pointsPerLevel(newAscension), Map.of());
        // Disciplines, roads, feats, discoveries, titles and settings carry over unchanged.
        return new PlayerProgress(newLife, progress.disciplines(), progress.roads(),
                progress.feats(), progress.discoveries(), progress.titles(),
                progress.settings());
    }
}
