/*
 * Handles road selection and one-point node purchases per discipline. Pure try methods compute a
 * new PlayerProgress plus a result code. Wiring methods read the stored progress, run the pure
 * step, then persist and send a full sync through commit. commit detects change by reference, so
 * each refusal returns the same progress instance. Selection, purchase and mastery events fire
 * only after a successful commit.
 */
package com.calrivex.ascendersroad.core.road;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.extension.NeoForgeProgressionEventPublisher;
import com.calrivex.ascendersroad.core.extension.ProgressionEventPublisher;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Road selection and point purchasing:
 * one committed road per discipline until mastery; fixed node order; one point
 * per node; mastered roads are permanent.
 *
 * <p>All mutations read the current PlayerProgress, compute a new immutable
 * value, and write it back — server-authoritative, single-writer.
 */
public final class RoadService {
    /**
     * Single publisher used for every event below, always after the new state has been written.
     */
    private static final ProgressionEventPublisher EVENTS = NeoForgeProgressionEventPublisher.INSTANCE;

    public enum SelectResult { SELECTED, ALREADY_SELECTED, COMMITTED_ELSEWHERE, ALREADY_MASTERED, UNKNOWN_ROAD }
    public enum PurchaseResult { PURCHASED, MASTERED, NO_SELECTION, ROAD_COMPLETE, NO_POINTS }

    public record SelectOutcome(SelectResult result, PlayerProgress progress) {}
    /**
     * road is null and nodeIndex 0 for NO_SELECTION. Otherwise nodeIndex is the count after the
     * step for PURCHASED and MASTERED, or the unchanged count for refusals.
     */
    public record PurchaseOutcome(PurchaseResult result, PlayerProgress progress,
                                  ResourceLocation road, int nodeIndex) {}

    private RoadService() {}

    /** Pure selection logic, usable headless. */
    public static SelectOutcome trySelect(PlayerProgress progress, ResourceLocation roadId) {
        RoadDefinition def = CoreRoadCatalog.INSTANCE.road(roadId).orElse(null);
        // Unknown ids return the input progress unchanged, which commit treats as no change.
        if (def == null) return new SelectOutcome(SelectResult.UNKNOWN_ROAD, progress);
        DisciplineType discipline = def.discipline();
        RoadProgress road = progress.road(discipline);
        // A mastered road cannot be selected again, even when nothing else is selected.
        if (road.isMastered(roadId)) {
            return new SelectOutcome(SelectResult.ALREADY_MASTERED, progress);
        }
        if (road.selectedRoad().isPresent()) {
            if (road.selectedRoad().get().equals(roadId)) {
                return new SelectOutcome(SelectResult.ALREADY_SELECTED, progress);
            }
            // Switching is allowed only while the current road has no bought nodes. One bought
            // node locks the discipline to that road until mastery.
            if (road.purchasedNodes() > 0) {
                return new SelectOutcome(SelectResult.COMMITTED_ELSEWHERE, progress);
            }
        }
        // No road, or an empty (uncommitted) selection — (re)select and reset node count.
        RoadProgress updated = new RoadProgress(Optional.of(roadId), 0, road.masteredRoads());
        return new SelectOutcome(SelectResult.SELECTED,
                progress.withRoad(discipline, updated));
    }

    /** Pure purchase logic, usable headless. Each node costs one point. */
    public static PurchaseOutcome tryPurchase(PlayerProgress progress, DisciplineType discipline) {
        RoadProgress road = progress.road(discipline);
        // Returns the same progress instance so the wiring method writes nothing.
        if (road.selectedRoad().isEmpty()) {
            return new PurchaseOutcome(PurchaseResult.NO_SELECTION, progress, null, 0);
        }
        ResourceLocation roadId = road.selectedRoad().get();
        if (road.purchasedNodes() >= RoadDefinition.NODES_PER_ROAD) {
            // Defensive: mastery resets selection, so this cannot normally occur.
            return new PurchaseOutcome(PurchaseResult.ROAD_COMPLETE, progress,
                    roadId, road.purchasedNodes());
        }
        DisciplineProgress disc = progress.discipline(discipline);
        // Points are tracked per discipline, so points from one discipline cannot buy nodes in
        // another.
        if (disc.unspentPoints() < 1) {
            return new PurchaseOutcome(PurchaseResult.NO_POINTS, progress,
                    roadId, road.purchasedNodes());
        }
        // Example: 9 bought nodes become 10, which reaches NODES_PER_ROAD and masters the road; 3
        // becomes 4 and the road stays selected.
        int newCount = road.purchasedNodes() + 1;
        DisciplineProgress newDisc = new DisciplineProgress(
                disc.xp(), disc.level(), disc.unspentPoints() - 1);

        RoadProgress newRoad;
        PurchaseResult result;
        if (newCount >= RoadDefinition.NODES_PER_ROAD) {
            // Capstone bought — mastered forever; clears the selection.
            Set<ResourceLocation> mastered = new HashSet<>(road.masteredRoads());
            mastered.add(roadId);
            // The count resets to 0 so the discipline is free for a new selection, while the
            // returned nodeIndex stays 10 and points at the capstone.
            newRoad = new RoadProgress(Optional.empty(), 0, mastered);
            result = PurchaseResult.MASTERED;
        } else {
            newRoad = new RoadProgress(Optional.of(roadId), newCount, road.masteredRoads());
            result = PurchaseResult.PURCHASED;
        }
        // The point deduction and the node change go into one new progress value, so they are
        // written together.
        PlayerProgress updated = progress.withDiscipline(discipline, newDisc)
                .withRoad(discipline, newRoad);
        return new PurchaseOutcome(result, updated, roadId, newCount);
    }

