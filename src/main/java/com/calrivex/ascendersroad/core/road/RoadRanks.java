package com.calrivex.ascendersroad.core.road;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import net.minecraft.resources.ResourceLocation;

/**
 * Read-side road queries. Pure functions of progress. The entitlement rule: a player may
 * trigger node N of road R iff R is the committed road and purchasedNodes ≥ N, or R is mastered.
 */
public final class RoadRanks {
    private RoadRanks() {}

    /** Visible rank of a road: 0 = fresh/uncommitted, 1..10 = nodes bought, 10 = mastered. */
    public static int rank(PlayerProgress progress, ResourceLocation roadId) {
        // An ID not in the catalog has rank 0, so hasNode is false for every positive index.
        RoadDefinition def = CoreRoadCatalog.INSTANCE.road(roadId).orElse(null);
        if (def == null) return 0;
        RoadProgress road = progress.road(def.discipline());
        // Mastery is checked before selection, so a mastered road reports 10 even though its
        // selection was cleared.
        if (road.isMastered(roadId)) return RoadDefinition.NODES_PER_ROAD;
        if (road.selectedRoad().map(roadId::equals).orElse(false)) {
            // Only the committed road reports its purchase count. Any other road in the discipline
            // that is not mastered reports 0.
            return road.purchasedNodes();
        }
        return 0;
    }

    /** True iff node {@code nodeIndex} of {@code roadId} is bought and active for this player. */
    public static boolean hasNode(PlayerProgress progress, ResourceLocation roadId, int nodeIndex) {
        return rank(progress, roadId) >= nodeIndex;
    }

    public static boolean isMastered(PlayerProgress progress, ResourceLocation roadId) {
        // An ID not in the catalog is never reported as mastered.
        RoadDefinition def = CoreRoadCatalog.INSTANCE.road(roadId).orElse(null);
        return def != null && progress.road(def.discipline()).isMastered(roadId);
    }

    /**
     * Number of mastered roads in a discipline.
     */
    public static int masteredCount(PlayerProgress progress, DisciplineType discipline) {
        // Counts the stored set directly and does not check the IDs against the catalog.
        return progress.road(discipline).masteredRoads().size();
    }
}
