package com.calrivex.ascendersroad.core.xp;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.extension.NeoForgeProgressionEventPublisher;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;
import com.calrivex.ascendersroad.core.util.SourceValidator;
import com.calrivex.ascendersroad.core.xp.award.CoreXpSources;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Adds overall XP and recalculates level and unspent points.
 */
public final class OverallXpService {
    private OverallXpService() {}

    /** Overall XP accent color (violet). */
    public static final int OVERALL_VIOLET = 0x7B5EA7;

    /** Award attributed to the admin command source. */
    public static void award(ServerPlayer player, long amount) {
        award(player, amount, CoreXpSources.ADMIN_COMMAND);
    }

    /**
     * Awards overall XP after pre-flight validation: positive amount and an eligible
     * player. Plays a notification sound on level gain and publishes the award event.
     */
    public static void award(ServerPlayer player, long amount, ResourceLocation sourceId) {
        if (amount <= 0) return;
        if (!SourceValidator.isEligibleForProgression(player)) return;
        PlayerProgress p = ARAttachments.get(player);
        OverallState updated = applyAward(p.overall(), amount, ConfigCoordinator.current().progression().xpCurve());
        // An unchanged state, such as a player already at the level cap, skips the sync, the sound
        // and the event.
        if (updated.equals(p.overall())) return;
        ARAttachments.set(player, p.withOverall(updated));
        PlayerSyncSender.sendFullSync(player);

        int levelsGained = updated.level() - p.overall().level();
        if (levelsGained > 0) {
            // Level-up sound when crossing a multiple of five, otherwise a pitched orb pickup.
            boolean bigMilestone = (updated.level() / 5) > (p.overall().level() / 5);
            player.playNotifySound(
                    bigMilestone
                            ? SoundEvents.PLAYER_LEVELUP
                            : SoundEvents.EXPERIENCE_ORB_PICKUP,
                    SoundSource.PLAYERS,
                    bigMilestone ? 0.9f : 0.8f,
                    bigMilestone ? 1.0f : 1.2f
            );
        }

        NeoForgeProgressionEventPublisher.INSTANCE.overallXpAwarded(player, sourceId, amount, levelsGained);
    }

    /** Applies levelling and returns the updated state. Level capped by ascension cap. */
    public static OverallState applyAward(OverallState state, long amount, XpCurve curve) {
        if (amount <= 0) return state;
        int cap = curve.levelCap(state.ascension());
        if (state.level() >= cap) return state;
        long xp = state.xp() + amount;
        // A negative sum means the long addition overflowed, so it is saturated instead.
        if (xp < 0) xp = Long.MAX_VALUE;
        int level = state.level();
        int levelsGained = 0;
        // The cap bounds the loop to at most cap minus level iterations.
        while (level < cap && xp >= curve.xpToLevelUp(level)) {
            xp -= curve.xpToLevelUp(level);
            level++;
            levelsGained++;
        }
        if (level >= cap) xp = 0; // level-capped accumulators don't carry
        // All gained levels use the current ascension rate. With DEFAULT at ascension 2 that is 3
        // + 1*2 = 5 points each, so three levels give 15.
        int points = state.unspentPoints() + levelsGained * curve.pointsPerLevel(state.ascension());
        // Ascension and allocated points pass through unchanged.
        return new OverallState(xp, level, state.ascension(), points, state.allocated());
    }
}
