/*
 * Looks up translation keys for roads and their nodes in CoreRoadCatalog. It also derives a node's
 * short key from its description key.
 */
package com.calrivex.ascendersroad.core.road.mechanic;

import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import net.minecraft.resources.ResourceLocation;

/** Central mapping from one unlock node to its translation key. */
public final class RoadTextKeys {
    private RoadTextKeys() {
    }

    public static String description(ResourceLocation roadId, int nodeIndex) {
        // Unknown road ids throw through road().
        return road(roadId).node(nodeIndex).descriptionKey();
    }

    public static String roadDescription(ResourceLocation roadId) {
        return road(roadId).descriptionKey();
    }

    public static String shortDescription(ResourceLocation roadId, int nodeIndex) {
        String description = description(roadId, nodeIndex);
        String suffix = ".description";
        // Cuts off as many characters as ".description" has and appends ".short", so
        // "a.node.3.description" becomes "a.node.3.short".
        return description.substring(0, description.length() - suffix.length()) + ".short";
    }

    /**
     * Turns an unknown id into an IllegalArgumentException that names it.
     */
    private static RoadDefinition road(ResourceLocation roadId) {
        return CoreRoadCatalog.INSTANCE.road(roadId)
                .orElseThrow(() -> new IllegalArgumentException("Unknown road: " + roadId));
    }
}
