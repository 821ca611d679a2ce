/*
 * Static entry points for granting discipline XP. The award overloads funnel into one that builds
 * an XpGrantRequest from the discipline id, amount, source and category, and hands it with a
 * feedback position to the shared award service. Shorter overloads default the position to the
 * player's and the source to that discipline's activity source, while awardAdministrative uses the
 * admin-command source. applyAward is a pure step that adds XP to a progress value, rolling over
 * levels and points up to the cap.
 */
package com.calrivex.ascendersroad.core.discipline;

import com.calrivex.ascendersroad.api.xp.XpGrantCategory;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.xp.award.CoreXpSources;
import com.calrivex.ascendersroad.core.xp.award.DisciplineXpAwardService;
import com.calrivex.ascendersroad.core.xp.award.DisciplineXpFeedback;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class DisciplineXpService {
    private DisciplineXpService() { }

    /** Clears the feedback chain state for one player. */
    public static void clearChain(UUID playerId) { DisciplineXpFeedback.INSTANCE.clear(playerId); }

    /** Awards activity XP with feedback at the player's position. */
    public static XpGrantResult award(ServerPlayer player, DisciplineType type, long baseAmount) {
        return award(player, type, baseAmount, player.position());
    }

    /** Same as {@link #award(ServerPlayer, DisciplineType, long)} with explicit feedback position. */
    public static XpGrantResult award(ServerPlayer player, DisciplineType type, long baseAmount, Vec3 feedbackPosition) {
        return award(player, type, baseAmount, feedbackPosition, CoreXpSources.disciplineActivity(type), XpGrantCategory.ACTIVITY);
    }

    /** Explicit source and category overload. */
    public static XpGrantResult award(ServerPlayer player, DisciplineType type,
                                      long baseAmount, Vec3 feedbackPosition,
                                      ResourceLocation sourceId, XpGrantCategory category) {
        return DisciplineXpAwardService.INSTANCE.award(player, new XpGrantRequest(type.id(), baseAmount, sourceId, category), feedbackPosition);
    }

    /** Grants XP as an administrative command award. */
    public static XpGrantResult awardAdministrative(ServerPlayer player, DisciplineType type, long amount) {
        return award(player, type, amount, player.position(), CoreXpSources.ADMIN_COMMAND, XpGrantCategory.ADMINISTRATIVE);
    }

    public static DisciplineProgress applyAward(DisciplineProgress current, long amount, DisciplineCurve curve, int ascension, int masteredRoads) {
        // Zero or negative amounts, and progress already at or above the cap, return the same
        // progress object unchanged.
        if (amount <= 0L) return current;
        int cap = curve.cap(ascension, masteredRoads);
        if (current.level() >= cap) return current;
        // A sum that wraps negative is pinned to Long.MAX_VALUE so the level loop still runs
        // instead of treating the overflow as a loss.
        long xp = current.xp() + amount; if (xp < 0L) xp = Long.MAX_VALUE;
        int level = current.level(); int points = current.unspentPoints();
        // Each pass spends that level's cost and advances one level; with levelsPerPoint 5, going
        // from level 4 to 6 awards one point, when level reaches 5.
        while (level < cap && xp >= curve.xpToLevelUp(level)) {
            xp -= curve.xpToLevelUp(level); level++;
            if (level % curve.levelsPerPoint() == 0) points++;
        }
        if (level >= cap) xp = 0L; // Capped accumulation is discarded.
        return new DisciplineProgress(xp, level, points);
    }
}
