/*
 * Validates one server-side Discipline XP request, computes the award, stores it on the player and
 * then presents it. award runs cheap checks in a fixed order (discipline, amount, server, thread,
 * online, eligibility) and guards against a nested grant for the same player. It then hands off to
 * awardValidated, which reads the stored progress and current config and gathers Scholar and
 * external bonuses only for activity grants. DisciplineXpCalculator produces the amounts, the
 * Discipline and overall services apply them, and the new PlayerProgress is written back. Each
 * check that fails returns a rejected result instead of throwing.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.api.xp.XpBonusContribution;
import com.calrivex.ascendersroad.api.xp.XpGrantCategory;
import com.calrivex.ascendersroad.api.xp.XpGrantFailure;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.extension.AttachmentProgressionQueries;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.ScholarEffects;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;
import com.calrivex.ascendersroad.core.util.SourceValidator;
import com.calrivex.ascendersroad.core.xp.OverallXpService;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Application of server-originated Discipline XP requests.
 *
 * <p>The award mutates validated player progress, pushes a full sync, sends client feedback and
 * orbs, and then emits a post-award API event. A listener failure does not roll back the award.</p>
 */
public final class DisciplineXpAwardService {

    /**
     * Default wiring: the platform event bus publisher plus the shared feedback singleton, whose
     * chain and same-tick state is kept per player.
     */
    public static final DisciplineXpAwardService INSTANCE = new DisciplineXpAwardService(
            NeoForgeXpEventPublisher.INSTANCE,
            DisciplineXpFeedback.INSTANCE);

    /**
     * Per-thread set of players whose award is still running on that thread, so a call back into
     * award from a bonus listener, the feedback or the awarded event can be spotted without
     * locking.
     */
    private static final ThreadLocal<Set<ActiveGrant>> ACTIVE_GRANTS = ThreadLocal.withInitial(HashSet::new);

    private final XpEventPublisher events;
    private final DisciplineXpFeedback feedback;
    private final ScholarInsightResolver insightResolver;

    /**
     * Uses a fresh ScholarInsightResolver; the package constructor lets a different resolver be
     * supplied.
     */
    public DisciplineXpAwardService(XpEventPublisher events, DisciplineXpFeedback feedback) {
        this(events, feedback, new ScholarInsightResolver());
    }

    /** Package constructor accepting a custom insight resolver. */
    DisciplineXpAwardService(
            XpEventPublisher events,
            DisciplineXpFeedback feedback,
            ScholarInsightResolver insightResolver) {
        this.events = events;
        this.feedback = feedback;
        this.insightResolver = insightResolver;
    }

    /** Validates and applies one grant for an online, eligible player on the owning server thread. */
    public XpGrantResult award(ServerPlayer player, XpGrantRequest request, Vec3 feedbackPosition) {
        // Unknown Discipline IDs and non-positive amounts are rejected with a logged warning
        // before the player is examined.
        DisciplineType discipline = DisciplineType.fromId(request.disciplineId()).orElse(null);
        if (discipline == null) {
            return reject(request, XpGrantFailure.UNKNOWN_DISCIPLINE, true);
        }
        if (request.baseAmount() <= 0L) {
            return reject(request, XpGrantFailure.INVALID_AMOUNT, true);
        }

        // A null player and a player with no server both count as offline, and these rejections
        // are not logged.
        MinecraftServer server = player == null ? null : player.getServer();
        if (server == null) {
            return reject(request, XpGrantFailure.PLAYER_OFFLINE, false);
        }
        // Progress may only change on the server's own thread; a call from any other thread is
        // refused with a warning rather than applied.
        if (!server.isSameThread()) {
            return reject(request, XpGrantFailure.WRONG_THREAD, true);
        }
        if (!AttachmentProgressionQueries.isOnline(player)) {
            return reject(request, XpGrantFailure.PLAYER_OFFLINE, false);
        }
        if (!SourceValidator.isEligibleForProgression(player)) {
            return reject(request, XpGrantFailure.INELIGIBLE_PLAYER, false);
        }

        // Rejects nested grants for the same player on this thread.
        ActiveGrant activeGrant = new ActiveGrant(player.getUUID());
        Set<ActiveGrant> active = ACTIVE_GRANTS.get();
        // ActiveGrant compares by UUID, so a second grant for a player whose first grant is still
        // running fails with REENTRANT_CALL, while a nested grant for a different player goes
        // ahead.
        if (!active.add(activeGrant)) {
            return reject(request, XpGrantFailure.REENTRANT_CALL, true);
        }
        try {
            return awardValidated(player, discipline, request, feedbackPosition);
        } finally {
            active.remove(activeGrant);
            if (active.isEmpty()) {
                // Do not retain an empty ThreadLocal value in worker/server threads indefinitely.
                ACTIVE_GRANTS.remove();
            }
        }
    }

