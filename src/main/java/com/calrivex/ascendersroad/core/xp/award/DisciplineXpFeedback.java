/*
 * Turns each stored award into player-facing feedback: an action-bar line, a sound and optional
 * experience orbs. send first folds the award into a per-player chain of same-Discipline grants,
 * then into a per-tick group of all Disciplines, and renders that group. As a result, several
 * awards in one tick share one message instead of replacing each other. Both trackers keep
 * per-player state, which clear drops.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.phys.Vec3;

/**
 * Coalesces and presents one post-award XP result.
 *
 * <p>Action-bar text shows the chained totals of every Discipline awarded in the same tick, each
 * with its own subtotal. Level-ups play a sound, and insight orbs are awarded separately.</p>
 */
public final class DisciplineXpFeedback {

    public static final DisciplineXpFeedback INSTANCE = new DisciplineXpFeedback();

    private final XpFeedbackChainTracker chains = new XpFeedbackChainTracker();
    private final SameTickXpBatch sameTick = new SameTickXpBatch();

    private DisciplineXpFeedback() {}

    /**
     * Drops both the chain and the same-tick state for a player, so the next award starts from
     * fresh totals.
     */
    public void clear(UUID playerId) {
        chains.clear(playerId);
        sameTick.clear(playerId);
    }

    public void send(
            ServerPlayer player,
            DisciplineType type,
            long disciplineXp,
            long overallXp,
            DisciplineProgress oldDiscipline,
            DisciplineProgress newDiscipline,
            OverallState oldOverall,
            OverallState newOverall) {
        int levelsGained = newDiscipline.level() - oldDiscipline.level();
        int pointsGained = newDiscipline.unspentPoints() - oldDiscipline.unspentPoints();
        int overallLevelsGained = newOverall.level() - oldOverall.level();
        // True when the overall level crosses a multiple of 5; for example, 9 to 10 (1 to 2)
        // counts, but 10 to 14 (both 2) does not.
        boolean overallMilestone = newOverall.level() / 5 > oldOverall.level() / 5;
        // Seconds are converted at 20 ticks per second; a window of 0 turns chaining off in the
        // tracker.
        long configuredWindowTicks = ConfigCoordinator.current().disciplines().xpChainWindowSeconds() * 20L;
        // The shown totals are running chain sums, not only this award's amounts.
        XpFeedbackChainTracker.Totals shown = chains.update(
                player.getUUID(),
                type,
                disciplineXp,
                overallXp,
                configuredWindowTicks,
                player.serverLevel()::getGameTime);

        long tick = player.serverLevel().getGameTime();
        // Returns every Discipline recorded for this player in the current tick, so the message
        // lists them all.
        Map<DisciplineType, XpFeedbackChainTracker.Totals> group =
                sameTick.record(player.getUUID(), tick, type, shown);
        // The true flag sends the text to the action bar rather than to chat.
        player.displayClientMessage(buildActionBar(group), true);

        // The level-up sound takes priority: skill points or an overall milestone choose it, any
        // other level gain chooses the orb-pickup sound, and no level change plays nothing.
        if (pointsGained > 0 || overallMilestone) {
            player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.9F, 1.0F);
        } else if (levelsGained > 0 || overallLevelsGained > 0) {
            player.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.8F, 1.2F);
        }
    }

    private static net.minecraft.network.chat.MutableComponent buildActionBar(
            Map<DisciplineType, XpFeedbackChainTracker.Totals> group) {
        MutableComponent message = Component.empty();
        long overall = 0L;
        boolean first = true;
        // Entries render in the group's insertion order as name +N XP, separated by dots, and
        // overall XP is summed across all entries into one trailing part.
        for (Map.Entry<DisciplineType, XpFeedbackChainTracker.Totals> entry : group.entrySet()) {
            if (!first) {
                message.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY));
            }
            DisciplineType type = entry.getKey();
            message.append(Component.translatable(type.translationKey())
                    .withStyle(style -> style.withColor(TextColor.fromRgb(type.accentColor()))))
                    .append(Component.literal(" +" + entry.getValue().disciplineXp() + " XP")
                            .withStyle(ChatFormatting.GREEN));
            overall += entry.getValue().overallXp();
            first = false;
        }
        // The overall part is left out when no entry carries overall XP.
        if (overall > 0L) {
            message.append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal("+" + overall + " Overall XP").withStyle(ChatFormatting.GREEN));
        }
        return message;
    }

    public void awardOrbs(ServerPlayer player, Vec3 position, int amount) {
        // Zero or negative orb amounts spawn nothing.
        if (amount > 0) {
            ExperienceOrb.award(player.serverLevel(), position, amount);
        }
    }
}