    // ---- Wiring -------------------------------------------------------------

    /** Select a road for {@code roadId}'s discipline and persist it. */
    public static SelectResult select(ServerPlayer player, ResourceLocation roadId) {
        PlayerProgress before = ARAttachments.get(player);
        SelectOutcome outcome = trySelect(before, roadId);
        // Refusals leave the progress identical, so commit returns false and no event fires.
        boolean committed = commit(player, before, outcome.progress());
        if (committed && outcome.result() == SelectResult.SELECTED) {
            CoreRoadCatalog.INSTANCE.road(roadId).ifPresent(road ->
                    EVENTS.roadSelected(player, road.discipline(), roadId));
        }
        return outcome.result();
    }

    /** Spend one point on {@code discipline}'s committed road and persist. */
    public static PurchaseOutcome purchase(ServerPlayer player, DisciplineType discipline) {
        PlayerProgress before = ARAttachments.get(player);
        PurchaseOutcome outcome = tryPurchase(before, discipline);
        boolean committed = commit(player, before, outcome.progress());
        // Event order: nodePurchased first, then roadMastered for the capstone, both with the node
        // at the new count.
        if (committed && (outcome.result() == PurchaseResult.PURCHASED
                || outcome.result() == PurchaseResult.MASTERED)) {
            CoreRoadCatalog.INSTANCE.road(outcome.road()).ifPresent(road -> {
                // nodeIndex is at least 1 here and one-based, matching RoadDefinition.node.
                NodeDefinition node = road.node(outcome.nodeIndex());
                EVENTS.nodePurchased(player, discipline, road.id(), node);
                if (outcome.result() == PurchaseResult.MASTERED) {
                    EVENTS.roadMastered(player, discipline, road.id(), node);
                }
            });
        }
        return outcome;
    }

    /** Debug/admin: instantly master any road, regardless of selection. */
    public static void adminMaster(ServerPlayer player, ResourceLocation roadId) {
        RoadDefinition def = CoreRoadCatalog.INSTANCE.road(roadId).orElse(null);
        if (def == null) return;
        PlayerProgress before = ARAttachments.get(player);
        RoadProgress road = before.road(def.discipline());
        // An already mastered road causes no write and no event.
        if (road.isMastered(roadId)) return;
        Set<ResourceLocation> mastered = new HashSet<>(road.masteredRoads());
        mastered.add(roadId);
        // If the road was the committed one, its selection and count are cleared as a capstone
        // purchase would. A different selection in the same discipline keeps its count.
        boolean wasSelected = road.selectedRoad().map(roadId::equals).orElse(false);
        RoadProgress updated = new RoadProgress(
                wasSelected ? Optional.empty() : road.selectedRoad(),
                wasSelected ? 0 : road.purchasedNodes(),
                mastered);
        if (commit(player, before, before.withRoad(def.discipline(), updated))) {
            // Reports the capstone node as the mastering node even though it was never bought.
            EVENTS.roadMastered(player, def.discipline(), roadId, def.node(RoadDefinition.NODES_PER_ROAD));
        }
    }

    /** Debug/admin: clear a discipline's road selection and mastery (level/points kept). */
    public static void adminReset(ServerPlayer player, DisciplineType discipline) {
        PlayerProgress before = ARAttachments.get(player);
        // Only the road entry is replaced, so points spent on the cleared road's nodes are not
        // returned.
        commit(player, before, before.withRoad(discipline, RoadProgress.NONE));
    }

    private static boolean commit(ServerPlayer player, PlayerProgress before,
                                  PlayerProgress after) {
        // Compares identity, not equals: an unchanged refusal returns the original instance, while
        // any rebuilt progress counts as a change even if equal in value.
        if (after == before) return false;
        ARAttachments.set(player, after);
        // Callers use the returned true to fire events only after this write and sync.
        PlayerSyncSender.sendFullSync(player);
        return true;
    }
}