    private XpGrantResult awardValidated(
            ServerPlayer player,
            DisciplineType discipline,
            XpGrantRequest request,
            Vec3 feedbackPosition) {
        PlayerProgress before = ARAttachments.get(player);
        ActiveConfigSnapshot config = ConfigCoordinator.current();
        int masteredRoads = before.road(discipline).masteredRoads().size();
        // The cap depends on the player's ascension and on how many roads of this Discipline are
        // mastered; a level already at or above it rejects the grant before any bonus event fires
        // or any insight is rolled.
        int disciplineCap = config.disciplines().curve().cap(before.overall().ascension(), masteredRoads);
        if (before.discipline(discipline).level() >= disciplineCap) {
            return reject(request, XpGrantFailure.AT_CAP, false);
        }

        boolean activity = request.category() == XpGrantCategory.ACTIVITY;
        // Scholar effects, external bonus events and the insight roll apply only to ACTIVITY
        // grants; for other categories scholar stays null, which is why every later use of it is
        // guarded by activity.
        ScholarRoad.Bonuses scholar = activity ? ScholarEffects.resolve(before, discipline) : null;
        List<XpBonusContribution> external = activity
                ? events.collectActivityBonuses(player, request)
                : List.of();
        // Insight rolls against the player's own random source; on success, rank 2 or higher
        // doubles Discipline XP, and any orbs are granted separately further down.
        ScholarInsightResolver.Outcome insight = activity
                ? insightResolver.resolve(scholar, new ChanceRoller(player.getRandom()::nextDouble))
                : ScholarInsightResolver.Outcome.NONE;

        // Overall XP is derived from the base amount, not the bonused Discipline amount, and the
        // contributions in the result list the Scholar and external bonuses that were applied.
        DisciplineXpCalculation calculation = DisciplineXpCalculator.calculate(
                request.baseAmount(),
                request.category(),
                config.disciplines().overallXpPercent(),
                activity ? scholar.xpBonus().value() : 0.0D,
                activity ? scholar.conversionBonus().value() : 0.0D,
                insight.doublesDisciplineXp(),
                CoreXpSources.SCHOLAR,
                external);

        DisciplineProgress oldDiscipline = before.discipline(discipline);
        OverallState oldOverall = before.overall();
        DisciplineProgress newDiscipline = DisciplineXpService.applyAward(
                oldDiscipline,
                calculation.disciplineXp(),
                config.disciplines().curve(),
                oldOverall.ascension(),
                masteredRoads);
        // Overall state stays unchanged when the calculated overall amount is zero, for example
        // with a configured percent of 0 and no conversion.
        OverallState newOverall = calculation.overallXp() > 0L
                ? OverallXpService.applyAward(oldOverall, calculation.overallXp(), config.progression().xpCurve())
                : oldOverall;

        // Both changes go into one new PlayerProgress snapshot that is stored in a single set.
        PlayerProgress after = before.withDiscipline(discipline, newDiscipline).withOverall(newOverall);
        ARAttachments.set(player, after);

        // Level and point fields are differences between the old and new states; for example, a
        // Discipline going from level 4 to 6 reports 2.
        XpGrantResult result = new XpGrantResult(
                request.disciplineId(),
                request.sourceId(),
                request.category(),
                request.baseAmount(),
                calculation.disciplineXp(),
                calculation.overallXp(),
                newDiscipline.level() - oldDiscipline.level(),
                newOverall.level() - oldOverall.level(),
                newDiscipline.unspentPoints() - oldDiscipline.unspentPoints(),
                calculation.contributions(),
                Optional.empty());

        // Sync first, then presentation and orbs, then the post-award event.
        PlayerSyncSender.sendFullSync(player);
        feedback.send(
                player,
                discipline,
                calculation.disciplineXp(),
                calculation.overallXp(),
                oldDiscipline,
                newDiscipline,
                oldOverall,
                newOverall);
        // Without an explicit position, the orbs and the awarded event use the player's current
        // position.
        Vec3 activityPosition = feedbackPosition == null ? player.position() : feedbackPosition;
        feedback.awardOrbs(player, activityPosition, insight.experienceOrbs());

        // Published after the award is stored, so listeners see the final state.
        events.publishAwarded(player, result, activityPosition);
        return result;
    }

    /**
     * Only the warn flag decides logging; the rejected result carries the request and the failure
     * either way.
     */
    private static XpGrantResult reject(XpGrantRequest request, XpGrantFailure failure, boolean warn) {
        if (warn) {
            AscendersRoad.LOGGER.warn(
                    "Rejected discipline XP request from {}: {} ({})",
                    request.sourceId(),
                    failure,
                    request.disciplineId());
        }
        return XpGrantResult.rejected(request, failure);
    }

    /**
     * Key for ACTIVE_GRANTS; record equality on playerId makes the reentrancy check per player.
     */
    private record ActiveGrant(UUID playerId) {}
}
