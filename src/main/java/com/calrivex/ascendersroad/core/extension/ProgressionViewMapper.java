/*
 * Converts a player's stored progress into public view records. The overall state is mapped with
 * the config's overall XP curve. Each discipline is mapped with the discipline curve, together
 * with its road progress resolved against the catalog. Level caps depend on ascension, and for
 * disciplines also on how many roads are mastered. The class keeps no state, and map is the only
 * entry point.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.api.view.DisciplineProgressView;
import com.calrivex.ascendersroad.api.view.OverallProgressView;
import com.calrivex.ascendersroad.api.view.PlayerProgressView;
import com.calrivex.ascendersroad.api.view.RoadProgressView;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.discipline.DisciplineCurve;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.NodeDefinition;
import com.calrivex.ascendersroad.core.road.catalog.RoadCatalog;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class ProgressionViewMapper {
    private ProgressionViewMapper() {
    }

    public static PlayerProgressView map(PlayerProgress progress, ActiveConfigSnapshot config, RoadCatalog roads) {
        OverallProgressView overall = mapOverall(progress.overall(), config.progression().xpCurve());
        Map<ResourceLocation, DisciplineProgressView> disciplines = new LinkedHashMap<>();
        for (DisciplineType type : DisciplineType.values()) {
            // There is one entry per DisciplineType in enum order, so callers can look up any
            // discipline id.
            disciplines.put(type.id(), mapDiscipline(progress, type, config.disciplines().curve(), roads));
        }
        return new PlayerProgressView(overall, disciplines);
    }

    private static OverallProgressView mapOverall(OverallState state, XpCurve curve) {
        Map<ResourceLocation, Integer> allocated = new LinkedHashMap<>();
        for (StatType stat : StatType.values()) {
            // Stat keys are built from each StatType's serialized name, and every stat type gets
            // an entry.
            allocated.put(AscendersRoad.id(stat.getSerializedName()), state.allocatedIn(stat));
        }
        int cap = curve.levelCap(state.ascension());
        return new OverallProgressView(
                state.xp(),
                state.level(),
                cap,
                state.level() >= cap ? 0L : curve.xpToLevelUp(state.level()),
                state.ascension(),
                state.unspentPoints(),
                allocated
        );
    }

    private static DisciplineProgressView mapDiscipline(PlayerProgress progress, DisciplineType type, DisciplineCurve curve, RoadCatalog roads) {
        DisciplineProgress discipline = progress.discipline(type);
        RoadProgress road = progress.road(type);
        // The discipline cap is computed from the player's overall ascension and the number of
        // roads mastered in this discipline.
        int cap = curve.cap(progress.overall().ascension(), road.masteredRoads().size());
        return new DisciplineProgressView(
                type.id(),
                discipline.xp(),
                discipline.level(),
                cap,
                discipline.level() >= cap ? 0L : curve.xpToLevelUp(discipline.level()),
                discipline.unspentPoints(),
                mapRoadProgress(road, roads)
        );
    }

    private static RoadProgressView mapRoadProgress(RoadProgress progress, RoadCatalog roads) {
        // The current node is the one whose index equals purchasedNodes, so 3 purchased gives node
        // 3 and 0 purchased gives empty. The result is also empty when no road is selected or the
        // selected road is not in the catalog.
        Optional<ResourceLocation> currentNode = progress.selectedRoad()
                .flatMap(roads::road)
                .filter(road -> progress.purchasedNodes() > 0)
                .map(road -> road.node(progress.purchasedNodes()).id());
        // The next node is purchasedNodes + 1 while below RoadProgress.MAX_NODES, so 3 purchased
        // gives node 4. Once MAX_NODES is reached, the result is empty.
        Optional<ResourceLocation> nextNode = progress.selectedRoad()
                .flatMap(roads::road)
                .filter(road -> progress.purchasedNodes() < RoadProgress.MAX_NODES)
                .map(road -> road.node(progress.purchasedNodes() + 1))
                .map(NodeDefinition::id);
        return new RoadProgressView(
                progress.selectedRoad(),
                progress.purchasedNodes(),
                progress.masteredRoads(),
                currentNode,
                nextNode
        );
    }
}
