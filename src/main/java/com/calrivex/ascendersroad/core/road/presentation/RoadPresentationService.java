/*
 * Resolves player-facing road text by looking up the road's mechanics module in the catalog and
 * delegating to it when one exists, otherwise building translatable components from keys derived
 * from the road id and node index. Each method repeats the catalog lookup, so no state is kept
 * between calls.
 */
package com.calrivex.ascendersroad.core.road.presentation;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsCatalog;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsModule;
import com.calrivex.ascendersroad.core.road.mechanic.RoadTextKeys;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Shared road description/summary resolver, falling back to translation keys without a typed module. */
public final class RoadPresentationService {
    private RoadPresentationService() {
    }

    /**
     * True when the catalog returns a module, which is the same test the other methods use to
     * choose delegation over translation keys.
     */
    public static boolean hasTypedModule(ResourceLocation roadId) {
        return RoadMechanicsCatalog.get(roadId) != null;
    }

    public static Component describeRoad(ResourceLocation roadId) {
        RoadMechanicsModule module = RoadMechanicsCatalog.get(roadId);
        return module != null ? module.describeRoad() : Component.translatable(RoadTextKeys.roadDescription(roadId));
    }

    public static Component describeNode(ResourceLocation roadId, int nodeIndex) {
        RoadMechanicsModule module = RoadMechanicsCatalog.get(roadId);
        return module != null ? module.describeNode(nodeIndex)
                : Component.translatable(RoadTextKeys.description(roadId, nodeIndex));
    }

    public static Component describeShortNode(ResourceLocation roadId, int nodeIndex) {
        RoadMechanicsModule module = RoadMechanicsCatalog.get(roadId);
        return module != null ? module.describeShortNode(nodeIndex)
                : Component.translatable(RoadTextKeys.shortDescription(roadId, nodeIndex));
    }

    public static List<Component> summarize(PlayerProgress progress, ResourceLocation roadId) {
        RoadMechanicsModule module = RoadMechanicsCatalog.get(roadId);
        // Summaries have no translation-key fallback, so a road without a module gets an immutable
        // empty list, never null.
        return module != null ? module.summarize(progress) : List.of();
    }
}
